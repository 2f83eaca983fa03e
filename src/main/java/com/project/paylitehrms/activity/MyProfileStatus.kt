/*
 * Shows the user's profile change requests split into Pending, Approved and Rejected tabs, with a
 * floating button that opens a new profile change request. Setup runs once from onCreate: the
 * show_approval_list layout is set, the base initview runs, and then a pager adapter with three
 * fragments is attached and the tab layout is bound to it. Each fragment is built with this
 * activity as its argument. The adapter only serves what addFragment stored, in insertion order.
 */
package com.project.paylitehrms.activity

import android.content.Intent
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
import com.project.paylitehrms.fragments.myprofilelist.MyApprovedProfileFragment
import com.project.paylitehrms.fragments.myprofilelist.MyPendingProfileFragment
import com.project.paylitehrms.fragments.myprofilelist.MyRejectedProfileFragment
import com.project.paylitehrms.utils.Statusconstants

class MyProfileStatus : PayliteBaseClass() {

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.show_approval_list)

        init()
    }

    /**
     * The adapter must be set on the pager first, because the tabs read their labels from it
     * through getPageTitle when setupWithViewPager links them.
     */
    private fun init() {
        super.initview()

        val viewPager = findViewById<ViewPager>(R.id.event_pager)
        setupViewPager(viewPager)

        val tabs = findViewById<TabLayout>(R.id.event_tab_layout)
        tabs.setupWithViewPager(viewPager)

        val back = findViewById<Button>(R.id.btn_back)
        back.visibility = View.VISIBLE

        val textHeader = findViewById<TextView>(R.id.txt_header)
        // The header is the profile change string with "s" appended in code.
        textHeader.text = resources.getString(R.string.header_profile_change_apply)+"s"

        val profile_img_add = findViewById<FloatingActionButton>(R.id.img_btn_add)

        profile_img_add.setOnClickListener {
            val intent = Intent(this@MyProfileStatus, ProfileChangeRequestActivity::class.java)
            intent.putExtra(Statusconstants.sourceActivityTag,Statusconstants.fromDashboard)
            startActivity(intent)
        }
    }

    /**
     * There are three pages, so valid positions are 0 to 2: 0 is Pending, 1 is Approved and 2 is
     * Rejected.
     */
    private fun setupViewPager(viewPager: ViewPager) {

        val adapter = ViewPagerAdapter(supportFragmentManager)
        adapter.addFragment(MyPendingProfileFragment(this), getString(R.string.Pending))
        adapter.addFragment(MyApprovedProfileFragment(this), getString(R.string.Approved))
        adapter.addFragment(MyRejectedProfileFragment(this), getString(R.string.Rejected))

        viewPager.adapter = adapter
    }

    /**
     * The adapter is filled through addFragment before the pager sees it. getCount follows the
     * fragment list, so each added pair adds one tab.
     */
    inner class ViewPagerAdapter(manager: FragmentManager) : FragmentPagerAdapter(manager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        private val mFragmentList = ArrayList<Fragment>()
        private val mFragmentTitleList = ArrayList<String>()

        override fun getItem(position: Int): Fragment {
            return mFragmentList[position]
        }

        override fun getCount(): Int {
            return mFragmentList.size
        }

        /**
         * Both lists grow together, which keeps index i of the titles naming the fragment at index
         * i. A position past the last entry throws IndexOutOfBoundsException from getItem or
         * getPageTitle.
         */
        fun addFragment(fragment: Fragment, title: String) {
            mFragmentList.add(fragment)
            mFragmentTitleList.add(title)
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return mFragmentTitleList[position]
        }
    }
}
