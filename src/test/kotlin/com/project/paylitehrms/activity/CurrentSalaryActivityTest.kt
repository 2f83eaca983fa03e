/*
 * Test of the current salary screen. Sara reaches it from the More tab of the bottom navigation.
 * It checks the basic and total salary and the allowance and deduction rows, in order. `shown`
 * counts a list's rows only when both the list and its section are visible.
 */
package com.project.paylitehrms.activity

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.project.paylitehrms.AppHost
import com.project.paylitehrms.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CurrentSalaryActivityTest {
    private val host = AppHost()

    @After
    fun stop() = host.stop()

    /** The rows a list shows, when it and its section are on screen. */
    private fun shown(list: String, section: String): List<String> {
        val rv = host.view(list) as RecyclerView
        if (rv.visibility != View.VISIBLE || host.view(section).visibility != View.VISIBLE) return emptyList()
        return (0 until rv.childCount).map { (rv.getChildAt(it) as TextView).text.toString() }
    }

    @Test
    fun employeeSeesHerSalaryWithItsAllowancesAndDeductions() {
        host.signIn("sara", "sara123")
        (host.view("Below_navigation") as BottomNavigationView).selectedItemId = R.id.b_navigation_more
        // Selecting More only takes effect after the host settles, and only then can
        // `txt_crnt_sal` be clicked.
        host.settle()
        host.click("txt_crnt_sal")
        assertTrue(host.top is CurrentSalaryActivity)
        assertEquals(": AED 7000.00", host.text("txt_basic_sal"))
        // The total is basic plus allowances, 7000 + 3000 + 800 = 10800. The deductions below are
        // not taken off it.
        assertEquals(": AED 10800.00", host.text("txt_total_sal"))
        assertEquals(listOf("Housing : 3000.00", "Transport : 800.00"), shown("rr_allowance", "ll_allowance"))
        assertEquals(listOf("Pension : 350.00", "Loan Recovery : 500.00"), shown("rr_deduction", "ll_deduction"))
    }
}
