/*
 * Shows advance approvals split into Pending, Approved and Rejected tabs, each backed by its own
 * fragment in a ViewPager. setupViewPager fills an inner adapter with the three fragments and
 * their titles in tab order, and the tab layout is then bound to the pager so it builds its tabs
 * from those titles. The adapter keeps fragments and titles in two parallel lists indexed by page
 * position.
 */
package com.project.paylitehrms.activity

import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import com.project.paylitehrms.R
import com.project.paylitehrms.base.PayliteBaseClass
import com.project.paylitehrms.fragments.approveadvancelist.ApprovedAdvanceFragment
import com.project.paylitehrms.fragments.approveadvancelist.PendingAdvanceFragment
import com.project.paylitehrms.fragments.approveadvancelist.RejectedAdvanceFragment
import kotlinx.android.synthetic.main.show_approval_list.*

import java.util.ArrayList

class ApprovalAdvanceTab : PayliteBaseClass() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.show_approval_list)
        init()
    }

    private fun init() {
        super.initview()

        // The adapter has to be on the pager before setupWithViewPager, because the tabs are
        // created from its page count and titles.
        setupViewPager(event_pager)
        event_tab_layout.setupWithViewPager(event_pager)
        btn_back.visibility = View.VISIBLE
        txt_header.text = resources.getString(R.string.header_advance_approve)
        // This screen only lists requests, so the add button is not offered.
        img_btn_add.hide()
    }

    /**
     * With this behaviour only the page on screen is moved to the resumed state; the other pages
     * stop at started.
     */
    inner class ViewPagerAdapter(manager: FragmentManager) : FragmentPagerAdapter(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        /**
         * mFragmentList and mFragmentTitleList stay the same length because addFragment is the
         * only place that adds to them, so one index gives a page's fragment and its title.
         */
        private val mFragmentList = ArrayList<Fragment>()
        private val mFragmentTitleList = ArrayList<String>()
        override fun getItem(position: Int): Fragment {
            return mFragmentList.get(position)
        }

        override fun getCount(): Int {
            return mFragmentList.size
        }

        fun addFragment(fragment: Fragment, title: String) {
            mFragmentList.add(fragment)
            mFragmentTitleList.add(title)
        }

        /**
         * Valid positions run from 0 to getCount() - 1, so with three pages 0 gives Pending and 2
         * gives Rejected.
         */
        override fun getPageTitle(position: Int): CharSequence? {
            return mFragmentTitleList.get(position)
        }
    }

    private fun setupViewPager(viewPager: ViewPager) {
        val adapter = ViewPagerAdapter(supportFragmentManager)
        // The order of these calls sets the tab order, with Pending first at index 0 and shown
        // when the screen opens.
        adapter.addFragment(PendingAdvanceFragment(this), getString(R.string.Pending))
        adapter.addFragment(ApprovedAdvanceFragment(this), getString(R.string.Approved))
        adapter.addFragment(RejectedAdvanceFragment(this), getString(R.string.Rejected))
        viewPager.adapter = adapter
    }
}
