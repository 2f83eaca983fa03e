/*
 * Checks the signed-in home screen's navigation. This covers bottom tabs and drawer items that
 * swap the fragment in container_body, drawer items that start other activities, which drawer
 * items each account sees, and the rows and floating buttons of the request, More and approval
 * hubs. opens() clicks a view and reads the activity that Robolectric recorded as started, while
 * shown() reads the fragment currently in the container. Both work on whichever activity is on top
 * of the host.
 */
package com.project.paylitehrms.activity

import android.content.Intent
import android.view.View
import androidx.fragment.app.Fragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.navigation.NavigationView
import com.project.paylitehrms.AppHost
import com.project.paylitehrms.R
import com.project.paylitehrms.fragments.ApplicationRequestFragment
import com.project.paylitehrms.fragments.Attendance
import com.project.paylitehrms.fragments.DashFragment
import com.project.paylitehrms.fragments.MoreFragment
import com.project.paylitehrms.fragments.MyDocumentsFragment
import com.project.paylitehrms.fragments.PayrollHistoryFragment
import com.project.paylitehrms.fragments.PublicHolidysFragment
import com.project.paylitehrms.utils.Statusconstants
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NavigationDrawerTest {
    private val host = AppHost()

    @After
    fun stop() = host.stop()

    /**
     * This is a getter, so it looks up the drawer on the current top screen each time, including
     * after a recreate.
     */
    private val drawer get() = host.view("nav_view") as NavigationView

    /** The screen a click on [idName] starts (left unstarted here); null when it starts none. */
    private fun opens(idName: String): String? {
        host.view(idName).performClick()
        // Robolectric records started activities without running them. nextStartedActivity takes
        // the oldest recorded intent off the queue, so each call consumes one intent, and the safe
        // calls return null when none was recorded.
        return shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.component?.className
    }

    private fun shown(): Class<out Fragment> =
        (host.top as NavigationDrawer).supportFragmentManager.findFragmentById(R.id.container_body)!!.javaClass

    @Test
    fun drawerAndBottomTabsOpenTheirScreens() {
        host.signIn("omar", "omar123")
        val tabs = listOf(R.id.b_navigation_request to ApplicationRequestFragment::class.java, R.id.b_navigation_attendance to Attendance::class.java,
            R.id.b_navigation_more to MoreFragment::class.java, R.id.b_navigation_home to DashFragment::class.java)
        for ((tab, fragment) in tabs) {
            (host.view("Below_navigation") as BottomNavigationView).selectedItemId = tab
            host.settle()
            // Each tab must replace the fragment in container_body with its own fragment class.
            assertEquals(fragment, shown())
        }
        // nav_more and nav_about_paylite both show MoreFragment, and the list ends on the
        // dashboard.
        val pages = listOf(R.id.nav_app_request to ApplicationRequestFragment::class.java, R.id.nav_time_attendnc to Attendance::class.java,
            R.id.nav_more to MoreFragment::class.java, R.id.nav_pay_his to PayrollHistoryFragment::class.java,
            R.id.nav_pub_holiday to PublicHolidysFragment::class.java, R.id.nav_my_doc to MyDocumentsFragment::class.java,
            R.id.nav_about_paylite to MoreFragment::class.java, R.id.nav_dashboard to DashFragment::class.java)
        for ((item, fragment) in pages) {
            // performIdentifierAction runs the menu's item handler as a tap would, with no flags.
            drawer.menu.performIdentifierAction(item, 0)
            host.settle()
            assertEquals(fragment, shown())
        }
        val screens = listOf(R.id.nav_my_profile to ProfileActivity::class.java, R.id.nav_app_approval to ApplicationApproval::class.java,
            R.id.nav_app_sukran_award to SukranAwardsActivity::class.java)
        // These items start activities instead of swapping fragments. Each must be visible to this
        // account, and its intent is taken off Robolectric's queue before the next item is tried.
        for ((item, screen) in screens) {
            assertTrue(drawer.menu.findItem(item).isVisible)
            drawer.menu.performIdentifierAction(item, 0)
            assertEquals(screen.name, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.component!!.className)
            host.settle()
        }
    }

    @Test
    fun eachDrawerPageSurvivesARotation() {
        host.signIn("omar", "omar123")
        for (item in listOf(R.id.nav_app_request, R.id.nav_pay_his, R.id.nav_pub_holiday, R.id.nav_my_doc, R.id.nav_about_paylite, R.id.nav_dashboard)) {
            drawer.menu.performIdentifierAction(item, 0)
            host.settle()
            host.recreate() // the page comes back from the saved state; the drawer then opens the dashboard
            assertEquals(DashFragment::class.java, shown())
        }
    }

    @Test
    fun approvalsOnlyForManagersAndHrAwardsOnlyForTheAwardsAccounts() {
        host.signIn("ravi", "ravi123")
        // The first account has no approval item but does have the awards item. The second
        // sign-in, which passes a third value, has the reverse.
        assertFalse(drawer.menu.findItem(R.id.nav_app_approval).isVisible)
        assertTrue(drawer.menu.findItem(R.id.nav_app_sukran_award).isVisible)
        host.click("btn_logout_nav")

        host.signIn("john", "john123", "20145")
        assertTrue(drawer.menu.findItem(R.id.nav_app_approval).isVisible)
        assertFalse(drawer.menu.findItem(R.id.nav_app_sukran_award).isVisible)
    }

    @Test
    fun requestHubOpensEachStatusListAndEachNewRequestFromTheRequestsTab() {
        host.signIn("ravi", "ravi123")
        (host.view("Below_navigation") as BottomNavigationView).selectedItemId = R.id.b_navigation_request
        host.settle()
        // Each row of the Requests tab must open its own status screen.
        val lists = listOf("txt_lv_application" to MyleaveStatus::class.java, "txt_advnc_application" to MyAdvanceStatus::class.java,
            "txt_expns_application" to MyExpenseStatus::class.java, "txt_chng_profile_application" to MyProfileStatus::class.java,
            "txt_letter_application" to MyLetterStatus::class.java)
        for ((row, screen) in lists) assertEquals(screen.name, opens(row))

        val requests = listOf("fab_leave" to LeaveRequest::class.java, "fab_advance" to AdvanceRequestActivity::class.java,
            "fab_expense" to ExpenseRequestActivity::class.java, "fab_profile" to ProfileChangeRequestActivity::class.java,
            "fab_letter" to LetterRequestActivity::class.java)
        for ((item, screen) in requests) {
            // The main button is clicked on every pass, and the sub-button must then be visible
            // before it is tapped.
            host.click("fab_add_main")
            assertEquals(item, View.VISIBLE, host.view(item).visibility)
            host.view(item).performClick()
            val intent: Intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
            assertEquals(screen.name, intent.component!!.className)
            // Every new-request intent must carry fromDashboard under sourceActivityTag.
            assertEquals(Statusconstants.fromDashboard, intent.getStringExtra(Statusconstants.sourceActivityTag))
            host.settle()
        }
    }

    @Test
    fun approvalHubAndMoreOpenTheirPages() {
        host.signIn("omar", "omar123")
        (host.view("Below_navigation") as BottomNavigationView).selectedItemId = R.id.b_navigation_more
        host.settle()
        // Each row of the More tab must start its own screen, and opens() consumes the intent each
        // time.
        val more = listOf("txt_my_profile" to ProfileActivity::class.java, "txt_lv_balance" to LeaveBalanceActivity::class.java,
            "txt_lv_calendar" to LeaveCalendarActivity::class.java, "txt_advnc_outstanding" to AdvanceOutstandingActivity::class.java,
            "txt_crnt_sal" to CurrentSalaryActivity::class.java, "txt_doc_expiry" to DocumentExpiryActivity::class.java,
            "txt_my_dependent" to MyDependentActivity::class.java, "txt_emp_directory" to EmployeeDirActivity::class.java)
        for ((row, screen) in more) assertEquals(screen.name, opens(row))

        // Unlike the rows above, the approval item's screen is expected to be on top after
        // settling, so that its own rows can be clicked.
        drawer.menu.performIdentifierAction(R.id.nav_app_approval, 0)
        host.settle()
        assertTrue(host.screen(), host.top is ApplicationApproval)
        // The approval hub reuses the request hub's leave, advance and expense row ids but opens
        // the approval tab screens.
        val approvals = listOf("txt_lv_application" to ApprovalLeaveTab::class.java, "txt_advnc_application" to ApprovalAdvanceTab::class.java,
            "txt_expns_application" to ApprovalExpenseTab::class.java, "txt_prfl_chng_approve" to ApprovalProfileTab::class.java,
            "txt_letter_approve" to ApprovalLetterTab::class.java)
        for ((row, screen) in approvals) assertEquals(screen.name, opens(row))
    }
}
