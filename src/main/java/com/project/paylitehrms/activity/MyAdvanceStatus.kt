/*
 * Shows the user's advance requests as three swipeable tabs (Pending, Approved and Rejected), each
 * backed by its own fragment, and offers a button that starts a new request. onCreate inflates the
 * layout and then calls init. init builds the pager adapter, links the tab bar to the pager, and
 * wires up the header, back button and add button. Tab order follows the order of the addFragment
 * calls in setupViewPager.
 */
package com.project.paylitehrms.activity

import android.app.Activity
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
import com.project.paylitehrms.fragments.myadvancelist.MyApprovedAdvanceFragment
import com.project.paylitehrms.fragments.myadvancelist.MyPendingAdvanceFragment
import com.project.paylitehrms.fragments.myadvancelist.MyRejectedadvanceFragment
import com.project.paylitehrms.utils.Statusconstants

class MyAdvanceStatus: PayliteBaseClass()  {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState) //class extended from base class
        // init looks up its views in this layout, so setContentView has to run before it.
        setContentView(R.layout.show_approval_list)
        init()
    }

    private fun init() {
        super.initview()
        val viewPager = findViewById<ViewPager>(R.id.event_pager)
        setupViewPager(viewPager)
        val tabLayout = findViewById<TabLayout>(R.id.event_tab_layout)
        // setupWithViewPager builds one tab per adapter page, labelled by getPageTitle, and keeps
        // the selected tab and the visible page in step.
        tabLayout.setupWithViewPager(findViewById(R.id.event_pager))
        val btn_back: Button = findViewById<Button>(R.id.btn_back)
        btn_back.visibility = View.VISIBLE
        val txt_header = findViewById<TextView>(R.id.txt_header)
        // A literal "s" is appended to the header string resource to make the title plural.
        txt_header.setText(resources.getString(R.string.header_advance_request)+"s")
        findViewById<FloatingActionButton>(R.id.img_btn_add).setOnClickListener {
            val advance_activity = Intent(this, AdvanceRequestActivity::class.java)
            // The new request screen is launched with Statusconstants.fromDashboard under
            // sourceActivityTag, even though it is opened from this list.
            advance_activity.putExtra(Statusconstants.sourceActivityTag,Statusconstants.fromDashboard)
            startActivity(advance_activity)
        }
    }

    private fun setupViewPager(viewPager: ViewPager) {
        val adapter = ViewPagerAdapter(supportFragmentManager)
        val activity: Activity = this
        adapter.addFragment(MyPendingAdvanceFragment(activity), getString(R.string.Pending))
        adapter.addFragment(MyApprovedAdvanceFragment(activity), getString(R.string.Approved))
        adapter.addFragment(MyRejectedadvanceFragment(activity), getString(R.string.Rejected))
        viewPager.adapter = adapter
    }

    /**
     * Keeps fragments and titles in two parallel lists, so index i of each describes page i.
     * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT resumes only the visible page.
     */
    inner class ViewPagerAdapter(manager: FragmentManager) : FragmentPagerAdapter(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        private val mFragmentList = ArrayList<Fragment>()
        private val mFragmentTitleList = ArrayList<String>()
        override fun getItem(position: Int): Fragment {
            // Returns the instance built in setupViewPager. FragmentPagerAdapter calls this only
            // when that page's fragment is not already in the manager.
            return mFragmentList[position]
        }

        override fun getCount(): Int {
            return mFragmentList.size
        }

        fun addFragment(fragment: Fragment, title: String) {
            mFragmentList.add(fragment)
            mFragmentTitleList.add(title)
        }

        override fun getPageTitle(position: Int): CharSequence {
            return mFragmentTitleList[position]
        }
    }
}
