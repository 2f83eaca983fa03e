/*
 * Test of the document expiry screen, reached by Sara from the More tab. It checks which documents
 * are listed and with which dates, relative to today.
 */
package com.project.paylitehrms.activity

import com.google.android.material.bottomnavigation.BottomNavigationView
import com.project.paylitehrms.AppHost
import com.project.paylitehrms.R
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.time.LocalDate
import java.time.format.DateTimeFormatter

@RunWith(RobolectricTestRunner::class)
class DocumentExpiryActivityTest {
    private val host = AppHost()

    @After
    fun stop() = host.stop()

    @Test
    fun employeeSeesHerExpiredAndExpiringDocumentsWithTheirDates() {
        host.signIn("sara", "sara123")
        (host.view("Below_navigation") as BottomNavigationView).selectedItemId = R.id.b_navigation_more
        host.settle()
        host.click("txt_doc_expiry")
        // `dmy` gives today plus the given days as dd/MM/yyyy. The screen must end with the
        // passport (expired 5 days ago) and then the labour card (expiring today), in that order.
        fun dmy(days: Long) = LocalDate.now().plusDays(days).format(DateTimeFormatter.ofPattern("dd/MM/yyyy"))
        // the driving license expires in 40 days: not yet listed
        assertTrue(host.screen(), host.top is DocumentExpiryActivity && host.screen().endsWith(
            "txt_doc: Passport\ntxt_doc_dt: ${dmy(-5)}\ntxt_doc: Labour Card\ntxt_doc_dt: ${dmy(0)}\n"))
    }
}
