/*
 * Checks the others-on-leave section that an approver sees on a leave request, and the full list
 * screen behind it. It then checks the same screen for a month in which nobody is on leave.
 */
package com.project.paylitehrms.activity

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.project.paylitehrms.AppHost
import com.project.paylitehrms.utils.Statusconstants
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
class OthersOnLeaveActivityTest {
    private val host = AppHost()

    @After
    fun stop() = host.stop()

    @Test
    fun approverSeesWhoElseIsOffThatMonthWithTheirPictures() {
        host.signIn("omar", "omar123")
        val day = weekdayThisMonth()
        // The leave approved this month fills the section. The second leave stays pending, so the
        // single card clicked below is its request.
        host.decideLeave(host.applyLeave("1002", day), 101)
        host.applyLeave("1004", weekdaysNextSpring(1)[0])
        host.start(ApprovalLeaveTab::class.java)
        host.click("card_view")

        val today = LocalDate.now()
        val month = today.month.getDisplayName(TextStyle.FULL, Locale.getDefault())
        // The header is built from today's month name in the default locale and from the current
        // year.
        assertEquals("Others on leave ( $month , ${today.year} )", host.text("tv_othersleave"))
        val avatar = host.view("img_olv3") as SimpleDraweeView
        // The avatar's controller string holds the photo URL of the employee on leave, and
        // img_olv2 stays hidden.
        assertTrue(avatar.controller.toString(), avatar.controller.toString().contains("files/photo/1002.png"))
        assertEquals(View.GONE, host.view("img_olv2").visibility)

        host.click("rrOthersOnleave")
        assertTrue(host.top is OthersOnLeaveActivity)
        val screen = host.screen()
        assertTrue(screen, screen.contains("txt_otherlv_date: Month of $month, ${today.year}\n"))
        // A one-day leave reads "1 days".
        assertTrue(screen, screen.contains("other_emp_txt: Sara Mathew\nemp_lv_date: 1 days\nemp_lv_status: Annual Leave\n"))
        val row = (host.view("rvOthersleave") as RecyclerView).getChildAt(0)
        val picture = row.child<SimpleDraweeView>("approve_lv_emp_image").controller.toString()
        assertTrue(picture, picture.contains("files/photo/1002.png"))

        // a month nobody is off: the screen's failure handler
        host.start(OthersOnLeaveActivity::class.java, Intent().putExtra(Statusconstants.INTENT_OTHERS_LV_YEAR, "${today.year + 1}")
            .putExtra(Statusconstants.INTENT_OTHERS_LV_MONTH, "03").putExtra(Statusconstants.INTENT_OTHERS_MONTH_NM, "March"))
        assertEquals("No Record Found", host.text("txt"))
        assertEquals(View.GONE, host.view("swipeRefreshLayout").visibility)
    }
}
