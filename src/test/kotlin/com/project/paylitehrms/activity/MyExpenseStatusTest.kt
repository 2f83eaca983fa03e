/*
 * Checks the employee's expense claim status screen in the same way as the advance tests. Claims
 * are made and decided through AdvExp, the screen opens from the dashboard row lnr_expense, and
 * tab pages 0 to 2 hold pending, approved and rejected claims. The tests also drive
 * pull-to-refresh on the rejected tab and paging on the pending tab.
 */
package com.project.paylitehrms.activity

import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.tabs.TabLayout
import com.project.paylitehrms.AppHost
import com.project.paylitehrms.utils.Statusconstants
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MyExpenseStatusTest {
    private val host = AppHost()

    @After
    fun stop() = host.stop()

    @Test
    fun employeeSeesDecidedClaimsUnderApprovedAndRejectedAndCanPullToRefresh() {
        // Going by the tabs asserted below, code 101 approves and 102 rejects. Category "2" shows
        // as Meals and "1" as Travel, and 45.50 is rendered as "45.50  AED" with two spaces.
        AdvExp.decideExpense(host, AdvExp.claimExpense(host, "2", "45.50"), 101)
        AdvExp.decideExpense(host, AdvExp.claimExpense(host, "1", "80.00"), 102)
        host.signIn("ravi", "ravi123")
        host.click("lnr_expense")
        assertEquals("There is no pending expense request.", AdvExp.texts(AdvExp.tab(host, 0)).trim())
        val approved = AdvExp.texts(AdvExp.rows(AdvExp.tab(host, 1)).single())
        assertTrue(approved, approved.contains("Meals") && approved.contains("45.50  AED"))
        val page = AdvExp.tab(host, 2)
        val rejected = AdvExp.texts(AdvExp.rows(page).single())
        assertTrue(rejected, rejected.contains("Travel") && rejected.contains("80.00  AED"))

        // the user pulls the list down: the spinner shows and the list's refresh listener runs; it stops after the reload
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        val refresh = AdvExp.find(page, "swipeRefreshLayout") as SwipeRefreshLayout
        // The refresh listener is a private field of SwipeRefreshLayout, so the next statement
        // reads it by reflection and calls onRefresh as a pull would. The spinner is switched on
        // by hand because that call alone does not set it, and the later check proves that the
        // screen turns it off.
        refresh.isRefreshing = true
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(refresh)
            as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        host.settle()
        // Advances the main looper's clock by three seconds, so any work the reload posted with a
        // delay runs before isRefreshing is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertFalse(refresh.isRefreshing)
        // There is still one row, so the refresh replaced the list rather than appending a second
        // copy.
        assertEquals(1, AdvExp.rows(page).size)
    }

    @Test
    fun pendingClaimsLoadTheNextPageAtTheEndOfTheList() {
        // Creates twelve pending claims from 1.00 to 12.00. Ten appear on the first page and 2
        // more after one page load.
        repeat(12) { AdvExp.claimExpense(host, "3", "${it + 1}.00") }
        host.signIn("ravi", "ravi123")
        host.click("lnr_expense")
        val list = AdvExp.find(AdvExp.tab(host, 0), "rv_showstatus") as RecyclerView
        assertEquals(10, list.adapter!!.itemCount)
        host.scrollPastTheEnd(list)
        assertEquals(12, list.adapter!!.itemCount)
    }

    @Test
    fun tabsThatWereEmptyShowClaimsMadeMeanwhile() {
        host.signIn("ravi", "ravi123")
        host.click("lnr_expense")
        assertEquals(Statusconstants.myno_pending_expense, AdvExp.texts(AdvExp.tab(host, 0)).trim())
        assertEquals(Statusconstants.no_approve_expense, AdvExp.texts(AdvExp.tab(host, 1)).trim())
        // This claim is made while the screen is open. Only tab 0 may show it, and the other two
        // tabs must keep their empty messages.
        AdvExp.claimExpense(host, "2", "12.00")
        assertTrue(AdvExp.texts(AdvExp.tab(host, 0)).contains("12.00  AED"))
        assertEquals(Statusconstants.no_approve_expense, AdvExp.texts(AdvExp.tab(host, 1)).trim())
        assertEquals(Statusconstants.no_rejected_expense, AdvExp.texts(AdvExp.tab(host, 2)).trim())
        AdvExp.decideExpense(host, AdvExp.claimExpense(host, "2", "45.50"), 101)
        AdvExp.decideExpense(host, AdvExp.claimExpense(host, "1", "80.00"), 102)
        assertTrue(AdvExp.texts(AdvExp.tab(host, 1)).contains("45.50  AED"))
        assertTrue(AdvExp.texts(AdvExp.tab(host, 2)).contains("80.00  AED"))
    }

    @Test
    fun tabsComeBackWhenTheScreenIsRecreated() {
        host.signIn("ravi", "ravi123")
        host.click("lnr_expense")
        AdvExp.tab(host, 1)
        AdvExp.tab(host, 2)
        // The screen is rebuilt with tab 2 selected, so its empty message must still be showing,
        // and tab 0 must still load when it is picked.
        host.recreate()
        assertTrue(host.screen(), host.screen().contains(Statusconstants.no_rejected_expense))
        (host.view("event_tab_layout") as TabLayout).getTabAt(0)!!.select()
        host.settle()
        assertTrue(host.screen(), host.screen().contains(Statusconstants.myno_pending_expense))
    }
}
