/*
 * Opens the profile screen from the More tab and checks the work details shown first. It then
 * checks the contact details after switching the radio button.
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

@RunWith(RobolectricTestRunner::class)
class ProfileActivityTest {
    private val host = AppHost()

    @After
    fun stop() = host.stop()

    @Test
    fun employeeSeesHerWorkAndContactDetails() {
        host.signIn("sara", "sara123")
        (host.view("Below_navigation") as BottomNavigationView).selectedItemId = R.id.b_navigation_more
        host.settle()
        host.click("txt_my_profile")
        val work = host.screen()
        // Reads the screen as "id: text" lines. The employee name and code, designation, joining
        // date and reporting manager must all be present.
        assertTrue(work, host.top is ProfileActivity && work.contains("txt_empname: Sara Mathew ( EMP002 )\n") && work.contains("txt_designation: Accountant\n")
            && work.contains("txt_doj: Joining Date 15/08/2019\n") && work.contains("txt_reported_name: Reported To Name: Omar Haddad\n"))

        host.click("radio_contact_details")
        val contact = host.screen()
        // The contact lines must appear and the designation line must be gone, so the two sections
        // are never shown together.
        assertTrue(contact, contact.contains("txt_email_id: Email ID: sara.mathew@paylite-demo.example\n")
            && contact.contains("txt_contact_no: Contact Number: 0501234002\n") && !contact.contains("txt_designation"))
    }
}
