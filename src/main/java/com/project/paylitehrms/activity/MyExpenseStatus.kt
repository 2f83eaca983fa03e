/*
 * Shows the user's expense requests as three swipeable tabs (Pending, Approved and Rejected), each
 * backed by its own fragment, plus a button that opens a new expense request. onCreate inflates
 * the shared approval-list layout and then calls init. init builds the pager adapter, attaches the
 * tab bar and sets up the header, back button and add button. The tabs take their titles from the
 * adapter, so the addFragment order in setupViewPager is the tab order.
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
import com.project.paylitehrms.fragments.myexpenselist.MyApprovedExpenseFragment
import com.project.paylitehrms.fragments.myexpenselist.MyPendingExpenseFragment
import com.project.paylitehrms.fragments.myexpenselist.MyRejectedExpenseFragment
import com.project.paylitehrms.utils.Statusconstants

    class MyExpenseStatus:PayliteBaseClass() {
        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState) //class extended from base class
            // init finds its views in this layout, so the layout must be set before init runs.
            setContentView(R.layout.show_approval_list)
            init()
        }

    private fun init() {
        super.initview()
        val viewPager = findViewById<ViewPager>(R.id.event_pager)
        setupViewPager(viewPager)
        val tabLayout: TabLayout = findViewById<TabLayout>(R.id.event_tab_layout)
        // setupWithViewPager creates one tab per adapter page, labelled by getPageTitle, and keeps
        // tab selection and page position in step.
        tabLayout.setupWithViewPager(findViewById(R.id.event_pager))
        val btn_back: Button = findViewById<Button>(R.id.btn_back)
        btn_back.visibility = View.VISIBLE
        val txt_header = findViewById<TextView>(R.id.txt_header)
        // Appending a literal "s" to the header resource makes the title plural.
        txt_header.setText(resources.getString(R.string.header_expense_request)+"s")
        findViewById<FloatingActionButton>(R.id.img_btn_add).setOnClickListener {
            val expense_activity = Intent(this, ExpenseRequestActivity::class.java)
            // ExpenseRequestActivity is started with Statusconstants.fromDashboard under
            // sourceActivityTag, the same tag the dashboard path uses.
            expense_activity.putExtra(Statusconstants.sourceActivityTag,Statusconstants.fromDashboard)
            startActivity(expense_activity)
        }
    }

    private fun setupViewPager(viewPager: ViewPager) {
        val adapter = ViewPagerAdapter(supportFragmentManager)
        val activity: Activity = this
            adapter.addFragment(MyPendingExpenseFragment(activity), getString(R.string.Pending))
            adapter.addFragment(MyApprovedExpenseFragment(activity), getString(R.string.Approved))
            adapter.addFragment(MyRejectedExpenseFragment(activity), getString(R.string.Rejected))
        viewPager.adapter = adapter
    }

    /**
     * Stores fragments and titles in two parallel lists that addFragment keeps the same length, so
     * page i uses entry i of each. Only the visible page is resumed under
     * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT.
     */
    inner class ViewPagerAdapter(manager: FragmentManager) : FragmentPagerAdapter(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        private val mFragmentList = ArrayList<Fragment>()
        private val mFragmentTitleList = ArrayList<String>()
        override fun getItem(position: Int): Fragment {
            // Hands back the instance created in setupViewPager. FragmentPagerAdapter asks for it
            // only when the page's fragment is not already held by the manager.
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
