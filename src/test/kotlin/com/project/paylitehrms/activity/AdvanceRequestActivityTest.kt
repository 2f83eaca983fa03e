/*
 * Tests of the advance request form. Ravi reaches it through the floating action menu.
 * `openAdvanceRequest` returns the type spinner, so tests can choose a type directly. The form
 * checks type, amount, instalments and deduction month in that order before sending. It shows the
 * monthly repayment as soon as both amount and instalment count are numbers. A sent request shows
 * up on the pending tab of the advance list.
 */
package com.project.paylitehrms.activity

import android.widget.Spinner
import com.project.paylitehrms.AppHost
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AdvanceRequestActivityTest {
    private val host = AppHost()

    @After
    fun stop() = host.stop()

    private fun openAdvanceRequest(): Spinner {
        host.signIn("ravi", "ravi123")
        host.click("fab_add_main")
        host.click("fab_advance")
        return host.view("advancetype_spn") as Spinner
    }

    @Test
    fun employeeRequestsAnAdvanceAndSeesItPending() {
        val types = openAdvanceRequest()
        // Position 0 is the prompt entry, so the real types start at position 1.
        assertEquals(listOf("Select Advance type", "Salary Advance", "Housing Advance"), (0 until types.count).map { types.getItemAtPosition(it) })
        types.setSelection(2)
        host.type("advanceAmt", "1200")
        host.type("noinst", "4")
        // The repayment is the amount divided by the instalments, 1200 / 4, shown with two
        // decimals.
        assertEquals("300.00", host.text("repaymentAmt"))
        // Opens the deduction month picker and confirms the month it offers.
        host.click("deductionMnthYear")
        host.click("bt_selected")
        host.type("reason_txt", "School fees")
        host.click("Send")
        assertEquals("Your request has been forwarded for approval.", host.text("tvThankyou1"))
        host.click("btn_ok")
        // `lnr_advnc` opens the advance list. Tab 0 must hold exactly one row, the request just
        // sent.
        host.click("lnr_advnc")
        val pending = AdvExp.texts(AdvExp.rows(AdvExp.tab(host, 0)).single())
        assertTrue(pending, pending.contains("Housing Advance") && pending.contains("AED 1200.00"))
    }

    @Test
    fun requestIsCheckedBeforeItIsSent() {
        val types = openAdvanceRequest()
        // Each click of Send is refused at the first check still failing. The dialog is closed
        // through `okMessage` before the next field is filled.
        host.click("Send") // the "Select Advance type" entry is still chosen
        assertEquals("Please select advance type.", AdvExp.okMessage(host))
        types.setSelection(1)
        host.settle()
        host.click("Send")
        assertEquals("Please enter advance amount.", AdvExp.okMessage(host))
        host.type("advanceAmt", "500")
        host.click("Send")
        assertEquals("Please enter no. of installment.", AdvExp.okMessage(host))
        host.type("noinst", "2")
        host.click("Send")
        assertEquals("Please select valid month for deduction.", AdvExp.okMessage(host))
        assertTrue(host.top is AdvanceRequestActivity)
        // The stub's status-100 list for Ravi is empty, so none of the refused sends reached the
        // server.
        assertEquals(0, AdvExp.ravis(host, "GetMyAdvance", "MyAdvanceList", "100").length())
    }

    @Test
    fun repaymentIsShownOnlyForAnAmountSpreadOverInstalments() {
        openAdvanceRequest()
        host.type("noinst", "4")
        // A lone "." is not a number, so no repayment is shown even though the instalment count is
        // set.
        host.type("advanceAmt", ".")
        assertEquals("", host.text("repaymentAmt"))
        host.type("advanceAmt", "1200")
        assertEquals("300.00", host.text("repaymentAmt"))
        // With zero instalments no repayment is shown, so there is no division by zero.
        host.type("noinst", "0")
        assertEquals("", host.text("repaymentAmt"))
    }
}
