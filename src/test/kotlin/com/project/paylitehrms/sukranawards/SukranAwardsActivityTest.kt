/*
 * These tests cover the awards landing screen for a plain employee. With no approved nomination,
 * the screen shows the empty message, offers the nominate link and hides the approve link. A
 * nomination is then posted and decided with mode 101 through applyNomination, using the ReturnId
 * of the first reply. After that, the winners list must show this month's winner, either after
 * reopening the screen from the drawer or after calling get_data directly.
 */
package com.project.paylitehrms.sukranawards

import android.view.View
import com.project.paylitehrms.AppHost
import com.project.paylitehrms.activity.SukranAwardsActivity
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
class SukranAwardsActivityTest {
    private val host = AppHost()

    @After
    fun stop() = host.stop()

    @Test
    fun winnersOfTheMonthAreListedAndAnEmployeeMayNominate() {
        host.signIn("ravi", "ravi123")
        host.drawerItem("nav_app_sukran_award")
        assertTrue(host.screen(), host.screen().contains("There is no winner yet."))
        assertEquals("Nominate an employee", host.text("txt_su_rqst"))
        assertEquals(View.VISIBLE, host.view("txt_su_rqst").visibility) // CompanyIdentityVerification said yes
        assertEquals(View.GONE, host.view("txt_su_apprvl").visibility) // an employee approves nothing
        // Leaving the screen means the drawer below opens it anew, so the winners load after the
        // approval.
        host.back()
        // The service's ReturnId for the new nomination is the id that the deciding request below
        // refers to.
        val id = host.applyNomination("1004", nominee = "1002", value = "2", reason = "Closed the month").getString("ReturnId")
        host.applyNomination("1001", mode = "101", nomination = id)
        host.drawerItem("nav_app_sukran_award")
        val now = LocalDate.now()
        val winners = texts(host.view("rv_sukran_winner"))
        // Only the text before "Department" is compared, which covers the header with the current
        // English month and year, the winner, the value, the code and the branch.
        assertEquals("Shukran Award ${now.month.getDisplayName(TextStyle.FULL, Locale.ENGLISH)} ${now.year}\nSara Mathew\nTeamwork\n" +
            "Employee code:  EMP002\nBranch:  Dubai Head Office\n", winners.substringBefore("Department"))
        // The empty-state block stays hidden once there is a winner.
        assertEquals(View.GONE, host.view("rltv_sukran_winner").visibility)
    }

    @Test
    fun aRefreshAfterAnEmptyListShowsTheNewWinners() {
        host.signIn("ravi", "ravi123")
        host.drawerItem("nav_app_sukran_award")
        assertTrue(host.screen(), host.screen().contains("There is no winner yet."))
        val id = host.applyNomination("1004", nominee = "1002", value = "2", reason = "Closed the month").getString("ReturnId")
        host.applyNomination("1001", mode = "101", nomination = id)
        (host.top as SukranAwardsActivity).get_data() // what a pull to refresh asks for
        host.settle()
        assertEquals(View.VISIBLE, host.view("rv_sukran_winner").visibility)
        assertTrue(host.screen(), texts(host.view("rv_sukran_winner")).contains("Sara Mathew"))
        assertEquals(View.GONE, host.view("rltv_sukran_winner").visibility)
    }
}
