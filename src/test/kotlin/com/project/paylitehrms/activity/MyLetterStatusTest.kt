/*
 * Checks the employee's letter request screen and the viewer and print pages it leads to. Letters
 * are requested either through the request screen via the ProfileLetter helpers or straight
 * through the service via askLetter. They are decided either on the approval screen or via
 * decideLetter, and status tabs 0, 1 and 2 are read through tab() and shown(). The approved-letter
 * test follows one letter from its PDF button to WebViewActivity and then to PrintDialogActivity,
 * whose JavaScript bridge must hand the downloaded file to the page.
 */
package com.project.paylitehrms.activity

import android.content.Intent
import android.net.Uri
import android.util.Base64
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.project.paylitehrms.AppHost
import com.project.paylitehrms.activity.ProfileLetter.find
import com.project.paylitehrms.activity.ProfileLetter.requestLetter
import com.project.paylitehrms.activity.ProfileLetter.rows
import com.project.paylitehrms.activity.ProfileLetter.shown
import com.project.paylitehrms.activity.ProfileLetter.switchTo
import com.project.paylitehrms.activity.ProfileLetter.tab
import com.project.paylitehrms.utils.Statusconstants
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MyLetterStatusTest {
    private val host = AppHost()

    @After
    fun stop() = host.stop()

    /** Ravi asks for a Salary Certificate from his phone; its id. */
    private fun askLetter(): String = host.service("self/RequestLetter", JSONObject().put("CompanyID", "1").put("EmployeeID", "1004")
        .put("LetterId", "1").put("Comment", "for my bank").put("Mode", "0")).getString("ApplicationId")

    /** Lina (HR) approves ("101") or rejects ("102") a letter. */
    private fun decideLetter(id: String, mode: String) {
        // Uses the same company and employee ids as askLetter, with Mode carrying the decision
        // code.
        host.service("self/ApproveRejectLetter", JSONObject().put("ApplicationId", id).put("CompanyId", "1").put("EmployeeId", "1004")
            .put("UserName", "lina").put("Mode", mode).put("Comment", "done"))
    }

    @Test
    fun emptyTabsSayWhatIsMissing() {
        host.signIn("ravi", "ravi123")
        // Opens the status screen directly instead of going through the navigation.
        host.start(MyLetterStatus::class.java)
        assertEquals("Letter Requests", host.text("txt_header"))
        assertTrue(host.tab(0).shown().contains("There is no pending letter request."))
        assertTrue(host.tab(1).shown().contains("There are no approved request."))
        assertTrue(host.tab(2).shown().contains("There are no rejected request."))
    }

    @Test
    fun approvedLetterIsViewedAndHandedToThePrintPage() {
        host.signIn("ravi", "ravi123")
        host.requestLetter("Salary Certificate", "For my bank loan")
        // From here the deciding account opens the only pending letter's card and approves it.
        // After that, the requester is signed back in.
        host.switchTo("lina", "lina123")
        host.start(ApprovalLetterTab::class.java)
        host.tab(0).rows().single().find("card_view").performClick()
        host.settle()
        host.click("btn_approve")
        host.switchTo("ravi", "ravi123")

        host.start(MyLetterStatus::class.java)
        val approved = host.tab(1)
        assertTrue(approved.shown(), approved.shown().contains("Salary Certificate"))
        // Approved rows carry a visible PDF button.
        val pdf = approved.rows().single().find("ibtn_pdf")
        assertEquals(View.VISIBLE, pdf.visibility)
        pdf.performClick()
        host.settle()
        val viewer = host.top as WebViewActivity
        // The expected file URL is the test server's base URL plus the letter path. The viewer
        // page receives it percent-encoded by Uri.encode as its url parameter.
        val letterUrl = host.server.baseUrl() + "files/letter/1.pdf"
        assertEquals("https://docs.google.com/gview?embedded=true&url=" + Uri.encode(letterUrl),
            shadowOf(viewer.findViewById<WebView>(host.view("wb_view").id)).lastLoadedUrl)
        // waitFor polls until the viewer has downloaded a non-empty pdfFile, which the print page
        // later receives as content.
        assertTrue(host.waitFor { (viewer.pdfFile?.length() ?: 0) > 0 })

        host.click("btn_print")
        val print = host.top as PrintDialogActivity
        val page = shadowOf(print.findViewById<WebView>(host.view("wb_view").id))
        assertEquals("https://www.google.com/cloudprint/dialog.html", page.lastLoadedUrl)
        // This is the bridge the print page registered under the name AndroidPrintDialog. Its
        // getters are called below by reflection, as page script would call them.
        val bridge = page.getJavascriptInterface("AndroidPrintDialog")
        // the page reads the document through these calls; a WebView shows a page only the annotated ones
        for (call in listOf("getType", "getTitle", "getContent", "getEncoding")) {
            assertTrue(call, bridge.javaClass.getMethod(call).isAnnotationPresent(JavascriptInterface::class.java))
        }
        fun js(call: String) = bridge.javaClass.getMethod(call).invoke(bridge) as String
        assertEquals("application/pdf", js("getType"))
        assertEquals("My Letter", js("getTitle"))
        assertEquals("base64", js("getEncoding"))
        // getContent returns the file in base64. Once decoded, it must start with the %PDF header
        // and contain both the letter type and the employee's full name.
        val letter = String(Base64.decode(js("getContent"), Base64.DEFAULT))
        assertTrue(letter, letter.startsWith("%PDF") && letter.contains("Salary Certificate") && letter.contains("Ravi Kumar"))
    }

    @Test
    fun aLetterThatCannotBeFetchedIsNotMailed() {
        host.signIn("ravi", "ravi123")
        // Starts the viewer on a letter path that the service does not serve.
        val viewer = host.start(WebViewActivity::class.java, Intent().putExtra("URL", host.server.baseUrl() + "files/letter/99.pdf")
            .putExtra("FILE_NAME", "My Letter").putExtra("view", "letter")) as WebViewActivity
        host.waitFor(5000) { viewer.pdfFile?.exists() == false } // the service has no such letter
        host.view("btn_mail").performClick()
        // The mail button started no activity, because no file was downloaded.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity) // no empty report is mailed
    }

    @Test
    fun scrolledToItsEndThePendingListLoadsTheNextPageOnce() {
        // Files twelve pending letters through the service before the screen opens. Page one holds
        // 10, and one more load adds the last 2.
        repeat(12) { askLetter() }
        host.signIn("ravi", "ravi123")
        host.start(MyLetterStatus::class.java)
        val list = host.tab(0).find("rv_showstatus") as RecyclerView
        assertEquals(10, list.adapter!!.itemCount)
        host.scrollPastTheEnd(list)
        assertEquals(12, list.adapter!!.itemCount)
    }

    @Test
    fun tabsThatWereEmptyShowLettersAskedForMeanwhile() {
        host.signIn("ravi", "ravi123")
        host.start(MyLetterStatus::class.java)
        assertTrue(host.tab(0).shown().contains(Statusconstants.myno_pending_letter))
        // Moving to tab 1 leaves tab 0 holding its empty message, so the letter requested next can
        // appear only if tab 0 reloads.
        host.tab(1)
        askLetter()
        val pending = host.tab(0).shown()
        assertTrue(pending, pending.contains("Salary Certificate") && !pending.contains(Statusconstants.myno_pending_letter))
        assertTrue(host.tab(1).shown().contains(Statusconstants.no_approve_letter))
        assertTrue(host.tab(2).shown().contains(Statusconstants.no_rejected_letter))
        // Each askLetter call files a fresh Salary Certificate, which is decided at once: 101
        // sends it to Approved and 102 to Rejected.
        decideLetter(askLetter(), "101")
        decideLetter(askLetter(), "102")
        assertTrue(host.tab(1).shown().contains("Salary Certificate"))
        assertTrue(host.tab(2).shown().contains("Salary Certificate"))
    }

    @Test
    fun tabsComeBackWhenTheScreenIsRecreated() {
        host.signIn("ravi", "ravi123")
        host.start(MyLetterStatus::class.java)
        host.tab(1)
        host.tab(2)
        // The screen is rebuilt with tab 2 selected, and the rejected tab's empty message shows
        // that the selection was kept.
        host.recreate()
        assertTrue(host.screen(), host.screen().contains(Statusconstants.no_rejected_letter))
        (host.view("event_tab_layout") as TabLayout).getTabAt(0)!!.select()
        host.settle()
        assertTrue(host.screen(), host.screen().contains(Statusconstants.myno_pending_letter))
    }
}
