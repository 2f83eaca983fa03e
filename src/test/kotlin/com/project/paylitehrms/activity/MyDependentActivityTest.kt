/*
 * Opens the dependents screen through the More tab of the bottom navigation. It then checks the
 * last lines of the screen text, which hold either the dependent rows or the empty message.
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
class MyDependentActivityTest {
    private val host = AppHost()

    @After
    fun stop() = host.stop()

    private fun openDependents(user: String) {
        // Each password is the user name plus "123", so user "x" signs in with "x123".
        host.signIn(user, "${user}123")
        (host.view("Below_navigation") as BottomNavigationView).selectedItemId = R.id.b_navigation_more
        host.settle()
        host.click("txt_my_dependent")
    }

    @Test
    fun employeeSeesHerDependents() {
        openDependents("sara")
        // endsWith checks only the trailing list lines, not the header above them.
        assertTrue(host.screen(), host.screen().endsWith("tv_doc_name: Anil Mathew\ntv_relation: Spouse\ntv_doj: Dependent since: 01/01/2021\n"))
    }

    @Test
    fun employeeWithoutDependentsIsToldSo() {
        openDependents("ravi")
        assertTrue(host.screen(), host.screen().endsWith("txt_header: My Dependents\ntxt_dependents_msg: No dependents found\n"))
    }
}
