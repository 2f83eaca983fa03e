/*
 * Requests letters as an employee user from My letters, checking the results with the
 * ProfileLetter helpers: tab reads a status tab of the list and ask queries the service. One test
 * picks the first template, gives a purpose, submits and finds the request in the pending tab. The
 * other shows that the purpose is checked before the template, and that a refused request never
 * reaches the service.
 */
package com.project.paylitehrms.activity

import android.widget.RadioButton
import androidx.recyclerview.widget.RecyclerView
import com.project.paylitehrms.AppHost
import com.project.paylitehrms.activity.ProfileLetter.ask
import com.project.paylitehrms.activity.ProfileLetter.shown
import com.project.paylitehrms.activity.ProfileLetter.tab
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h780dp") // a phone tall enough to show the three templates
class LetterRequestActivityTest {
    private val host = AppHost()

    @After
    fun stop() = host.stop()

    /**
     * Each child of the template list is a RadioButton. Only laid-out rows are returned, which is
     * why the class asks for a tall screen.
     */
    private fun templates(): List<RadioButton> =
        (host.view("rr_letter_template_type") as RecyclerView).let { rv -> (0 until rv.childCount).map { rv.getChildAt(it) as RadioButton } }

    @Test
    fun employeeRequestsASalaryCertificateAndSeesItPending() {
        host.signIn("ravi", "ravi123")
        host.start(MyLetterStatus::class.java)
        host.click("img_btn_add")
        // The three templates are listed in this order, so index 0 picks the first.
        assertEquals(listOf("Salary Certificate", "Employment Certificate", "No Objection Certificate"), templates().map { it.text.toString() })
        templates()[0].performClick()
        host.type("et_comment", "For my bank loan")
        host.click("btn_submit")
        assertEquals("Your request has been forwarded for approval.", host.text("tvThankyou1"))

        host.start(MyLetterStatus::class.java)
        // Tab 0 is read, and the new request must appear in it.
        val pending = host.tab(0)
        assertTrue(pending.shown(), pending.shown().contains("Salary Certificate"))
    }

    @Test
    fun purposeAndTemplateAreRequired() {
        host.signIn("ravi", "ravi123")
        host.start(MyLetterStatus::class.java)
        host.click("img_btn_add")
        host.click("btn_submit")
        assertEquals("Request Details cannot be blank.", host.text("txt"))
        host.click("btn_yes_one")
        host.type("et_comment", "For my visa")
        host.click("btn_submit")
        assertEquals("Please Select Template Name.", host.text("txt"))
        // Asking the service for this company's letters with status 100 must return its no-record
        // message.
        val mine = host.ask("GetMyLetters", JSONObject().put("CompanyID", "1").put("Status", "100"))
        assertTrue(mine.toString(), mine.getString("Message").contains("No Record found"))
    }
}
