/*
 * Shows leave approvals in three swipeable tabs, Pending, Approved and Rejected. onCreate sets the
 * shared approval layout and calls init. init first calls the inherited initview, then builds the
 * pager, links the tab strip, shows the back button, sets the leave header and hides the add
 * button. setupViewPager fills the inner adapter with one fragment and one title per tab, and also
 * prints the inherited employee and company ids to standard output.
 */
package com.project.paylitehrms.activity

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.tabs.TabLayout
import com.project.paylitehrms.R
import com.project.paylitehrms.base.PayliteBaseClass
import com.project.paylitehrms.fragments.approveleavelist.ApprovedLeaveFragment
import com.project.paylitehrms.fragments.approveleavelist.PendingLeaveFragment
import com.project.paylitehrms.fragments.approveleavelist.RejectedLeaveFragment

class ApprovalLeaveTab : PayliteBaseClass() {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.show_approval_list)

        // Called after setContentView, since the lookups in init search the inflated layout.
        init()
    }

    private fun init()
    {
        super.initview()
        val viewPager = findViewById<ViewPager>(R.id.event_pager)
        setupViewPager(viewPager)
        val tabLayout = findViewById<TabLayout>(R.id.event_tab_layout)
        // Runs after setupViewPager, so the tabs are built from the adapter's three titles, read
        // through getPageTitle.
        tabLayout.setupWithViewPager(findViewById<ViewPager>(R.id.event_pager))
        val btnBack : Button = findViewById(R.id.btn_back)
        btnBack.visibility=View.VISIBLE
        val txtHeader : TextView = findViewById(R.id.txt_header)
        txtHeader.text = resources.getString(R.string.header_leave)
        val plus_button : FloatingActionButton = findViewById(R.id.img_btn_add)
        plus_button.hide()
    }

    private fun setupViewPager(viewPager: ViewPager) {
        val fragmentManager: FragmentManager = supportFragmentManager
        val adapter = ViewPagerAdapter(fragmentManager)
        // Each fragment receives this activity; the add order makes position 0 Pending, 1 Approved
        // and 2 Rejected.
        adapter.addFragment(PendingLeaveFragment(this), getString(R.string.Pending))
        adapter.addFragment(ApprovedLeaveFragment(this),getString(R.string.Approved))
        adapter.addFragment(RejectedLeaveFragment(this), getString(R.string.Rejected))
        viewPager.adapter = adapter
        // Both !! operators throw NullPointerException if employee_login or company_data is null;
        // by that point the adapter is already attached to the pager.
        System.out.println("Employee code..."+employee_login!!.employeeID+".........Company id......"+company_data!!.companyID)
    }

    /**
     * Under BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the selected page reaches the resumed
     * state.
     */
    inner class ViewPagerAdapter(manager: FragmentManager) : FragmentPagerAdapter(manager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        private val mFragmentList: MutableList<Fragment> = ArrayList()
        private val mFragmentTitleList: MutableList<String> = ArrayList()
        override fun getItem(position: Int): Fragment {
            return mFragmentList[position]
        }
        override fun getCount(): Int {
            return mFragmentList.size
        }
        /**
         * Adds to both lists in one call, so index i in each list refers to the same page.
         */
        fun addFragment(fragment: Fragment, title: String) {
            mFragmentList.add(fragment)
            mFragmentTitleList.add(title)
        }
        /**
         * Uses the same index as getItem; the position must be below getCount, which is 3 here.
         */
        override fun getPageTitle(position: Int): CharSequence {
            return mFragmentTitleList[position]
        }
    }
}
