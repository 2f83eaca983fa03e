/*
 * This test covers the list of all nominations opened from the awards screen. The list first shows
 * its empty message. After two nominations are posted straight to the service, the list shows both
 * with their status, newest first. The test then opens the newest one read-only.
 */
package com.project.paylitehrms.sukranawards

import android.view.View
import com.project.paylitehrms.AppHost
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SukranNominationTest {
    private val host = AppHost()

    @After
    fun stop() = host.stop()

    @Test
    fun allNominationsAreListedAndOneOpensReadOnly() {
        host.signIn("ravi", "ravi123")
        host.drawerItem("nav_app_sukran_award")
        host.click("txt_nomination")
        assertEquals("There is no nomination.", host.text("txt_msg"))
        // The test goes back, so the list is opened again below and loads the two new nominations.
        host.back()
        host.applyNomination("1002", nominee = "1003", value = "1", reason = "Found the payroll slip")
        host.applyNomination("1004", nominee = "1002", value = "2", reason = "Stayed late to close the month")
        host.click("txt_nomination") // newest first
        assertEquals("Sara Mathew is nominated by Ravi Kumar for Teamwork (pending)\n" +
            "Lina Costa is nominated by Sara Mathew for Integrity (pending)\n", texts(host.view("rv_nomination_lst")))
        // The first card_view found is the top row, which is the nomination posted second.
        host.click("card_view")
        assertEquals("Shukran Award Nomination", host.text("txt_header"))
        assertEquals("Sara Mathew\nDubai Head Office", host.text("txt_nominee"))
        assertEquals("Ravi Kumar\nSharjah Branch", host.text("txt_nominated_by"))
        assertEquals("Teamwork", host.text("txt_company_value"))
        assertEquals("Stayed late to close the month", host.text("et_reason"))
        // The detail is read-only: the reason cannot be edited and there is no submit button.
        assertFalse(host.view("et_reason").isEnabled)
        assertEquals(View.GONE, host.view("btn_submit").visibility)
        // Only the presence of a month and year is checked, not its exact text.
        assertTrue(host.text("txt_month_year").isNotBlank())
    }
}
