package com.project.paylitehrms.activity

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.view.View
import com.project.paylitehrms.AppHost
import com.project.paylitehrms.utils.Commonfunctions
import org.json.JSONObject
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.format.DateTimeFormatter

// Steps the leave tests share: the date picker as the user sets it, and leave data put in the stub
// the way other users' apps would (ApplyLeave over HTTP with the signed-in token).

internal val DMY: DateTimeFormatter = DateTimeFormatter.ofPattern("dd/MM/yyyy")

/** A resource of the app by name, looked up at run time as AppHost does (no compiled-in R values). */
internal fun View.res(name: String, type: String = "id") = resources.getIdentifier(name, type, context.packageName)

/** The view with this id name inside this one. */
internal fun <T : View> View.child(name: String): T = findViewById(res(name))

/** Taps the date field and sets [date] in the DatePickerDialog it shows, then OK. */
internal fun AppHost.pickDate(idName: String, date: LocalDate) {
    click(idName)
    val picker = dialog() as DatePickerDialog
    // DatePickerDialog months run 0 to 11.
    picker.updateDate(date.year, date.monthValue - 1, date.dayOfMonth)
    picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    // settle() lets the app's date listener run before the field is read.
    settle()
}

/** [n] weekdays (no weekend; March to May has no seeded holiday) from the first Monday of March next year. */
internal fun weekdaysNextSpring(n: Int): List<LocalDate> {
    // Next year keeps every date in the future. Starting in March keeps a short run inside one
    // year.
    var day = LocalDate.of(LocalDate.now().year + 1, 3, 1)
    // Example: if 1 March is a Wednesday, the run starts on 6 March.
    while (day.dayOfWeek != DayOfWeek.MONDAY) day = day.plusDays(1)
    // ISO days run 1 (Monday) to 7 (Sunday), so values up to 5 are weekdays. n = 7 gives Monday to
    // Friday, then Monday and Tuesday.
    return generateSequence(day) { it.plusDays(1) }.filter { it.dayOfWeek.value <= 5 }.take(n).toList()
}

/** A weekday of this month that is neither today nor a seeded holiday. */
internal fun weekdayThisMonth(): LocalDate {
    val today = LocalDate.now()
    // Every month has far more weekdays than the five days excluded here, so first() always finds
    // one.
    return (1..today.lengthOfMonth()).map { today.withDayOfMonth(it) }.first {
        it != today && it.dayOfWeek.value <= 5 && it.format(DateTimeFormatter.ofPattern("dd/MM")) !in setOf("01/01", "02/12", "03/12", "25/12")
    }
}

/** POSTs [body] to the stub's api/v10/self/[endpoint] with the signed-in user's token; the reply. */
internal fun AppHost.post(endpoint: String, body: JSONObject) = service("self/$endpoint", body, Commonfunctions.get_token(top))

/** A full-day leave of company 1 for [employee] (1 = Annual Leave); the new leave's id. */
internal fun AppHost.applyLeave(employee: String, from: LocalDate, to: LocalDate = from, type: String = "1"): String {
    // Mode 0 and an empty LeaveID apply a new leave.
    val reply = post("ApplyLeave", JSONObject().put("CompanyID", "1").put("EmployeeID", employee).put("LeaveID", "")
        .put("FromDate", from.format(DMY)).put("ToDate", to.format(DMY)).put("LeaveTypeID", type).put("Reason", "family")
        .put("HalfFull", "F").put("Mode", 0).put("RejectComment", "").put("Document", "").put("extTag", ""))
    // A refused call fails the test with the server's whole reply.
    if (reply.getInt("ResponseCode") != 0) throw AssertionError(reply.toString())
    return reply.getInt("ReturnId").toString()
}

/** Omar (1001, the manager) approves (101) or rejects (102) a leave. */
internal fun AppHost.decideLeave(leaveId: String, mode: Int) {
    val reply = post("ApplyLeave", JSONObject().put("CompanyID", "1").put("EmployeeID", "1001").put("LeaveID", leaveId)
        .put("Mode", mode).put("RejectComment", if (mode == 102) "busy week" else ""))
    if (reply.getInt("ResponseCode") != 0) throw AssertionError(reply.toString())
}
