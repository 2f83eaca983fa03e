/*
 * Shows expense approvals as three swipeable tabs, Pending, Approved and Rejected, under one
 * header. onCreate inflates the layout and calls init. init sets the header text, builds the pager
 * through setupViewPager, links the tab strip to it, shows the back button and hides the add
 * button. setupViewPager fills the inner ViewPagerAdapter, whose two parallel lists hold each
 * page's fragment and tab title at the same index.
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
import com.project.paylitehrms.fragments.approveexpenselist.ApprovedExpenseFragment
import com.project.paylitehrms.fragments.approveexpenselist.PendingExpenseFragment
import com.project.paylitehrms.fragments.approveexpenselist.RejectedExpenseFragment

class ApprovalExpenseTab : PayliteBaseClass() {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.show_approval_list)
        // init runs after setContentView because every findViewById in it needs the inflated
        // layout.
        init()
    }

    private fun init()
    {
        super.initview()
        val txtHeader : TextView = findViewById(R.id.txt_header)
        txtHeader.text = resources.getString(R.string.header_expense_approve)
        val viewPager = findViewById<ViewPager>(R.id.event_pager)
        setupViewPager(viewPager)
        val tabLayout = findViewById<TabLayout>(R.id.event_tab_layout)
        // This is linked after setupViewPager, so the adapter and its titles already exist when
        // the tabs are built; each tab label comes from getPageTitle.
        tabLayout.setupWithViewPager(findViewById<ViewPager>(R.id.event_pager))
        val btnBack : Button = findViewById(R.id.btn_back)
        btnBack.visibility=View.VISIBLE
        val plus_button :FloatingActionButton  = findViewById(R.id.img_btn_add)
        // The shared layout's add button is hidden on this screen.
        plus_button.hide()
    }

    private fun setupViewPager(viewPager: ViewPager)
    {
        val fragmentManager:FragmentManager=supportFragmentManager
        val adapter = ViewPagerAdapter(fragmentManager)
        // The call order fixes the tab order: position 0 is Pending, 1 is Approved and 2 is
        // Rejected, so getCount returns 3.
        adapter.addFragment(PendingExpenseFragment(this), getString(R.string.Pending))
        adapter.addFragment(ApprovedExpenseFragment(this),getString(R.string.Approved))
        adapter.addFragment(RejectedExpenseFragment(this), getString(R.string.Rejected))
        viewPager.adapter = adapter
    }
    /**
     * With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page is resumed; the
     * neighbouring pages stay at most started.
     */
    inner class ViewPagerAdapter(manager: FragmentManager) : FragmentPagerAdapter(manager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT)
    {
        private val mFragmentList: MutableList<Fragment> = ArrayList()
        private val mFragmentTitleList: MutableList<String> = ArrayList()
        /**
         * Returns the fragment stored at that index; a position outside 0..size-1 throws
         * IndexOutOfBoundsException.
         */
        override fun getItem(position: Int): Fragment {
            return mFragmentList[position]
        }
        override fun getCount(): Int {
            return mFragmentList.size
        }
        /**
         * Appends to both lists together, which keeps them the same length so that one position
         * picks the matching fragment and title.
         */
        fun addFragment(fragment: Fragment, title: String)
        {
            mFragmentList.add(fragment)
            mFragmentTitleList.add(title)
        }
        override fun getPageTitle(position: Int): CharSequence
        {
            return mFragmentTitleList[position]
        }
    }
}
