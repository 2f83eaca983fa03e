/*
 * Walks the leave application form as an employee user, starting from My leave. The user picks a
 * type, sets dates through the LeaveSteps date dialog helper, gives a reason and an attachment,
 * then sends and finds the leave in the status list. Dates come from weekdaysNextSpring, weekdays
 * of next year's spring, so day counts do not depend on today. One test goes through the form's
 * refusals in the order a user meets them, including the server's own balance message. Another
 * applies twice with the same document, removing it the first time, then reads both leaves from
 * the service to see which one carried a file.
 */
package com.project.paylitehrms.activity

import android.net.Uri
import android.view.View
import android.widget.Spinner
import com.project.paylitehrms.AppHost
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.ByteArrayInputStream
import java.net.URL
import java.time.LocalDate

@RunWith(RobolectricTestRunner::class)
class LeaveRequestTest {
    private val host = AppHost()

    @After
    fun stop() = host.stop()

    /** Ravi opens My leave and taps + (the form in apply mode). */
    private fun openForm() {
        host.signIn("ravi", "ravi123")
        host.start(MyleaveStatus::class.java)
        host.click("img_btn_add")
        assertTrue(host.top is LeaveRequest)
    }

    /**
     * Reads the message dialog's text and dismisses it, so the next step acts on the form again.
     */
    private fun assertMessage(text: String) {
        assertEquals(text, host.text("txt"))
        host.click("btn_yes_one")
    }

    @Test
    fun employeeAppliesWithAnAttachmentAndSeesItPending() {
        openForm()
        // Before any change, the strip shows the first type with the value 30.
        assertTrue(host.screen(), host.screen().contains("txt_lv_type_title: Annual Leave\ntxt_lv_type_time: 30\n"))
        val types = host.view("leavetype_spn") as Spinner
        assertEquals(listOf("Annual Leave", "Sick Leave", "Casual Leave"), (0 until types.count).map { types.getItemAtPosition(it).toString() })
        types.setSelection(1)
        val days = weekdaysNextSpring(3)
        host.pickDate("fromdate_txt", days[0])
        host.pickDate("todate_txt", days[2])
        // Monday to Wednesday inclusive counts as 3 days.
        assertEquals("No of leave :  3 days", host.text("nod_txt"))
        host.type("reason_txt", "family wedding")

        // Attach: the picker's Document choice, answered with a file the user picks
        host.click("rlattachimg")
        val file = Uri.parse("content://com.example.files/docs/medical.pdf")
        val bytes = "%PDF-1.4 medical note".toByteArray()
        // The shadow content resolver serves exactly these bytes for the URI. That is what the
        // final download is compared with.
        shadowOf(RuntimeEnvironment.getApplication().contentResolver).registerInputStream(file, ByteArrayInputStream(bytes))
        host.pickDocument(file)
        // The label shows the last path segment of the picked URI.
        assertEquals("medical.pdf", host.text("tvattachdoc"))

        host.click("btn_send")
        assertTrue(host.screen(), host.top is ThankyoualertActivity)
        assertTrue(host.screen(), host.screen().contains("Your request has been forwarded for approval."))
        host.click("btn_ok")
        assertTrue(host.top is NavigationDrawer)

        host.start(MyleaveStatus::class.java)
        val screen = host.screen()
        assertTrue(screen, screen.contains("txt_leave_type: Sick Leave\n"))
        // The pending row shows the range in dd/MM/yyyy and the same count of 3 days as the form.
        assertTrue(screen, screen.contains("txt_rqst_dt: ${days[0].format(DMY)} - ${days[2].format(DMY)}\ntxt_days: 3 Days\n"))
        assertEquals(View.VISIBLE, host.view("ib_attachment_img").visibility)
        // the stub stored the Base64 it was sent as the file itself
        assertArrayEquals(bytes, URL(host.server.baseUrl() + "files/attachment/a1.pdf").readBytes())
    }

    @Test
    fun formRefusesWhatItsRulesForbid() {
        openForm()
        host.click("btn_send")
        assertMessage("Please select From date.")
        // Tapping To date before any From date is refused with its own message.
        host.click("todate_txt")
        assertMessage("Please select from date.")

        val days = weekdaysNextSpring(7)
        host.pickDate("fromdate_txt", days[2])
        host.pickDate("todate_txt", days[0])
        // A To date before the From date is refused and the To field is cleared.
        assertMessage("To date cannot be less than From date.")
        assertEquals("", host.text("todate_txt"))
        // A To date early in the following year crosses the year boundary, which the form refuses,
        // clearing the field again.
        host.pickDate("todate_txt", LocalDate.of(days[0].year + 1, 1, 5))
        assertMessage("Year overlapping not allowed.")
        assertEquals("", host.text("todate_txt"))

        // a weekend: the server counts no leave day
        host.pickDate("fromdate_txt", days[0].minusDays(2))
        host.pickDate("todate_txt", days[0].minusDays(1))
        // Saturday and Sunday just before the first Monday give 0 days, which the send button then
        // refuses.
        assertEquals("No of leave :  0 days", host.text("nod_txt"))
        host.click("btn_send")
        assertMessage("No. of days cannot be zero.")

        // seven days of Casual Leave (6 a year): the server refuses, its message is shown
        (host.view("leavetype_spn") as Spinner).setSelection(2)
        host.pickDate("fromdate_txt", days[0])
        host.pickDate("todate_txt", days[6])
        host.click("btn_send")
        // The text comes from the server's reply, and the form stays open.
        assertMessage("Insufficient leave balance: 6 day(s) available")
        assertTrue(host.top is LeaveRequest)
    }

    @Test
    fun sentAttachmentIsThePickedOneNotARemovedOne() {
        openForm()
        val doc = host.providedDocument("%PDF-1.4 clinic note".toByteArray())
        // Two one-day leaves on consecutive weekdays, each with the same document. Reopening the
        // form through My leave starts each round from a fresh form.
        for ((i, day) in weekdaysNextSpring(2).withIndex()) {
            host.pickDate("fromdate_txt", day)
            host.pickDate("todate_txt", day)
            host.click("rlattachimg")
            host.pickDocument(doc)
            if (i == 0) host.click("btn_cancel") // the user removes it again
            host.click("btn_send")
            host.click("btn_ok")
            host.start(MyleaveStatus::class.java)
            host.click("img_btn_add")
        }
        // Reads every leave of employee 1004 with status 100, page 1 with 10 per page, straight
        // from the service.
        val leaves = host.post("GetMyLeave", JSONObject().put("CompanyID", "1").put("EmployeeID", "1004").put("Status", "100")
            .put("PageNo", 1).put("PageSize", 10)).getJSONArray("MyLeaveList")
        val images = (0 until leaves.length()).map { leaves.getJSONObject(it).getString("Images") }
        // Sorted extensions: the leave whose file was removed gives "" and the other gives pdf, so
        // a removed file that was still sent would show up as a second pdf.
        assertEquals(images.toString(), listOf("", "pdf"), images.map { it.substringAfterLast('.', "") }.sorted())
    }
}
