/*
 * Checks the employee's advance status screen. Advances are filed and decided through AdvExp's
 * service helpers, the employee signs in, and the screen is opened from the dashboard row
 * lnr_advnc. Each assertion reads the text of tab page 0, 1 or 2 (pending, approved, rejected) as
 * selected by AdvExp.tab. JUnit creates a new instance for each test, so every test has its own
 * AppHost, which stop() shuts down afterwards.
 */
package com.project.paylitehrms.activity

import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.project.paylitehrms.AppHost
import com.project.paylitehrms.utils.Statusconstants
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MyAdvanceStatusTest {
    private val host = AppHost()

    @After
    fun stop() = host.stop()

    @Test
    fun employeeSeesDecidedAdvancesUnderApprovedAndRejected() {
        // Decision code 101 puts an advance under Approved and 102 under Rejected, as the
        // assertions below show. Type "1" is displayed as Salary Advance and "2" as Housing
        // Advance.
        AdvExp.decideAdvance(host, AdvExp.applyAdvance(host, "1", "1200", 4), 101)
        AdvExp.decideAdvance(host, AdvExp.applyAdvance(host, "2", "3000", 6), 102)
        host.signIn("ravi", "ravi123")
        host.click("lnr_advnc")
        assertEquals("There is no pending advance request.", AdvExp.texts(AdvExp.tab(host, 0)).trim())
        // single() fails on zero rows or on several rows, so each decided advance must appear
        // exactly once and in one tab only. The amount 1200 is shown as AED 1200.00.
        val approved = AdvExp.texts(AdvExp.rows(AdvExp.tab(host, 1)).single())
        assertTrue(approved, approved.contains("Salary Advance") && approved.contains("AED 1200.00"))
        val rejected = AdvExp.texts(AdvExp.rows(AdvExp.tab(host, 2)).single())
        assertTrue(rejected, rejected.contains("Housing Advance") && rejected.contains("AED 3000.00"))
    }

    @Test
    fun tabsThatWereEmptyShowRequestsMadeMeanwhile() {
        host.signIn("ravi", "ravi123")
        host.click("lnr_advnc")
        assertEquals(Statusconstants.myno_pending_advance, AdvExp.texts(AdvExp.tab(host, 0)).trim())
        assertEquals(Statusconstants.no_approve_advance, AdvExp.texts(AdvExp.tab(host, 1)).trim())
        // This advance is filed after tabs 0 and 1 were shown empty, so revisiting tab 0 must
        // reload it instead of keeping the empty message.
        AdvExp.applyAdvance(host, "1", "1200", 4)
        assertTrue(AdvExp.texts(AdvExp.tab(host, 0)).contains("AED 1200.00"))
        assertEquals(Statusconstants.no_approve_advance, AdvExp.texts(AdvExp.tab(host, 1)).trim())
        assertEquals(Statusconstants.no_rejected_advance, AdvExp.texts(AdvExp.tab(host, 2)).trim())
        AdvExp.decideAdvance(host, AdvExp.applyAdvance(host, "1", "1500", 4), 101)
        AdvExp.decideAdvance(host, AdvExp.applyAdvance(host, "2", "3000", 6), 102)
        assertTrue(AdvExp.texts(AdvExp.tab(host, 1)).contains("AED 1500.00"))
        assertTrue(AdvExp.texts(AdvExp.tab(host, 2)).contains("AED 3000.00"))
    }

    @Test
    fun scrollingOnAtTheEndLoadsTheNextPageOnce() {
        // Creates twelve pending advances of 100 to 1200. The first page holds 10, and a count of
        // 12 after the scroll means exactly one more page of 2 was added.
        repeat(12) { AdvExp.applyAdvance(host, "1", "${it + 1}00", 4) }
        host.signIn("ravi", "ravi123")
        host.click("lnr_advnc")
        val list = AdvExp.find(AdvExp.tab(host, 0), "rv_showstatus") as RecyclerView
        assertEquals(10, list.adapter!!.itemCount)
        host.scrollPastTheEnd(list)
        assertEquals(12, list.adapter!!.itemCount)
    }

    @Test
    fun tabsComeBackWhenTheScreenIsRecreated() {
        host.signIn("ravi", "ravi123")
        host.click("lnr_advnc")
        AdvExp.tab(host, 1)
        AdvExp.tab(host, 2)
        // The screen is rebuilt while tab 2 is selected. Its empty message showing afterwards
        // proves the selection was restored.
        host.recreate()
        assertTrue(host.screen(), host.screen().contains(Statusconstants.no_rejected_advance))
        (host.view("event_tab_layout") as TabLayout).getTabAt(0)!!.select()
        host.settle()
        assertTrue(host.screen(), host.screen().contains(Statusconstants.myno_pending_advance))
    }
}
