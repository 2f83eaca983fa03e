/*
 * Shows Sukran approvals as three swipeable tabs, Pending, Approved and Rejected. onCreate
 * inflates the shared approval layout and calls init. init calls the inherited initview, fills the
 * pager through setupViewPager, links the tab strip to it, shows the back button, sets the Sukran
 * header and hides the add button. The inner adapter keeps fragments and titles in two lists that
 * are indexed together.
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
import com.project.paylitehrms.fragments.sukranawards.ApprovedSukranFragment
import com.project.paylitehrms.fragments.sukranawards.PendingSukranFragment
import com.project.paylitehrms.fragments.sukranawards.RejectedSukranFragment

class ApprovalSukranTab : PayliteBaseClass() {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.show_approval_list)
        // Runs after setContentView, since every view lookup in init depends on the inflated
        // layout.
        init()
    }
    private fun init()
    {
        super.initview()
        val viewPager = findViewById<ViewPager>(R.id.event_pager)
        setupViewPager(viewPager)
        val tabLayout = findViewById<TabLayout>(R.id.event_tab_layout)
        // Placed after setupViewPager, so the adapter and its titles are ready for building the
        // tabs.
        tabLayout.setupWithViewPager(findViewById<ViewPager>(R.id.event_pager))
        val btnBack : Button = findViewById(R.id.btn_back)
        btnBack.visibility=View.VISIBLE
        val txtHeader : TextView = findViewById(R.id.txt_header)
        txtHeader.text = resources.getString(R.string.header_sukran_approve)

        val plus_button : FloatingActionButton = findViewById(R.id.img_btn_add)
        plus_button.hide()
    }
    private fun setupViewPager(viewPager: ViewPager) {
        val fragmentManager:FragmentManager=supportFragmentManager
        val adapter = ViewPagerAdapter(fragmentManager)
        // The add order gives Pending position 0, Approved 1 and Rejected 2, so getCount returns
        // 3.
        adapter.addFragment(PendingSukranFragment(this), getString(R.string.Pending))
        adapter.addFragment(ApprovedSukranFragment(this),getString(R.string.Approved))
        adapter.addFragment(RejectedSukranFragment(this), getString(R.string.Rejected))
        viewPager.adapter = adapter
    }

    /**
     * Only the visible page is resumed, as set by BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT.
     */
    inner class ViewPagerAdapter(manager: FragmentManager) : FragmentPagerAdapter(manager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        private val mFragmentList: MutableList<Fragment> = ArrayList()
        private val mFragmentTitleList: MutableList<String> = ArrayList()
        /**
         * Returns the stored fragment; a position of 3 or more throws IndexOutOfBoundsException.
         */
        override fun getItem(position: Int): Fragment {
            return mFragmentList[position]
        }
        override fun getCount(): Int {
            return mFragmentList.size
        }
        /**
         * Appending to both lists together keeps the fragment and title for a page at the same
         * index.
         */
        fun addFragment(fragment: Fragment, title: String) {
            mFragmentList.add(fragment)
            mFragmentTitleList.add(title)
        }
        override fun getPageTitle(position: Int): CharSequence {
            // Looks up the title by the same position that getItem uses for the fragment.
            return mFragmentTitleList[position]
        }
    }
}
