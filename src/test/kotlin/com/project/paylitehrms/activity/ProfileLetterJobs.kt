package com.project.paylitehrms.activity

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import androidx.fragment.app.FragmentPagerAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.project.paylitehrms.AppHost
import com.project.paylitehrms.utils.Commonfunctions
import com.project.paylitehrms.utils.Statusconstants
import org.json.JSONObject
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment

/** Steps and looks shared by the profile-change and letter tests (imported member by member). */
internal object ProfileLetter {
    /** The user taps tab [i] of the top screen's tabs; that tab's page. */
    fun AppHost.tab(i: Int): View {
        (view("event_tab_layout") as TabLayout).getTabAt(i)!!.select()
        // Lets the selected page's fragment create its view before requireView() reads it.
        settle()
        return ((view("event_pager") as ViewPager).adapter as FragmentPagerAdapter).getItem(i).requireView()
    }

    /**
     * Looks a view up by its resource name, so tests need no R.id. A missing view fails with its
     * name rather than returning null.
     */
    fun View.find(idName: String): View =
        findViewById(resources.getIdentifier(idName, "id", context.packageName)) ?: throw AssertionError("no view $idName")

    /** The texts shown in this part of the screen, one "id: text" a line. */
    fun View.shown(): String {
        // A hidden view adds nothing, and neither do its children, even if they are visible
        // themselves.
        if (visibility != View.VISIBLE) return ""
        val out = StringBuilder()
        if (this is TextView && text.isNotBlank()) {
            // A text view without an id is written as "-", e.g. "-: Payroll History".
            out.append(if (id > 0) resources.getResourceEntryName(id) else "-").append(": ").append(text).append('\n')
        }
        if (this is ViewGroup) for (i in 0 until childCount) out.append(getChildAt(i).shown())
        return out.toString()
    }

    /** The rows of the list on this page. */
    fun View.rows(): List<View> = (find("rv_showstatus") as RecyclerView).let { rv -> (0 until rv.childCount).map { rv.getChildAt(it) } }

    /** The signed-in employee asks for a letter of [template] from the letter request screen; the thank-you screen. */
    fun AppHost.requestLetter(template: String, purpose: String) {
        start(LetterRequestActivity::class.java, Intent().putExtra(Statusconstants.sourceActivityTag, Statusconstants.fromDashboard))
        // Only rows the RecyclerView has laid out are searched. An unknown template makes first()
        // throw.
        val list = view("rr_letter_template_type") as RecyclerView
        (0 until list.childCount).map { list.getChildAt(it) as RadioButton }.first { it.text == template }.performClick()
        type("et_comment", purpose)
        click("btn_submit")
        assertTrue(screen(), top is ThankyoualertActivity)
    }

    /** The signed-in employee asks for a profile change; the thank-you screen. */
    fun AppHost.requestProfileChange(details: String) {
        start(ProfileChangeRequestActivity::class.java, Intent().putExtra(Statusconstants.sourceActivityTag, Statusconstants.fromDashboard))
        type("et_comment", details)
        click("btn_submit")
        assertTrue(screen(), top is ThankyoualertActivity)
    }

    /** What the stub answers the signed-in user to [method] (api/v10/self/...). */
    fun AppHost.ask(method: String, body: JSONObject) =
        service("self/$method", body, Commonfunctions.get_token(RuntimeEnvironment.getApplication()))

    /** The user is signed out (as the drawer's logout ends) and [user] signs in. */
    fun AppHost.switchTo(user: String, password: String) {
        // Logs out from the top screen the same way the drawer does, then waits for the login
        // screen.
        Commonfunctions.logout_intent(top, "LoginActivity")
        settle()
        assertTrue(screen(), top is LoginActivity)
        signIn(user, password)
    }

    /**
     * The current text of an input field, read as a plain string.
     */
    fun AppHost.typed(idName: String) = (view(idName) as EditText).text.toString()
}
