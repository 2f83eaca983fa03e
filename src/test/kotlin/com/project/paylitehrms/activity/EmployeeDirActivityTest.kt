/*
 * Drives the employee directory through AppHost as a signed-in user. It opens the More tab of the
 * bottom navigation, enters the directory, searches with the keyboard's search key, and reads the
 * listed names back from the screen dump. The tests cover search by name, by code and by e-mail,
 * the call and mail buttons on a found row, the empty-result message, and paging. Paging is
 * controlled by the mutable global Statusconstants.PAGE_SIZE_EMP_DIR. Tests that change it rely on
 * stop() putting back the value captured when the test class was built.
 */
package com.project.paylitehrms.activity

import android.content.Intent
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.project.paylitehrms.AppHost
import com.project.paylitehrms.R
import com.project.paylitehrms.utils.Statusconstants
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1000dp") // a tall screen, so that every row of the lists is laid out
class EmployeeDirActivityTest {
    private val host = AppHost()
    /**
     * Read before any test body assigns a smaller size, so stop() can restore the value the tests
     * found.
     */
    private val pageSize = Statusconstants.PAGE_SIZE_EMP_DIR

    @After
    fun stop() {
        Statusconstants.PAGE_SIZE_EMP_DIR = pageSize
        host.stop()
    }

    private fun openDirectory() {
        host.signIn("omar", "omar123")
        (host.view("Below_navigation") as BottomNavigationView).selectedItemId = R.id.b_navigation_more
        host.settle()
        host.click("txt_emp_directory")
    }

    /** The user types [text] into the search box and presses the keyboard's search key. */
    private fun search(text: String) {
        host.type("etDirSearch", text)
        (host.view("etDirSearch") as EditText).onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        host.settle()
    }

    /**
     * Each row's name appears in the dump as a line "dir_empname_txt: <name>". Filtering on that
     * prefix gives the names in on-screen order, or an empty list when no row is shown.
     */
    private fun names() = host.screen().lines().filter { it.startsWith("dir_empname_txt: ") }.map { it.removePrefix("dir_empname_txt: ") }

    @Test
    fun searchesByNameCodeAndEmailEachFindTheirPersonWhoCanBeCalledOrMailed() {
        openDirectory()
        // Before any search, with the default page size, all four employees come back sorted by
        // name.
        assertEquals(listOf("Lina Costa", "Omar Haddad", "Ravi Kumar", "Sara Mathew"), names())
        search("ravi")
        assertEquals(listOf("Ravi Kumar"), names())
        // The employee code selects a single row, so a code search narrows the list to one person
        // just as a name search does.
        search("EMP003")
        assertEquals(listOf("Lina Costa"), names())
        search("sara.mathew@paylite-demo.example") // sent as an e-mail, the earlier terms dropped
        assertEquals(listOf("Sara Mathew"), names())

        // The application's shadow records every started activity, so nextStartedActivity reads
        // back the intent of each click, in order.
        val app = shadowOf(RuntimeEnvironment.getApplication())
        host.view("dir_emp_phone").performClick()
        val call = app.nextStartedActivity
        assertEquals(Intent.ACTION_CALL, call.action)
        assertEquals("tel:0501234002", call.dataString)
        host.view("dir_emp_mail").performClick()
        // The started intent carries the SENDTO intent under EXTRA_INTENT, as a chooser does. The
        // address is rebuilt from the scheme-specific part of that intent's data.
        val mail = app.nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("mailto:sara.mathew@paylite-demo.example", "mailto:" + mail.data!!.schemeSpecificPart)
    }

    @Test
    fun aSearchThatFindsNoOneSaysSoAndTheNextSearchShowsItsPeople() {
        openDirectory()
        search("nobody")
        // The screen dump doubles as the assertion message, so a failure prints what was shown.
        assertTrue(host.screen(), host.screen().contains("tvEmpdirNoRecord: No records found") && names().isEmpty())
        search("omar")
        assertEquals(listOf("Omar Haddad"), names())
        // Once a search finds someone, the dump must no longer list the no-record view at all.
        assertTrue(host.screen(), !host.screen().contains("tvEmpdirNoRecord"))
    }

    @Test
    fun theNextPageIsLoadedWhenTheListIsScrolledToItsEnd() {
        // With pages of 2, the four employees need two pages. The tall screen from the class
        // config lays out both rows of the first page, so the list reaches its end and the second
        // page is loaded: 2 + 2 gives 4.
        Statusconstants.PAGE_SIZE_EMP_DIR = 2
        openDirectory()
        assertEquals(4, (host.view("rvEmpDirSearch") as RecyclerView).adapter!!.itemCount)
    }

    @Test
    @Config(qualifiers = "h300dp") // a short screen: the first page fills it
    fun scrollingOnWhileTheNextPageLoadsAsksForItOnce() {
        // Pages of 3 on a 300dp screen: the first page alone fills the view, so no second page
        // loads until the user scrolls.
        Statusconstants.PAGE_SIZE_EMP_DIR = 3
        openDirectory()
        val list = host.view("rvEmpDirSearch") as RecyclerView
        assertEquals(3, list.adapter!!.itemCount)
        list.scrollBy(0, 2000) // to the end: the next page is asked for
        list.scrollBy(0, -10) // and the user goes on scrolling before it comes
        list.scrollBy(0, 10)
        host.settle()
        // The single remaining employee arrives once: 3 + 1 gives 4.
        assertEquals(4, list.adapter!!.itemCount)
    }
}
