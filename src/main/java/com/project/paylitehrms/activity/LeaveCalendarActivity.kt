/*
 * Shows the employee's leave dates on a scrollable month calendar and opens a dialog listing the
 * leave for a tapped leave day. init posts the employee ID and current year to the leave-calendar
 * endpoint, and get_leave_calendar_success parses the reply into leavecalendarmodel before
 * set_calender_data installs the day and month binders. Tapping a day sets selectedDate and asks
 * the calendar to rebind that cell. The binder then matches the day against leavecalendarmodel,
 * clears the selection and calls show_dialog. show_dialog posts a second request for that day, and
 * get_leave_calendar_list_success fills the dialog's list once rv_leavelist has been assigned.
 */
package com.project.paylitehrms.activity

import android.annotation.SuppressLint
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.gson.Gson
import com.kizitonwose.calendarview.CalendarView
import com.kizitonwose.calendarview.model.CalendarDay
import com.kizitonwose.calendarview.model.CalendarMonth
import com.kizitonwose.calendarview.model.DayOwner
import com.kizitonwose.calendarview.ui.DayBinder
import com.kizitonwose.calendarview.ui.MonthHeaderFooterBinder
import com.kizitonwose.calendarview.ui.ViewContainer
import com.project.paylitehrms.R
import com.project.paylitehrms.adapters.LeaveCalendarListAdapter
import com.project.paylitehrms.base.PayliteBaseClass
import com.project.paylitehrms.model.LeaveCalendarModel
import com.project.paylitehrms.utils.DayViewContainer
import com.project.paylitehrms.utils.Statusconstants
import com.project.paylitehrms.utils.makeInVisible
import com.project.paylitehrms.utils.makeVisible
import com.project.paylitehrms.utils.setTextColorRes
import com.project.paylitehrms.websevices.ApiUrls
import com.project.paylitehrms.websevices.Apimanager

import java.sql.Date
import java.text.ParseException
import java.text.SimpleDateFormat
import java.time.LocalDate
import java.time.YearMonth
import java.time.temporal.WeekFields
import java.util.Calendar
import java.util.Locale

import kotlinx.android.synthetic.main.activity_leave_calendar.*

import org.json.JSONObject

class LeaveCalendarActivity : PayliteBaseClass() {

