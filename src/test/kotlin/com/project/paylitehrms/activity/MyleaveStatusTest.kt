/*
 * Checks the employee's leave status screen by driving its ViewPager directly. tab(i) sets the
 * page, and list() takes the RecyclerView out of the fragment that the pager's
 * FragmentPagerAdapter returns for the current page. The row helpers read a laid-out row's date
 * text and its StepView, so tests can check order, approval steps and the rejected colour. The
 * remaining tests reuse the AdvExp tab helpers for empty-tab refresh and screen recreation.
 */
package com.project.paylitehrms.activity

import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentPagerAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.project.paylitehrms.AppHost
import com.project.paylitehrms.utils.Statusconstants
import com.shuhart.stepview.StepView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MyleaveStatusTest {
    private val host = AppHost()

    @After
    fun stop() = host.stop()

    /**
     * This is a getter rather than a stored value, so every use looks up the pager again on the
     * screen currently on top.
     */
    private val pager get() = host.view("event_pager") as ViewPager

    /** The list of the tab now showing. */
    private fun list(): RecyclerView =
        (pager.adapter as FragmentPagerAdapter).getItem(pager.currentItem).requireView().child("rv_showstatus")

    /**
     * Sets the page without tapping the tab. settle runs before list() so that the page's fragment
     * has its view and data.
     */
    private fun tab(i: Int): RecyclerView {
        pager.currentItem = i
        host.settle()
        return list()
    }

    /**
     * findViewHolderForAdapterPosition returns null for rows that are not laid out, and !! then
     * fails the test, so only rows on screen can be read.
     */
    private fun RecyclerView.row(i: Int) = findViewHolderForAdapterPosition(i)!!.itemView

    private fun RecyclerView.dates(i: Int) = row(i).child<TextView>("txt_rqst_dt").text.toString()

    private fun RecyclerView.steps(i: Int) = row(i).child<StepView>("stepView")

    @Test
    fun tabsListMyRequestsWithTheirStepsRefreshAndLoadMorePages() {
        host.signIn("ravi", "ravi123")
        // Takes fourteen dates. The first 13 are applied now and the last is kept for the refresh
        // step, and dates 0 and 1 are then decided, which leaves 11 pending.
        val days = weekdaysNextSpring(14)
        val ids = days.take(13).map { host.applyLeave("1004", it) }
        host.decideLeave(ids[0], 101)
        host.decideLeave(ids[1], 102)
        host.start(MyleaveStatus::class.java)

        val pending = list()
        assertEquals(10, pending.adapter!!.itemCount)
        // Row 0 is the last leave applied, so the newest request comes first. A one-day leave
        // shows the same date on both sides of the dash.
        assertEquals("${days[12].format(DMY)} - ${days[12].format(DMY)}", pending.dates(0))
        // A pending row has the two step labels l1_senior and l3_senior and stands at step 0. The
        // approved row below is at step 1, and the rejected one is at 0 with a red circle.
        assertEquals(listOf(Statusconstants.l1_senior, Statusconstants.l3_senior), pending.steps(0).steps)
        assertEquals(0, pending.steps(0).currentStep)
        // scrolled to its end, the list loads the next page
        pending.scrollToPosition(9)
        host.settle()
        // Showing row 9, the last row of the first page, loaded the next page, which holds the
        // eleventh pending leave.
        assertEquals(11, pending.adapter!!.itemCount)

        // back at the top, pulled down: the list starts again from page 1 and shows a new request
        host.applyLeave("1004", days[13])
        pending.scrollToPosition(0)
        host.settle()
        val swipe = host.view("swipeRefreshLayout") as SwipeRefreshLayout
        // the pull ends in the refresh listener the screen registered
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        host.settle()
        // Twelve leaves are pending now, yet only 10 show. The refresh started again from page 1
        // rather than adding rows, and the new leave tops the list.
        assertEquals(10, pending.adapter!!.itemCount)
        assertEquals("${days[13].format(DMY)} - ${days[13].format(DMY)}", pending.dates(0))

        val approved = tab(1)
        assertEquals(1, approved.adapter!!.itemCount)
        assertEquals("${days[0].format(DMY)} - ${days[0].format(DMY)}", approved.dates(0))
        assertEquals(1, approved.steps(0).currentStep)

        val rejected = tab(2)
        assertEquals(1, rejected.adapter!!.itemCount)
        assertEquals("${days[1].format(DMY)} - ${days[1].format(DMY)}", rejected.dates(0))
        assertEquals(0, rejected.steps(0).currentStep)
        assertEquals(ContextCompat.getColor(host.top, pending.res("Red", "color")), rejected.steps(0).selectedCircleColor)
    }

    @Test
    fun scrollingOnAtTheEndLoadsTheNextPageOnce() {
        host.signIn("ravi", "ravi123")
        weekdaysNextSpring(12).forEach { host.applyLeave("1004", it) }
        host.start(MyleaveStatus::class.java)
        val pending = list()
        assertEquals(10, pending.adapter!!.itemCount)
        host.scrollPastTheEnd(pending)
        assertEquals(12, pending.adapter!!.itemCount)
    }

    @Test
    fun tabsThatWereEmptyShowRequestsMadeMeanwhile() {
        host.signIn("ravi", "ravi123")
        host.start(MyleaveStatus::class.java)
        val days = weekdaysNextSpring(3)
        // a will be approved, b rejected and c left pending. All three are applied after the empty
        // tabs were shown.
        val (a, b, c) = days.map { it.format(DMY) }
        assertEquals(Statusconstants.myno_pending_leave, AdvExp.texts(AdvExp.tab(host, 0)).trim())
        assertEquals(Statusconstants.no_approve_leave, AdvExp.texts(AdvExp.tab(host, 1)).trim())
        val ids = days.map { host.applyLeave("1004", it) }
        assertTrue(AdvExp.texts(AdvExp.tab(host, 0)).contains("$c - $c")) // the newest, shown first
        assertEquals(Statusconstants.no_approve_leave, AdvExp.texts(AdvExp.tab(host, 1)).trim())
        assertEquals(Statusconstants.no_rejected_leave, AdvExp.texts(AdvExp.tab(host, 2)).trim())
        host.decideLeave(ids[0], 101)
        host.decideLeave(ids[1], 102)
        assertTrue(AdvExp.texts(AdvExp.tab(host, 1)).contains("$a - $a"))
        assertTrue(AdvExp.texts(AdvExp.tab(host, 2)).contains("$b - $b"))
    }

    @Test
    fun tabsComeBackWhenTheScreenIsRecreated() {
        host.signIn("ravi", "ravi123")
        host.start(MyleaveStatus::class.java)
        AdvExp.tab(host, 1)
        AdvExp.tab(host, 2)
        // The screen is rebuilt with tab 2 selected. Its empty message must be on screen, and tab
        // 0 must still load when it is picked.
        host.recreate()
        assertTrue(host.screen(), host.screen().contains(Statusconstants.no_rejected_leave))
        (host.view("event_tab_layout") as TabLayout).getTabAt(0)!!.select()
        host.settle()
        assertTrue(host.screen(), host.screen().contains(Statusconstants.myno_pending_leave))
    }
}
