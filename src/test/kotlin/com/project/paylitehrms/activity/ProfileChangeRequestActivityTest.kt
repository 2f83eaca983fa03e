/*
 * Drives the profile change request flow end to end through AppHost against the stub server. Each
 * case signs in and starts from the MyProfileStatus screen. Steps act on views by their resource
 * id names. The ProfileLetter helpers read the pending tab and query the stub directly, so each
 * test checks both what the screen shows and what the server stored. Each test gets a fresh host,
 * which stop() ends after the test.
 */
package com.project.paylitehrms.activity

import android.net.Uri
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.project.paylitehrms.AppHost
import com.project.paylitehrms.activity.ProfileLetter.ask
import com.project.paylitehrms.activity.ProfileLetter.find
import com.project.paylitehrms.activity.ProfileLetter.rows
import com.project.paylitehrms.activity.ProfileLetter.shown
import com.project.paylitehrms.activity.ProfileLetter.tab
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class ProfileChangeRequestActivityTest {
    private val host = AppHost()

    @After
    fun stop() = host.stop()

    /** The user taps the attachment box, chooses "Document" and the file manager hands back [uri]. */
    private fun attach(uri: Uri) {
        // The document picker is reached only through the attachment box, so the click has to come
        // before pickDocument.
        host.click("rlprflattachimg")
        host.pickDocument(uri)
    }

    /**
     * Lists the signed-in user's requests straight from the stub with that user's token, bypassing
     * the screens. Tests read MyUpdateProfileList from the reply, or Message when nothing is
     * stored.
     */
    private fun myPending() = host.ask("GetMyUpdateProfileList", JSONObject().put("CompanyID", "1").put("Status", "100"))

    @Test
    fun employeeRequestsAChangeWithADocumentAndSeesItPending() {
        host.signIn("ravi", "ravi123")
        host.start(MyProfileStatus::class.java)
        host.click("img_btn_add")
        assertEquals("Profile Change Request", host.text("txt_header"))
        host.type("et_comment", "New mobile number 0501234567")
        // The file holds only a PDF header and a few bytes of text. That is enough for the
        // byte-for-byte comparison at the end.
        val doc = File.createTempFile("passport", ".pdf").apply { writeBytes("%PDF-1.4 passport page".toByteArray()) }
        attach(Uri.fromFile(doc))
        assertEquals(doc.name, host.text("tvattachdoc"))
        host.click("btn_submit")
        assertEquals("Your request has been forwarded for approval.", host.text("tvThankyou1"))

        host.start(MyProfileStatus::class.java)
        val pending = host.tab(0)
        // The shown text doubles as the failure message, so a miss prints everything the pending
        // tab displays.
        assertTrue(pending.shown(), pending.shown().contains("New mobile number 0501234567"))
        // single() fails unless exactly one row is laid out, so it also checks that the request
        // was stored only once.
        assertEquals(View.VISIBLE, pending.rows().single().find("ib_attachment_img").visibility)
        // Images holds a path relative to the stub's base URL. Downloading it must give back
        // exactly the uploaded bytes.
        val images = myPending().getJSONArray("MyUpdateProfileList").getJSONObject(0).getString("Images")
        assertArrayEquals(doc.readBytes(), URL(host.server.baseUrl() + images).readBytes())
    }

    @Test
    fun requestsMadeElsewhereShowOnReturnPageAtTheEndAndSurviveARotation() {
        host.signIn("ravi", "ravi123")
        host.start(MyProfileStatus::class.java)
        assertEquals(View.VISIBLE, host.tab(0).find("txt_msg").visibility) // nothing pending yet
        // Eleven requests go straight to the stub, one more than the list's first page of ten, so
        // the eleventh row needs a further load.
        for (i in 1..11) host.ask("UpdateProfile", JSONObject().put("CompanyID", "1").put("RequestMessage", "Change $i"))
        host.click("img_btn_add")
        host.back() // back from the request form: the list loads again
        val list = host.tab(0).find("rv_showstatus") as RecyclerView
        assertEquals(View.VISIBLE, host.tab(0).find("swipeRefreshLayout").visibility)
        // Only the first page of ten is loaded before any scrolling.
        assertEquals(10, list.adapter!!.itemCount)
        list.scrollToPosition(9) // the user scrolls to the last row
        host.settle()
        // Scrolling to index 9, the last row of the first page, loads the next page, bringing the
        // adapter to all 11 rows.
        assertEquals(11, list.adapter!!.itemCount)
        // Recreating the activity, as a rotation does, must keep the loaded rows on screen.
        host.recreate()
        assertTrue(host.screen(), host.screen().contains("Change 1"))
    }

    @Test
    fun blankDetailsAndDownloadedFilesAreRefused() {
        host.signIn("ravi", "ravi123")
        host.start(MyProfileStatus::class.java)
        host.click("img_btn_add")
        host.click("btn_submit")
        assertEquals("Request Details cannot be blank.", host.text("txt"))
        // Dismisses the blank-details alert so the attachment box can be tapped again.
        host.click("btn_yes_one")

        // A URI from the Downloads documents provider, rather than from the file manager, is
        // refused with an alert.
        attach(Uri.parse("content://com.android.providers.downloads.documents/document/12"))
        assertEquals("Please select a file from file manager", host.text("txt"))
        assertEquals(View.GONE, host.view("txt_alertmsg").visibility)
        // Neither refused attempt may leave a stored request, so the stub answers with its
        // no-record message.
        assertTrue(myPending().toString(), myPending().getString("Message").contains("No Record found"))
    }

    @Test
    fun sentDocumentIsThePickedOneNotARemovedOne() {
        host.signIn("ravi", "ravi123")
        val doc = host.providedDocument("%PDF-1.4 passport page".toByteArray())
        // Two requests are sent in turn. The first gets its attachment removed again before
        // submitting; the second keeps it.
        for (change in listOf("New address", "New mobile number")) {
            host.start(MyProfileStatus::class.java)
            host.click("img_btn_add")
            host.type("et_comment", change)
            attach(doc)
            if (change == "New address") host.click("btn_cancel_profile") // the user removes it again
            host.click("btn_submit")
        }
        val list = myPending().getJSONArray("MyUpdateProfileList")
        val images = (0 until list.length()).map { list.getJSONObject(it).getString("Images") }
        // Sorting makes the check independent of list order. The request whose attachment was
        // removed has an empty Images, which gives "", and the other gives "pdf".
        assertEquals(images.toString(), listOf("", "pdf"), images.map { it.substringAfterLast('.', "") }.sorted())
    }
}
