/*
 * Tests of HR's profile change approvals. Before each test Ravi asks for an address change and the
 * host switches to Lina. `openPending` opens the first pending row and checks the request text
 * reached the form. Tests approve and reject through the form and restart the tabs to see where
 * the request moved. One test decides the request through the stub while the form is open. Others
 * cover recreation and paging.
 */
package com.project.paylitehrms.activity

import com.project.paylitehrms.AppHost
import com.project.paylitehrms.activity.ProfileLetter.ask
import com.project.paylitehrms.activity.ProfileLetter.find
import com.project.paylitehrms.activity.ProfileLetter.requestProfileChange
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
class ApprovalProfileTabTest {
    private val host = AppHost()

    @Before
    fun ravisRequest() {
        host.signIn("ravi", "ravi123")
        host.requestProfileChange("Change my address to Villa 12, Palm Street")
        host.switchTo("lina", "lina123")
    }

    @After
    fun stop() = host.stop()

    /** HR opens the first pending request from the approvals tabs. */
    private fun openPending() {
        host.start(ApprovalProfileTab::class.java)
        val pending = host.tab(0)
        assertTrue(pending.shown(), pending.shown().contains("Ravi Kumar"))
        // Tapping the card opens the request with `txt_header` set to "Application Details". The
        // request text is in `et_comment`.
        pending.rows().first().find("card_view").performClick()
        host.settle()
        assertEquals("Application Details", host.text("txt_header"))
        assertEquals("Change my address to Villa 12, Palm Street", host.typed("et_comment"))
    }

    @Test
    fun hrApprovesARequestAndItMovesToApproved() {
        openPending()
        host.click("btn_submit")
        assertEquals("Profile change request has been approved .", host.text("tvThankyou1"))

        // Started again so the tabs are fetched after the decision. Pending shows its empty
        // message and approved (tab 1) holds the request.
        host.start(ApprovalProfileTab::class.java)
        assertTrue(host.tab(0).shown().contains("There is no request to approve."))
        assertTrue(host.tab(1).shown().contains("Change my address to Villa 12, Palm Street"))
    }

    @Test
    fun rejectedRequestIsListedAndCannotBeDecidedAgain() {
        openPending()
        host.type("et_comment", "Send the tenancy contract")
        // The comment field doubles as the reason for rejecting.
        host.click("btn_reject")
        assertEquals("Profile change request has been rejected from your end.", host.text("tvThankyou1"))

        host.start(ApprovalProfileTab::class.java)
        val rejected = host.tab(2)
        // A rejected row can still be tapped, but it only shows a dialog saying it was already
        // rejected.
        rejected.rows().single().find("card_view").performClick()
        host.settle()
        assertEquals("You have already rejected this application.", host.text("txt"))
    }

    @Test
    fun requestDecidedMeanwhileGetsTheServersMessage() {
        openPending()
        // Approves request 1 through the stub behind the open form. The test relies on 1 being the
        // setup's request. Submitting then gets the server's refusal, and the form stays on top.
        host.ask("UpdateProfile", JSONObject().put("CompanyID", "1").put("ReqID", "1").put("Mode", "101"))
        host.click("btn_submit")
        assertEquals("This application has already been approved", host.text("txt"))
        assertTrue(host.top is ProfileChangeRequestActivity)
    }

    @Test
    fun approvalsComeBackWhenTheScreenIsRecreated() {
        host.start(ApprovalProfileTab::class.java)
        host.recreate()
        assertTrue(host.screen(), host.screen().contains("Ravi Kumar"))
    }

    @Test
    fun scrollingOnAtTheEndLoadsTheNextPageOnce() {
        // Eleven more requests put in through the stub with `Mode` 0, plus the setup's one, make
        // 12. The first page holds 10 and scrolling past the end must add the last 2.
        repeat(11) {
            host.service("self/UpdateProfile", JSONObject().put("EmployeeID", "1004").put("CompanyID", "1").put("Mode", 0).put("RequestMessage", "New phone $it"))
        }
        host.start(ApprovalProfileTab::class.java)
        val rv = host.tab(0).find("rv_showstatus") as RecyclerView
        assertEquals(10, rv.adapter!!.itemCount)
        host.scrollPastTheEnd(rv)
        assertEquals(12, rv.adapter!!.itemCount)
    }
}
