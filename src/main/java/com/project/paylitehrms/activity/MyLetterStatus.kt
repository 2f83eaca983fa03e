/*
 * Lists the user's letter requests in three tabs (Pending, Approved and Rejected) and has a
 * floating button that opens a new letter request. onCreate inflates the layout and then runs
 * init, which calls the base initview before it wires the pager, tabs, back button and header. The
 * inner adapter keeps a prebuilt fragment and a title for each tab in two lists whose indexes
 * match, so a tab's position picks both its page and its label.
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
import com.project.paylitehrms.fragments.myletterlist.MyApprovedLetterFragment
import com.project.paylitehrms.fragments.myletterlist.MyPendingLetterFragment
import com.project.paylitehrms.fragments.myletterlist.MyRejectedLetterFragment
import com.project.paylitehrms.utils.Statusconstants

class MyLetterStatus : PayliteBaseClass() {

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.show_letter_approval_list)

        init()
    }

    /**
     * The pager gets its adapter before the tabs are linked, so setupWithViewPager can build the
     * tab strip at once from the adapter's three page titles.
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
        // A plain "s" is added to the resource string to make the header plural, so this suffix is
        // not translated with the resource.
        textHeader.text = resources.getString(R.string.header_letter_request)+"s"

        val letter_img_add = findViewById<FloatingActionButton>(R.id.img_btn_add)

        letter_img_add.setOnClickListener {
            val intent = Intent(this@MyLetterStatus, LetterRequestActivity::class.java)
            // The new screen is started with its source recorded under sourceActivityTag as
            // fromDashboard.
            intent.putExtra(Statusconstants.sourceActivityTag,Statusconstants.fromDashboard)
            startActivity(intent)
        }
    }

    private fun setupViewPager(viewPager: ViewPager) {

        // The order of the addFragment calls sets the tab order: position 0 is Pending, 1 is
        // Approved and 2 is Rejected.
        val adapter = ViewPagerAdapter(supportFragmentManager)
        adapter.addFragment(MyPendingLetterFragment(this), getString(R.string.Pending))
        adapter.addFragment(MyApprovedLetterFragment(this), getString(R.string.Approved))
        adapter.addFragment(MyRejectedLetterFragment(this), getString(R.string.Rejected))

        viewPager.adapter = adapter
    }

    /**
     * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT resumes only the visible page; other pages the pager
     * keeps alive go no further than started.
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

        fun addFragment(fragment: Fragment, title: String) {
            mFragmentList.add(fragment)
            mFragmentTitleList.add(title)
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return mFragmentTitleList[position]
        }
    }
}