    /**
     * Assigned only in show_dialog from the dialog layout, and read by
     * get_leave_calendar_list_success, which skips filling the list while it is still null.
     */
    var rv_leavelist: RecyclerView? = null
    /**
     * The one tapped day of the current month. Click handlers set or clear it, and the day binder
     * reads it and clears it again when it opens a dialog.
     */
    var selectedDate: LocalDate? = null
    /**
     * Starts as a default-constructed model and is replaced as a whole by each successful calendar
     * response, so bindings made before that see no leave dates.
     */
    var leavecalendarmodel = LeaveCalendarModel()
    /**
     * Captured once when the activity is created, so the highlighted today cell does not move if
     * the activity stays open past midnight.
     */
    private val today = LocalDate.now()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_leave_calendar)
        init()
    }

    private fun init() {
        super.initview()
        btn_back.visibility = View.VISIBLE
        txt_header.text = "Leave Calendar"
        val headers = HashMap<String, String>()
        headers["Content-Type"] = "application/json"
        headers.put("APIToken", token)
        val object_get_calender = JSONObject()
        object_get_calender.put("EmployeeID", employee_login!!.employeeID)
        // Only the current calendar year is requested, even though the calendar shows ten months
        // on either side of the current month.
        object_get_calender.put("Year", Calendar.getInstance().get(Calendar.YEAR))
        Apimanager.post_method(
            this@LeaveCalendarActivity,
            null,
            ApiUrls.URL+ApiUrls.LEAVE_CALENDAR,
            object_get_calender.toString(),
            Statusconstants.calendar_list,
            "Please wait...",
            headers
        )
    }

    /**
     * Parses the JSON reply into a new model and rebuilds the calendar setup, so every visible
     * cell is bound against the fresh leave dates.
     */
    fun get_leave_calendar_success(mMessage: String) {
        leavecalendarmodel =
            Gson().fromJson(mMessage, LeaveCalendarModel::class.java)
        set_calender_data()

    }

    /**
     * On failure the calendar is left without leave data and only the no-holiday text is made
     * visible.
     */
    fun get_leave_calendar_failure() {
        txt_no_holiday.visibility = View.VISIBLE
    }

    @SuppressLint("SetTextI18n")
    fun set_calender_data() {
        exTwoCalendar!!.dayBinder = object : DayBinder<DayViewContainer> {
            override fun create(view: View): DayViewContainer {
                return DayViewContainer(view)
            }

            override fun bind(container: DayViewContainer, day: CalendarDay) {
                val textView = container.textView
                textView.text = day.date.dayOfMonth.toString()

            }
        }
        // Holds the month title view for each month header and is looked up once per header view.
        class MonthViewContainer(view: View) : ViewContainer(view) {
            val month_textView = view.findViewById<TextView>(R.id.exTwoHeaderText)
        }
        exTwoCalendar!!.monthHeaderBinder =
            object : MonthHeaderFooterBinder<MonthViewContainer> {
                override fun create(view: View): MonthViewContainer {
                    return MonthViewContainer(view)
                }

                override fun bind(container: MonthViewContainer, month: CalendarMonth) {
                    val month_textView = container.month_textView
                    // The enum name is lower-cased and then capitalised, so MARCH becomes March,
                    // followed by the year.
                    month_textView.text =
                        "${month.yearMonth.month.name.toLowerCase().capitalize()} ${month.year}"

                }
            }
        // Holds a reference to the activity so that taps can read and write selectedDate and find
        // the calendar view to refresh cells.
        class DayViewContainer(private val activity:LeaveCalendarActivity,view: View) : ViewContainer(view) {
            lateinit var day: CalendarDay

            var textView = view.findViewById<TextView>(R.id.exTwoDayText)
            init {
                textView.setOnClickListener {
                    // Taps on padding days from other months are ignored. Tapping the selected day
                    // again deselects it; otherwise the old and new dates are both rebound so that
                    // each cell redraws.
                    if (day.owner == DayOwner.THIS_MONTH) {
                        if (activity.selectedDate == day.date) {
                            activity.selectedDate= null
                            activity.findViewById<CalendarView>(R.id.exTwoCalendar)!!.notifyDayChanged(day)
                        } else {
                            val oldDate = activity.selectedDate
                            activity.selectedDate = day.date
                            activity.findViewById<CalendarView>(R.id.exTwoCalendar)!!.notifyDateChanged(day.date)
                            if (oldDate != null) {
                                activity.findViewById<CalendarView>(R.id.exTwoCalendar)!!.notifyDateChanged(oldDate)
                            }
                        }
                    }
                }
            }
        }


        // The binder that is in effect. The calendar calls create once per cell view and calls
        // bind each time a cell shows a date or is notified of a change.
        exTwoCalendar!!.dayBinder = object : DayBinder<DayViewContainer> {
            override fun create(view: View) = DayViewContainer(this@LeaveCalendarActivity,view)
            @SuppressLint("SuspiciousIndentation")
            override fun bind(container: DayViewContainer, day: CalendarDay) {
                // The click listener reads container.day, so it has to be set on every bind before
                // any tap can reach the cell.
                container.day = day
                val textView = container.textView
                textView.text = day.date.dayOfMonth.toString()
                    val date1 = Date.valueOf(day.date.toString())
                // Only days owned by the displayed month are shown and styled. Leading and
                // trailing days from neighbouring months are hidden.
                if (day.owner == DayOwner.THIS_MONTH) {
                    makeVisible(textView)
                    when (day.date) {
                        // The when branches are tried in order, so a selected day takes precedence
                        // over today, and today's cell never gets the leave circle.
                        selectedDate -> {
                            // A selected leave date opens the dialog with that day's leave details
                            for (i in 0 until leavecalendarmodel.leavedatelist.size){
                           val     date2=Date.valueOf(day.date.toString())
                           if(date2.compareTo(Date.valueOf(convertDateFormat(leavecalendarmodel.leavedatelist[i].leaveDate)))==0){
                               // The selection is used up by this dialog, so a later rebind of the
                               // cell (e.g. scrolling back to its month) opens no other one.
                               selectedDate = null
                               show_dialog(leavecalendarmodel.leavedatelist[i].leaveDate)
                               // Returns on the first matching leave date, so one dialog opens per
                               // tap; a selected day with no leave gets no colour change here.
                               return
                           }

                            }

                        }
                        today -> {
                            setTextColorRes(textView, R.color.new_background)
                            textView.background = null
                        }
                        else -> {
                            // Mark the day if it is one of the leave dates
                            var flag=false
                            for (i in 0 until leavecalendarmodel.leavedatelist.size){
                                val date2=Date.valueOf(day.date.toString())
                                // LocalDate.toString yields yyyy-MM-dd, which matches what
                                // convertDateFormat produces, so both java.sql.Date values are
                                // midnight of the same day exactly when compareTo returns zero.
                                if(date2.compareTo(Date.valueOf(convertDateFormat(leavecalendarmodel.leavedatelist[i].leaveDate)))==0){
                                  flag=true
                                    break
                                }
                            }
                            // Leave days get white text on the circle drawable. Every other day
                            // resets both colour and background, because cell views are reused
                            // across dates.
                            if(flag){
                                setTextColorRes(textView, R.color.White)
                                textView.setBackgroundResource(R.drawable.ic_circle_calendar)
                            }else{
                                setTextColorRes(textView, R.color.Black)
                                textView.background = null
                            }
                    }
                    }
                } else {
                    makeInVisible(textView)
                }
            }
        }


        // Ten months before and after the current month gives a range of 21 months, and the first
        // day of the week follows the device locale.
        val currentMonth = YearMonth.now()
        val startMonth = currentMonth.minusMonths(10)
        val endMonth = currentMonth.plusMonths(10)
        val firstDayOfWeek = WeekFields.of(Locale.getDefault()).firstDayOfWeek
        exTwoCalendar!!.setup(startMonth, endMonth, firstDayOfWeek)
        // Opens on the current month rather than on the first month of the range.
        exTwoCalendar!!.scrollToMonth(currentMonth)
    }

    /**
     * Converts a dd/MM/yyyy string from the server into yyyy-MM-dd so that java.sql.Date.valueOf
     * can read it. On a ParseException it returns an empty string.
     */
    fun convertDateFormat(inputDate: String?): String {
        var outputDate = ""
        val inputFormat = SimpleDateFormat("dd/MM/yyyy")
        val outputFormat = SimpleDateFormat("yyyy-MM-dd")

        try {
            val date = inputFormat.parse(inputDate)
            outputDate = outputFormat.format(date)
        } catch (e: ParseException) {
        e.printStackTrace()
        }

        return outputDate
    }

    /**
     * Builds a full-height, non-cancellable dialog with a transparent window. It closes only
     * through the close button.
     */
    private fun show_dialog(leaveDate: String?) {
        try {
            // The day's leave request is posted before the dialog and rv_leavelist exist, so the
            // list success method depends on rv_leavelist having been assigned by the time it
            // runs.
            get_leave_list(leaveDate)
            val dialog_event = Dialog(this@LeaveCalendarActivity, R.style.FullHeightDialog)
            dialog_event.setContentView(R.layout.date_leave_event_dialogue)
            dialog_event.setCanceledOnTouchOutside(false)
            dialog_event.setCancelable(false)
            dialog_event.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // Each dialog replaces this field, so the list reply fills whichever dialog was opened
            // last.
            rv_leavelist = dialog_event.findViewById<RecyclerView>(R.id.rv_leavelist)
            val imgDClose = dialog_event.findViewById<FloatingActionButton>(R.id.imgDClose)
            imgDClose.setOnClickListener { view: View? ->
                dialog_event.dismiss()

            }
            dialog_event.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Re-formats the leave date from dd/MM/yyyy into the slash-separated yyyy/MM/dd form and posts
     * it with the employee ID under the calendar_day status.
     */
    private fun get_leave_list(leaveDate: String?) {
        val calendar = Calendar.getInstance()
        val currentTime = calendar.time
        println("Current time => $currentTime")
        val inputFormat = SimpleDateFormat("dd/MM/yyyy")
        val date = inputFormat.parse(leaveDate)

        val outputFormat = SimpleDateFormat("yyyy/MM/dd")
        val formattedDate = outputFormat.format(date)
        val headers = java.util.HashMap<String, String>()
        headers["Content-Type"] = "application/json"
        headers.put("APIToken", token)
        val object_leave_list = JSONObject()
        object_leave_list.put("EmployeeID", employee_login!!.employeeID)
        object_leave_list.put("Date",formattedDate)
        Apimanager.post_method(
            this@LeaveCalendarActivity,
            null,
            ApiUrls.URL+ApiUrls.LEAVE_CALENDAR_LIST,
            object_leave_list.toString(),
           Statusconstants.calendar_day,
            "Please wait...",
            headers
        )
    }


    /**
     * Parses the reply into a separate model and binds its leavecalendarlist to the dialog's list,
     * leaving leavecalendarmodel and the calendar's marked dates unchanged.
     */
    fun get_leave_calendar_list_success(mMessage: String) {
        var leavecalendarmodel_list: LeaveCalendarModel = LeaveCalendarModel()
        leavecalendarmodel_list =
            Gson().fromJson(mMessage, LeaveCalendarModel::class.java)
        val linearLayoutManager =
            LinearLayoutManager(this@LeaveCalendarActivity, RecyclerView.VERTICAL, false)
        val adapter =
            LeaveCalendarListAdapter(
                leavecalendarmodel_list.leavecalendarlist,
                this@LeaveCalendarActivity
            )
        // Both assignments are skipped when no dialog has set rv_leavelist yet.
        if (rv_leavelist != null) rv_leavelist!!.layoutManager = linearLayoutManager
        if (rv_leavelist != null) rv_leavelist!!.adapter = adapter
    }
}
