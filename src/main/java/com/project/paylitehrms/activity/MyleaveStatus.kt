/*
 * Presents the user's leave requests as Pending, Approved and Rejected tabs in a swipeable pager,
 * plus a floating button that launches a new leave request flagged as coming from the dashboard.
 * onCreate sets the shared show_approval_list layout and calls init. init calls the base initview,
 * attaches the three-page adapter, binds the tabs, shows the back button and builds the header.
 * The inner adapter stores fragment instances and their titles side by side and returns them by
 * index.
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
import com.project.paylitehrms.fragments.myleavelist.MyApprovedLeaveFragment
import com.project.paylitehrms.fragments.myleavelist.MyPendingLeaveFragment
import com.project.paylitehrms.fragments.myleavelist.MyRejectedLeaveFragment
import com.project.paylitehrms.utils.Statusconstants

class MyleaveStatus : PayliteBaseClass() {

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.show_approval_list)

        init()
    }

    /**
     * The base initview call comes before any view lookups here. The pager is set up before the
     * tabs so that the tab strip is created from the adapter's titles.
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
        // The plural header is formed by adding "s" to the leave request string.
        textHeader.text = resources.getString(R.string.header_leave_request)+"s"

        val leave_img_add = findViewById<FloatingActionButton>(R.id.img_btn_add)

        leave_img_add.setOnClickListener {
            val intent = Intent(this@MyleaveStatus, LeaveRequest::class.java)
            intent.putExtra(Statusconstants.sourceActivityTag,Statusconstants.fromDashboard)
            startActivity(intent)
        }
    }

    /**
     * Each tab's fragment is created once here with the activity passed in, and its title is a
     * localized string resource.
     */
    private fun setupViewPager(viewPager: ViewPager) {

        val adapter = ViewPagerAdapter(supportFragmentManager)
        adapter.addFragment(MyPendingLeaveFragment(this), getString(R.string.Pending))
        adapter.addFragment(MyApprovedLeaveFragment(this), getString(R.string.Approved))
        adapter.addFragment(MyRejectedLeaveFragment(this), getString(R.string.Rejected))

        viewPager.adapter = adapter
    }

    /**
     * The FragmentManager holds the live fragments. The pager asks getItem for a fragment only
     * when the manager has none for that position, so the stored instance is used the first time.
     */
    inner class ViewPagerAdapter(manager: FragmentManager) : FragmentPagerAdapter(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        private val mFragmentList = ArrayList<Fragment>()
        private val mFragmentTitleList = ArrayList<String>()

        override fun getItem(position: Int): Fragment {
            return mFragmentList[position]
        }

        override fun getCount(): Int {
            return mFragmentList.size
        }

        /**
         * Each call adds one tab at the end. The title list stays the same length as the fragment
         * list, so getPageTitle(i) names getItem(i).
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
