package com.project.paylitehrms.activity

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentPagerAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.project.paylitehrms.AppHost
import org.json.JSONArray
import org.json.JSONObject
import java.time.LocalDate
import java.time.format.DateTimeFormatter

/**
 * Steps the advance and expense tests share: requests other users' apps put in the stub (over HTTP,
 * as those apps would), what the stub then lists, and the tabs and date pickers as the user works them.
 */
internal object AdvExp {
    /**
     * Two-digit day and month and a four-digit year, as the stub's ExpenseDate is sent here.
     */
    val dmy: DateTimeFormatter = DateTimeFormatter.ofPattern("dd/MM/yyyy")

    /** The stub's answer to api/v10/[path]: a fresh token, the body names the user. */
    fun call(host: AppHost, path: String, body: JSONObject) = host.service(path, body)

    /**
     * Any ResponseCode other than 0 fails the test with the whole reply, so a refused setup call
     * stops the test at its cause.
     */
    private fun ok(reply: JSONObject): JSONObject {
        if (reply.getInt("ResponseCode") != 0) throw AssertionError(reply.toString())
        return reply
    }

    /** Ravi (1004, company 1) asks for an advance; its id. */
    fun applyAdvance(host: AppHost, type: String, amount: String, instalments: Int, from: LocalDate = LocalDate.now()): String =
        ok(call(host, "self/ApplyAdvance", JSONObject().put("CompanyID", "1").put("EmployeeID", "1004").put("AdvanceID", "")
            .put("AdvanceAmount", amount).put("NoOfInstalment", "$instalments").put("AdvanceType", type)
            .put("DeductionMonth", "${from.monthValue}").put("DeductionYear", "${from.year}").put("Remarks", "rent").put("Mode", 0)
            .put("RejectComment", ""))).getInt("ReturnId").toString()

    /** Omar (1001, Ravi's manager) approves (101) or rejects (102) an advance. */
    fun decideAdvance(host: AppHost, id: String, mode: Int) {
        // Same endpoint as the request, but with the manager's employee id, the advance's id and
        // mode 101 or 102. A RejectComment is sent on approval too.
        ok(call(host, "self/ApplyAdvance", JSONObject().put("CompanyID", "1").put("EmployeeID", "1001").put("AdvanceID", id)
            .put("Mode", mode).put("RejectComment", "not now")))
    }

    /** Ravi claims [amount] under expense head [head] (2 = Meals) spent yesterday; the claim's id. */
    fun claimExpense(host: AppHost, head: String, amount: String): String =
        ok(call(host, "self/ExpenseClaimApplicationApply", JSONObject().put("CompanyID", "1").put("EmployeeID", "1004").put("ExpenseID", "")
            .put("ExpenseHead", head).put("ExpenseDate", LocalDate.now().minusDays(1).format(dmy)).put("Amount", amount).put("PayCash", "0")
            .put("Document", "").put("Remark", "taxi").put("Mode", 0).put("extTag", ""))).getInt("ReturnId").toString()

    /** Omar approves (101) or rejects (102) a claim. */
    fun decideExpense(host: AppHost, id: String, mode: Int) {
        // Same endpoint as the claim, with Omar's id, the claim's id and mode 101 or 102.
        ok(call(host, "self/ExpenseClaimApplicationApply", JSONObject().put("CompanyID", "1").put("EmployeeID", "1001").put("ExpenseID", id)
            .put("Mode", mode).put("RejectComment", "no receipt")))
    }

    /** Ravi's requests with [status] as the stub lists them under [key] of [method] (empty when "No Record found"). */
    fun ravis(host: AppHost, method: String, key: String, status: String): JSONArray {
        // One page of 50, so only Ravi's first 50 requests with that status are returned.
        val reply = call(host, "self/$method", JSONObject().put("CompanyID", "1").put("EmployeeID", "1004").put("Status", status)
            .put("PageNo", 1).put("PageSize", 50))
        // optJSONArray gives null when the key is missing, which becomes an empty array.
        return reply.optJSONArray(key) ?: JSONArray()
    }

    /** The user taps tab [i] of the top screen; that tab's page. */
    fun tab(host: AppHost, i: Int): View {
        (host.view("event_tab_layout") as TabLayout).getTabAt(i)!!.select()
        // Settle before reading the page, because requireView throws until the selected page's
        // fragment has its view.
        host.settle()
        return ((host.view("event_pager") as ViewPager).adapter as FragmentPagerAdapter).getItem(i).requireView()
    }

    /**
     * Resolves the id by name at runtime; a missing view fails with its name instead of a null.
     */
    fun find(v: View, idName: String): View =
        v.findViewById(v.resources.getIdentifier(idName, "id", v.context.packageName)) ?: throw AssertionError("no view $idName")

    /** The visible texts of a part of the screen. */
    fun texts(v: View): String {
        // A hidden view adds nothing, and neither do its children, so messages left hidden never
        // show up.
        if (v.visibility != View.VISIBLE) return ""
        val out = StringBuilder()
        // Blank texts are skipped, and each text ends with a newline.
        if (v is TextView && v.text.isNotBlank()) out.append(v.text).append('\n')
        if (v is ViewGroup) for (i in 0 until v.childCount) out.append(texts(v.getChildAt(i)))
        return out.toString()
    }

    /** The rows shown in the list of a tab page. */
    fun rows(page: View): List<View> = (find(page, "rv_showstatus") as RecyclerView).let { rv -> (0 until rv.childCount).map { rv.getChildAt(it) } }

    /** The message of the OK dialog shown, which the user then closes. */
    fun okMessage(host: AppHost): String {
        // Read before closing, because the click dismisses the dialog.
        val msg = host.text("txt")
        host.click("btn_yes_one")
        return msg
    }
}
