/*
 * These tests cover the nomination form. An employee opens it from the awards screen and picks a
 * colleague through a searchable list. The employee then chooses a company value from a spinner,
 * gives a reason and submits. The form checks the nominee, the value and the reason in that order,
 * each with an alert dismissed by btn_yes_one. A nomination the form accepts can still be refused
 * by the service when the same nominee was already nominated in the month.
 */
package com.project.paylitehrms.sukranawards

import com.project.paylitehrms.AppHost
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.time.LocalDate
import java.time.format.TextStyle
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class SukranRequestActivityTest {
    private val host = AppHost()

    @After
    fun stop() = host.stop()

    @Test
    fun employeeNominatesAColleagueForACompanyValue() {
        host.signIn("ravi", "ravi123")
        host.drawerItem("nav_app_sukran_award")
        host.click("txt_su_rqst")
        val now = LocalDate.now()
        // The form's month is the current one, as its full English name followed by the year.
        assertEquals("${now.month.getDisplayName(TextStyle.FULL, Locale.ENGLISH)} ${now.year}", host.text("txt_month_year"))
        // Entry 0 is a prompt, so pick position 2 means Teamwork and position 1 means Integrity.
        assertEquals(listOf("Select company value", "Integrity", "Teamwork", "Customer First", "Innovation"), host.spinnerEntries("spn_company_value"))
        host.click("txt_nominee")
        // Searching "sar" narrows the list to a single colleague.
        host.type("etDirSearch", "sar")
        assertEquals("Sara Mathew\nDubai Head Office\n", texts(host.view("rv_nomination_lst")))
        host.click("card_view")
        assertEquals("Sara Mathew\nDubai Head Office", host.text("txt_nominee"))
        host.pick("spn_company_value", 2)
        host.type("et_reason", "Stayed late to close the month")
        host.click("btn_submit")
        assertEquals("Your request has been forwarded for approval.", host.text("tvThankyou1"))
        host.click("btn_ok")
        host.drawerItem("nav_app_sukran_award")
        host.click("txt_nomination")
        // host.screen() prefixes each text with its view id, so the test looks for the txt_nom
        // line of the new pending nomination.
        assertTrue(host.screen(), host.screen().contains("txt_nom: Sara Mathew is nominated by Ravi Kumar for Teamwork (pending)"))
    }

    @Test
    fun clearingTheNomineeSearchListsEveryoneAgain() {
        host.signIn("ravi", "ravi123")
        host.drawerItem("nav_app_sukran_award")
        host.click("txt_su_rqst")
        host.click("txt_nominee")
        // The full list is captured before any search, to compare with after the search is
        // cleared.
        val everyone = texts(host.view("rv_nomination_lst"))
        host.type("etDirSearch", "sar")
        assertEquals("Sara Mathew\nDubai Head Office\n", texts(host.view("rv_nomination_lst")))
        // An empty search must restore every row, not leave the last filtered result.
        host.type("etDirSearch", "")
        assertEquals(everyone, texts(host.view("rv_nomination_lst")))
    }

    @Test
    fun formSaysWhatIsMissingAndTheServiceRefusesTheSameNomineeTwiceAMonth() {
        // This earlier nomination of the same nominee, with the default empty MonthID, sets up the
        // refusal at the end.
        host.applyNomination("1004", nominee = "1002", value = "1", reason = "Helped a customer")
        host.signIn("ravi", "ravi123")
        host.drawerItem("nav_app_sukran_award")
        host.click("txt_su_rqst")
        // With nothing filled in, the first complaint is the missing nominee.
        host.click("btn_submit")
        assertEquals("Please select an employee to nominate.", host.text("txt"))
        host.click("btn_yes_one")
        host.click("txt_nominee")
        host.type("etDirSearch", "sara")
        host.click("card_view")
        host.click("btn_submit")
        assertEquals("Please select a company value.", host.text("txt"))
        host.click("btn_yes_one")
        // The value chosen does not matter for the refusal, which is about the nominee alone.
        host.pick("spn_company_value", 1)
        host.click("btn_submit")
        assertEquals("Reason field cannot be empty.", host.text("txt"))
        host.click("btn_yes_one")
        host.type("et_reason", "Helped another customer")
        host.click("btn_submit")
        // All three form checks now pass, and the refusal comes back from the service as an alert.
        assertEquals("You have already nominated Sara Mathew this month", host.text("txt"))
    }
}
