package com.project.paylitehrms.sukranawards

import android.view.View
import android.view.ViewGroup
import android.widget.Spinner
import android.widget.TextView
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.material.navigation.NavigationView
import com.google.android.material.tabs.TabLayout
import com.project.paylitehrms.AppHost
import org.json.JSONObject

/** What the awards tests do as a user: the drawer, spinners, tabs, and what one tab page shows. */

fun AppHost.drawerItem(idName: String) {
    val act = top
    // getIdentifier gives 0 for an unknown name, and then no view is found.
    val drawer = act.findViewById<NavigationView>(act.resources.getIdentifier("nav_view", "id", act.packageName))
    drawer.menu.performIdentifierAction(act.resources.getIdentifier(idName, "id", act.packageName), 0)
    // Lets the chosen screen open before the caller looks at it.
    settle()
}

/** The user picks the entry at [position] of a spinner. */
fun AppHost.pick(idName: String, position: Int) {
    (view(idName) as Spinner).setSelection(position)
    // Settles so that whatever the selection starts has finished.
    settle()
}

fun AppHost.spinnerEntries(idName: String): List<String> {
    val adapter = (view(idName) as Spinner).adapter
    // Every entry in adapter order, including a prompt at position 0 where there is one.
    return (0 until adapter.count).map { adapter.getItem(it).toString() }
}

/** The user taps the tab at [position] of the approval screen. */
fun AppHost.tab(position: Int) {
    (view("event_tab_layout") as TabLayout).getTabAt(position)!!.select()
    settle()
}

/** The page of the tab now showing. */
fun AppHost.page(): View {
    val pager = view("event_pager") as ViewPager
    // This relies on getItem returning the fragment already shown; a newly made one has no view
    // yet, and requireView throws.
    return (pager.adapter as FragmentPagerAdapter).getItem(pager.currentItem).requireView()
}

/** The visible texts of a view tree, one per line. */
fun texts(v: View): String {
    // A hidden view hides its whole subtree, even children that are themselves visible.
    if (v.visibility != View.VISIBLE) return ""
    // Blank texts are skipped; a TextView showing "Teamwork" gives "Teamwork\n".
    val own = if (v is TextView && v.text.isNotBlank()) v.text.toString() + "\n" else ""
    return own + if (v is ViewGroup) (0 until v.childCount).joinToString("") { texts(v.getChildAt(it)) } else ""
}

/** The user taps the first row of the tab now showing. */
fun AppHost.tapFirstRow() {
    // Taps the first card_view found in the page.
    page().findViewById<View>(top.resources.getIdentifier("card_view", "id", top.packageName)).performClick()
    settle()
}

/**
 * What another user did elsewhere, straight against the HR service: [employee] posts ApplyNomination
 * (mode 0 nominates [nominee] for [value]; 101/102 decide nomination [nomination]). Gives the reply.
 */
fun AppHost.applyNomination(employee: String, mode: String = "0", nominee: String = "", value: String = "",
                            reason: String = "", nomination: String = "", comment: String = "", month: String = ""): JSONObject {
    // Every field is always sent, unused ones as empty strings, and CompanyID is always "1".
    val body = JSONObject().put("CompanyID", "1").put("EmployeeID", employee).put("NominationID", nomination)
        .put("NominatedEmployeeID", nominee).put("CompanyValueID", value).put("NominationReason", reason)
        .put("Comment", comment).put("Mode", mode).put("MonthID", month)
    // The service's reply, such as the ReturnId of a new nomination.
    return service("self/ApplyNomination", body)
}
