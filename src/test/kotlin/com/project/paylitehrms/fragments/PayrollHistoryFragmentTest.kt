/*
 * Checks the payroll history screen, opened from the navigation drawer: the month list, the in-app
 * payslip viewer and the download hand-off. The viewer is checked through its intent extras, the
 * URL its WebView loaded and the PDF copy it saves.
 */
package com.project.paylitehrms.fragments

import android.content.Intent
import android.os.Looper
import android.webkit.WebView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.navigation.NavigationView
import com.project.paylitehrms.AppHost
import com.project.paylitehrms.R
import com.project.paylitehrms.activity.WebViewActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PayrollHistoryFragmentTest {
    private val host = AppHost()

    @After
    fun stop() = host.stop()

    @Test
    fun employeeSeesHisPayrollMonthsViewsAPayslipAndDownloadsIt() {
        host.signIn("ravi", "ravi123")
        (host.view("nav_view") as NavigationView).menu.performIdentifierAction(R.id.nav_pay_his, 0)
        host.settle()
        // The comment's months come from the stub's payroll data for this employee.
        assertEquals(6, (host.view("rv_payroll") as RecyclerView).adapter!!.itemCount) // Jan..Jun 2025
        // "-" is the screen dump's name for a TextView without an id, here the title. The list
        // starts with the newest month.
        assertTrue(host.screen(), host.screen().startsWith("-: Payroll History\ntxt_mnth: 6/2025\ntxt_sal: 8200.00 AED\ntxt_mnth: 5/2025\n"))

        // The first img_print found belongs to the top row, the newest month.
        host.click("img_print") // the newest month's payslip, shown in the app
        val viewer = host.top as WebViewActivity
        val url = host.server.baseUrl() + "files/payslip/1004/1/2025-06.pdf"
        assertEquals(url, viewer.intent.getStringExtra("URL"))
        assertEquals("6-2025 Payslip", viewer.intent.getStringExtra("FILE_NAME"))
        // The WebView loads another page that takes the PDF's address as its encoded url
        // parameter.
        assertTrue(shadowOf(host.view("wb_view") as WebView).lastLoadedUrl.endsWith("url=" + android.net.Uri.encode(url)))
        assertTrue(host.waitFor { (viewer.pdfFile?.length() ?: 0) > 0 }) // the copy kept for mail and print
        val pdf = viewer.pdfFile!!.readText()
        assertTrue(pdf, pdf.startsWith("%PDF") && pdf.contains("Payslip June 2025") && pdf.contains("Employee: Ravi Kumar"))

        // Back to the list, whose rows also carry the download button.
        host.back()
        host.view("img_download").performClick() // handed to the system, which opens or saves the file
        val app = RuntimeEnvironment.getApplication()
        val end = System.currentTimeMillis() + 10000
        // Gives the main looper and any background work up to ten seconds to start the download
        // intent. peek leaves the intent in place for the nextStartedActivity that follows.
        while (shadowOf(app).peekNextStartedActivity() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(50)
        }
        val download = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, download.action)
        // The system is handed the same payslip URL that the viewer showed.
        assertEquals(url, download.dataString)
    }
}
