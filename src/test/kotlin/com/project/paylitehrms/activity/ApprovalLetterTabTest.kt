/*
 * Tests of HR's letter approvals. Before each test Ravi requests a Salary Certificate through the
 * app and the host switches to Lina. `openPending` checks the single pending row's type and
 * employee, then opens it and checks the template and comment carried over. Tests approve or
 * reject the letter and check which tab it moves to. They also check that a new request appears
 * after the pending list went empty, that the list returns after recreation, and that paging loads
 * the rest.
 */
package com.project.paylitehrms.activity

import android.view.View
import com.project.paylitehrms.AppHost
import com.project.paylitehrms.activity.ProfileLetter.find
import com.project.paylitehrms.activity.ProfileLetter.requestLetter
import com.project.paylitehrms.activity.ProfileLetter.rows
import com.project.paylitehrms.activity.ProfileLetter.shown
import com.project.paylitehrms.activity.ProfileLetter.switchTo
import com.project.paylitehrms.activity.ProfileLetter.tab
import com.project.paylitehrms.activity.ProfileLetter.typed
import androidx.recyclerview.widget.RecyclerView
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ApprovalLetterTabTest {
    private val host = AppHost()

    @Before
    fun ravisRequest() {
        host.signIn("ravi", "ravi123")
        host.requestLetter("Salary Certificate", "For my bank loan")
        host.switchTo("lina", "lina123")
    }

    @After
    fun stop() = host.stop()

    /** HR opens the pending letter from the approvals tabs. */
    private fun openPending() {
        host.start(ApprovalLetterTab::class.java)
        // `single` fails if Ravi's request is missing or listed twice.
        val row = host.tab(0).rows().single()
        assertEquals("Salary Certificate", (row.find("txt_request_type") as android.widget.TextView).text.toString())
        assertEquals("Ravi Kumar", (row.find("txt_employee_name") as android.widget.TextView).text.toString())
        row.find("card_view").performClick()
        host.settle()
        assertEquals("Salary Certificate", host.text("txt_tamplate_name"))
        // `typed` reads the comment field, which must hold Ravi's text from the setup.
        assertEquals("For my bank loan", host.typed("et_comment"))
    }

    @Test
    fun hrApprovesALetterAndTheTabsShowItMoved() {
        openPending()
        host.click("btn_approve")
        assertEquals("Letter application has been approved .", host.text("tvThankyou1"))

        // Going back twice leaves the thank-you screen and the letter, returning to the tabs. The
        // pending tab must then show its empty message, and the approved tab (1) the letter.
        host.back() // the thank-you screen
        host.back() // the letter
        assertTrue(host.top is ApprovalLetterTab)
        val pending = host.tab(0)
        assertEquals(pending.shown(), View.VISIBLE, pending.find("txt_msg").visibility)
        assertTrue(pending.shown(), pending.shown().contains("There is no request to approve."))
        assertTrue(host.tab(1).shown().contains("Salary Certificate"))
    }

    @Test
    fun blankCommentIsRefusedAndARejectionIsListed() {
        openPending()
        // Clearing the comment makes the reject refuse with a dialog. `btn_yes_one` closes it
        // before the comment is filled in.
        host.type("et_comment", "")
        host.click("btn_reject_letter")
        assertEquals("Request Details cannot be blank.", host.text("txt"))
        host.click("btn_yes_one")
        host.type("et_comment", "Salary certificates are issued by Finance")
        host.click("btn_reject_letter")
        assertEquals("Letter application has been rejected from your end.", host.text("tvThankyou1"))

        // The tabs are started again so the rejected tab (2) is read after the decision.
        host.start(ApprovalLetterTab::class.java)
        assertTrue(host.tab(2).shown().contains("Salary Certificate"))
    }

    /** Ravi asks for a letter of template [id] from his phone. */
    private fun ravisLetter(id: String) =
        host.service("self/RequestLetter", JSONObject().put("EmployeeID", "1004").put("CompanyID", "1").put("LetterId", id).put("Comment", "For my visa"))

    @Test
    fun aLetterAskedForAfterThePendingListWentEmptyIsShown() {
        openPending()
        host.click("btn_approve")
        host.back()
        host.back()
        assertTrue(host.tab(1).shown().contains("Salary Certificate"))
        // Template 2 is listed as Employment Certificate. The pending tab must show it although
        // that tab had already shown its empty message.
        ravisLetter("2")
        assertTrue(host.tab(0).shown(), host.tab(0).shown().contains("Employment Certificate"))
    }

    @Test
    fun approvalsComeBackWhenTheScreenIsRecreated() {
        host.start(ApprovalLetterTab::class.java)
        host.recreate()
        assertTrue(host.screen(), host.screen().contains("Salary Certificate"))
    }

    @Test
    fun scrollingOnAtTheEndLoadsTheNextPageOnce() {
        // These 11 requests plus the setup's one make 12. The first page shows 10, and scrolling
        // past the end must bring the other 2, exactly once.
        repeat(11) { ravisLetter("2") }
        host.start(ApprovalLetterTab::class.java)
        val rv = host.tab(0).find("rv_showstatus") as RecyclerView
        assertEquals(10, rv.adapter!!.itemCount)
        host.scrollPastTheEnd(rv)
        assertEquals(12, rv.adapter!!.itemCount)
    }
}
