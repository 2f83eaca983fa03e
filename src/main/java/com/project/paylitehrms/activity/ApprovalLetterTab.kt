/*
 * Shows letter approvals as three tabs, Pending, Approved and Rejected, in a swipeable pager. It
 * uses its own layout, show_letter_approval_list, but looks up the same view ids as the other
 * approval screens, so that layout must contain them. init wires up the pager, tabs, back button,
 * header and hidden add button. setupViewPager fills the inner adapter, whose parallel lists pair
 * each fragment with its title.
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
import com.project.paylitehrms.fragments.approveletterlist.ApprovedLetterFragment
import com.project.paylitehrms.fragments.approveletterlist.PendingLetterFragment
import com.project.paylitehrms.fragments.approveletterlist.RejectedLetterFragment

class ApprovalLetterTab : PayliteBaseClass() {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must be set before init, whose findViewById calls search this layout; a missing id
        // makes the non-null typed assignments throw NullPointerException.
        setContentView(R.layout.show_letter_approval_list)
        init()
    }

    private fun init()
    {
        super.initview()
        val viewPager = findViewById<ViewPager>(R.id.event_pager)
        setupViewPager(viewPager)
        val tabLayout = findViewById<TabLayout>(R.id.event_tab_layout)
        // The pager adapter is set by the line above, so the tab strip can take its labels from
        // getPageTitle.
        tabLayout.setupWithViewPager(findViewById<ViewPager>(R.id.event_pager))
        val btnBack : Button = findViewById(R.id.btn_back)
        btnBack.visibility=View.VISIBLE
        val txtHeader : TextView = findViewById(R.id.txt_header)
        txtHeader.text = resources.getString(R.string.header_Letter_approval)
        val plus_button : FloatingActionButton = findViewById(R.id.img_btn_add)
        plus_button.hide()
    }

    private fun setupViewPager(viewPager: ViewPager)
    {
        val fragmentManager: FragmentManager = supportFragmentManager
        val adapter = ViewPagerAdapter(fragmentManager)
        // Three pages are added, so getCount is 3; the order here is the left-to-right tab order.
        adapter.addFragment(PendingLetterFragment(this), getString(R.string.Pending))
        adapter.addFragment(ApprovedLetterFragment(this),getString(R.string.Approved))
        adapter.addFragment(RejectedLetterFragment(this), getString(R.string.Rejected))
        viewPager.adapter = adapter
    }

    /**
     * Only the current page is resumed, because of BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT.
     */
    inner class ViewPagerAdapter(manager: FragmentManager) : FragmentPagerAdapter(manager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        private val mFragmentList: MutableList<Fragment> = ArrayList()
        private val mFragmentTitleList: MutableList<String> = ArrayList()
        /**
         * position comes from the pager and ranges over 0..2 for the three pages added.
         */
        override fun getItem(position: Int): Fragment {
            return mFragmentList[position]
        }
        override fun getCount(): Int {
            return mFragmentList.size
        }
        /**
         * Keeping both appends in one method preserves the equal-length rule that getPageTitle
         * depends on.
         */
        fun addFragment(fragment: Fragment, title: String) {
            mFragmentList.add(fragment)
            mFragmentTitleList.add(title)
        }

        override fun getPageTitle(position: Int): CharSequence {
            return mFragmentTitleList[position]
        }
    }
}
