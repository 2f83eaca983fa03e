/*
 * Shows profile approvals in a three-tab pager, Pending, Approved and Rejected, on the shared
 * approval layout. onCreate inflates the layout and then calls init. init calls the inherited
 * initview, attaches the adapter built in setupViewPager, links the tab strip, shows the back
 * button, sets the profile header and hides the add button. Each tab's fragment and title sit at
 * the same index in the adapter's two lists.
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
import com.project.paylitehrms.fragments.approveprofilelist.ApprovedProfileFragment
import com.project.paylitehrms.fragments.approveprofilelist.PendingProfileFragment
import com.project.paylitehrms.fragments.approveprofilelist.RejectedProfileFragment

class ApprovalProfileTab : PayliteBaseClass() {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.show_approval_list)
        // The layout is set first, because init looks up views in it.
        init()
    }

    private fun init()
    {
        super.initview()
        val viewPager = findViewById<ViewPager>(R.id.event_pager)
        setupViewPager(viewPager)
        val tabLayout = findViewById<TabLayout>(R.id.event_tab_layout)
        // Follows setupViewPager so the tabs can read the three titles from the adapter already
        // attached.
        tabLayout.setupWithViewPager(findViewById<ViewPager>(R.id.event_pager))
        val btnBack : Button = findViewById(R.id.btn_back)
        btnBack.visibility=View.VISIBLE
        val txtHeader : TextView = findViewById(R.id.txt_header)
        txtHeader.text = resources.getString(R.string.header_profile_approval)

        val plus_button : FloatingActionButton = findViewById(R.id.img_btn_add)
        // The add button is hidden on this screen.
        plus_button.hide()
    }

    private fun setupViewPager(viewPager: ViewPager) {
        val fragmentManager:FragmentManager=supportFragmentManager
        val adapter = ViewPagerAdapter(fragmentManager)
         // The order of the three calls sets positions 0, 1 and 2, and therefore the tab order.
         adapter.addFragment(PendingProfileFragment(this),getString(R.string.Pending))
         adapter.addFragment(ApprovedProfileFragment(this),getString(R.string.Approved))
         adapter.addFragment(RejectedProfileFragment(this),getString(R.string.Rejected))
        viewPager.adapter = adapter
    }

    /**
     * With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, off-screen pages are held at the started state,
     * and only the page in view is resumed.
     */
    inner class ViewPagerAdapter(manager: FragmentManager) : FragmentPagerAdapter(manager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        private val mFragmentList: MutableList<Fragment> = ArrayList()
        private val mFragmentTitleList: MutableList<String> = ArrayList()
        override fun getItem(position: Int): Fragment {
            return mFragmentList[position]
        }
        /**
         * The fragment list's size is the page count, which is 3 after setupViewPager.
         */
        override fun getCount(): Int {
            return mFragmentList.size
        }
        /**
         * Writes to both lists in one call, so their lengths and indexes never drift apart.
         */
        fun addFragment(fragment: Fragment, title: String) {
            mFragmentList.add(fragment)
            mFragmentTitleList.add(title)
        }
        override fun getPageTitle(position: Int): CharSequence {
            // Returns the title added with the fragment at this same position.
            return mFragmentTitleList[position]
        }
    }
}
