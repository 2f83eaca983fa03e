/*
 * Loads the company's public holidays and shows them either as a scrollable month calendar with
 * holidays circled or as a list headed by the current year. onCreateView runs init to look up
 * views and read the stored token and company data, then getholidaylist posts the request.
 * getholidaylist_success parses the JSON response into publicholidayModel and installs a toolbar
 * listener that switches between the two views, with togglecalendarbutton recording which one is
 * showing. Both the list adapter and the calendar's day binder read holidayList. The day binder
 * matches each date by converting the holiday's dd/MM/yyyy string through convertDateFormat into a
 * java.sql.Date.
 */
package com.project.paylitehrms.fragments

import android.app.Activity
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.kizitonwose.calendarview.CalendarView
import com.kizitonwose.calendarview.model.CalendarDay
import com.kizitonwose.calendarview.model.CalendarMonth
import com.kizitonwose.calendarview.model.DayOwner
import com.kizitonwose.calendarview.ui.DayBinder
import com.kizitonwose.calendarview.ui.MonthHeaderFooterBinder
import com.kizitonwose.calendarview.ui.ViewContainer
import com.project.paylitehrms.R
import com.project.paylitehrms.activity.NavigationDrawer
import com.project.paylitehrms.adapters.HolidaylistAdapter
import com.project.paylitehrms.dialog.DateEventDialogue
import com.project.paylitehrms.model.PublicholidayModel
import com.project.paylitehrms.model.UserCompanyData
import com.project.paylitehrms.utils.Commonfunctions
import com.project.paylitehrms.utils.DayViewContainer
import com.project.paylitehrms.utils.makeInVisible
import com.project.paylitehrms.utils.makeVisible
import com.project.paylitehrms.utils.setTextColorRes
import com.project.paylitehrms.utils.Statusconstants
import com.project.paylitehrms.websevices.ApiUrls
import com.project.paylitehrms.websevices.Apimanager
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.YearMonth
import java.sql.Date
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.HashMap
import java.util.Locale
import org.json.JSONException
import org.json.JSONObject

class PublicHolidysFragment (act: Activity? = null) : Fragment() {
    /**
     * Filled in init and sent as the APIToken header of the holiday request.
     */
    var token: String = ""
    /**
     * Uses the Activity passed to the constructor when there is one. Otherwise it falls back to
     * requireActivity() on first access, which needs the fragment to be attached by then.
     */
    val activity: Activity by lazy { act ?: requireActivity() }
    var company_data: UserCompanyData? = null

    private var holidaylayoutManager: RecyclerView.LayoutManager? = null
    private var holidaylistAdapter: HolidaylistAdapter?=null
    private var dt_list: ArrayList<String>? = null
    /**
     * Starts as an empty model and is replaced on each successful parse, so the list and the
     * calendar always show the response parsed last.
     */
    var publicholidayModel: PublicholidayModel = PublicholidayModel()
    //--calender coding---------
    private val today: LocalDate = LocalDate.now()
    private val dateTemplate = "MMMM yyyy"
    private var currentMonth : Button?=null
    private var nextMonth : ImageView?=null
    private var prevMonth : ImageView?=null
    var exTwoCalendar: CalendarView? = null
    /**
     * Set by a day click and set back to null in the next bind of that day, so it works as a
     * one-shot signal to show the holiday dialog rather than as a lasting selection.
     */
    var selectedDate: LocalDate? = null
    //--calender coding---------
    private var txt_header:TextView?=null
    private var rv_holidaylist: RecyclerView?=null
    private var txt_no_holiday:TextView?=null
    var relative_recy_view: RelativeLayout ?= null
    var relative_calender_view: RelativeLayout ?= null
    /**
     * False while the calendar is showing and true after the list has been shown; the toolbar
     * click reads it to decide which view to switch to.
     */
    var togglecalendarbutton:Boolean=true

    /**
     * Read only for the current year shown in the list header.
     */
    private var _calendar: Calendar? =null
    private var year: Int = 0
    private var month: Int = 0
    val myFormat = "dd/MM/yyyy"


    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        val view=
                inflater.inflate(R.layout.fragment_holiday_list, container, false)
        // init has to run first, because the request body and headers use company_data and token,
        // which init loads.
        init(view)
        getholidaylist()
        return view
    }

    /**
     * Each view is looked up once here; later code dereferences these nullable fields with !!, so
     * it relies on this having run.
     */
    private fun init(view: View){
        exTwoCalendar=view.findViewById(R.id.exTwoCalendar)
        token= Commonfunctions.get_token(activity)
        company_data= Commonfunctions.get_company_data(activity)
        relative_recy_view=view.findViewById(R.id.relative_recy_view)
        relative_calender_view=view.findViewById(R.id.relative_calender_view)
        txt_no_holiday=view.findViewById(R.id.txt_no_holiday)
        txt_header=view.findViewById(R.id.txt_header)
        rv_holidaylist = view.findViewById(R.id.rv_holidaylist)
        _calendar = Calendar.getInstance(Locale.getDefault())
    }

    private fun getholidaylist(){
        val headers: HashMap<String, String> = HashMap<String, String>()
        headers["Content-Type"] = "application/json"
        headers["APIToken"] = token
        val jsonObject = JSONObject()
        // company_data!! throws if Commonfunctions returned no stored company data.
        jsonObject.put("CompanyID", company_data!!.companyID)
        Apimanager.post_method(
                activity,
                this,
                ApiUrls.URL + ApiUrls.PUBLIC_HOLIDAY,
                jsonObject.toString(),
                Statusconstants.F_PUBLIC_HOLIDAY,
                "Please wait...",
                headers
        )
    }

    /**
     * When the response has at least one holiday, the calendar is shown first and the toolbar
     * toggle is wired. When it has none, only the no-holiday message stays visible and no toggle
     * listener is set.
     */
    public fun getholidaylist_success(mMessage: String) {
        try {
            Log.e("holiday_response", mMessage)
            var gson: Gson? = Gson()
            // If parsing throws, this assignment never happens and the earlier model stays in
            // place; the exception is only printed.
            publicholidayModel = gson!!.fromJson(
                    mMessage,
                    PublicholidayModel::class.java
            )
            if(publicholidayModel.holidayList.size>0){
                show_calendar()
                // Casts the host to NavigationDrawer, which throws ClassCastException under any
                // other Activity. Each response that has holidays installs a new listener,
                // replacing the previous one.
                var imgtoollist = (getActivity() as NavigationDrawer).imgtoollist
                imgtoollist!!.setOnClickListener(
                    object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            // False means the calendar is on screen, so this branch switches to
                            // the list and sets the icon back to the calendar icon.
                            if(     togglecalendarbutton==false) {
                                (getActivity() as NavigationDrawer).imgtoollist!!.setImageResource(
                                    R.drawable.ic_action_calendar
                                )

                                //---show holiday list view-------
                                year = _calendar!!.get(Calendar.YEAR)
                                // The header shows only the current year taken from the device
                                // calendar, whatever years the holidays belong to.
                                txt_header!!.setVisibility(View.VISIBLE)
                                 txt_header!!.setText(year.toString())
                                relative_recy_view!!.setVisibility(View.VISIBLE)
                                txt_no_holiday!!.setVisibility(View.GONE)
                                relative_calender_view!!.setVisibility(View.GONE)
                                togglecalendarbutton=true
                                 // A fresh layout manager and adapter are built over the whole
                                 // holidayList on every switch to the list.
                                 holidaylayoutManager = LinearLayoutManager(
                                         activity,
                                         LinearLayoutManager.VERTICAL, false
                                 )
                                 holidaylistAdapter = HolidaylistAdapter(
                                     publicholidayModel.holidayList, activity,
                                         R.layout.holidaylist_inflator
                                 )
                                 rv_holidaylist?.layoutManager = holidaylayoutManager
                                 rv_holidaylist?.adapter = holidaylistAdapter
                            }else {
                                show_calendar()
                            }
                        }
                    }
                )
            }else{
                // The list, the calendar and the toggle all stay hidden or unwired here; only the
                // message is shown.
                relative_recy_view!!.setVisibility(View.GONE)
                txt_no_holiday!!.setVisibility(View.VISIBLE)
                relative_calender_view!!.setVisibility(View.GONE)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        } catch (e: JsonParseException) {
            e.printStackTrace()
        }
    }

    /**
     * Shows the list icon, meaning that a tap switches to the list, then rebuilds all calendar
     * binders and the month range through set_calender_data on every call.
     */
    private fun show_calendar() {
        //----show calender view----
        (getActivity() as NavigationDrawer).imgtoollist!!.setImageResource(
            R.drawable.ic_icon_list
        )
        relative_recy_view!!.setVisibility(View.GONE)
        txt_no_holiday!!.setVisibility(View.GONE)
        relative_calender_view!!.setVisibility(View.VISIBLE)
        togglecalendarbutton=false
        set_calender_data()
    }

    fun set_calender_data() {
        exTwoCalendar!!.dayBinder = object : DayBinder<DayViewContainer> {
            // Called only when a new container is needed.
            override fun create(view: View) = DayViewContainer(view)
            // Called every time we need to reuse a container.
            override fun bind(container: DayViewContainer, day: CalendarDay) {
                container.textView.text = day.date.dayOfMonth.toString()
            }
        }

        class MonthViewContainer(view: View) : ViewContainer(view) {
            val month_textView = view.findViewById<TextView>(R.id.exTwoHeaderText)
        }

        exTwoCalendar!!.monthHeaderBinder = object : MonthHeaderFooterBinder<MonthViewContainer> {
            override fun create(view: View) = MonthViewContainer(view)
            override fun bind(container: MonthViewContainer, month: CalendarMonth) {
                // Turns the enum name into title case before appending the year, so MARCH becomes
                // March followed by month.year.
                container.month_textView.text = "${month.yearMonth.month.name.toLowerCase().capitalize()} ${month.year}"
            }
        }

        // This local class shadows the imported DayViewContainer inside this method, and since it
        // is declared after the first binder, only the binder below uses it.
        class DayViewContainer(view: View) : ViewContainer(view) {

            /**
             * bind assigns this before the view can be tapped, so the click handler can read it.
             */
            lateinit var day: CalendarDay // Will be set when this container is bound.
            var textView = view.findViewById<TextView>(R.id.exTwoDayText)

            init {
                // Tapping a day of the shown month selects it; its bind shows the holiday dialog once
                // and clears the selection.
                textView.setOnClickListener {
                    // Only days of the displayed month react; the in- and out-dates around it are
                    // made invisible in bind anyway.
                    if (day.owner == DayOwner.THIS_MONTH) {

                        // Tapping the selected date again clears the selection and rebinds that
                        // day.
                        if (selectedDate == day.date) {
                            selectedDate = null
                            exTwoCalendar!!.notifyDayChanged(day)
                        } else {
                            // A new selection notifies both the new and the previous date so each
                            // is rebound; the new date's bind then uses up the selection and shows
                            // the dialog.
                            val oldDate = selectedDate
                            selectedDate = day.date
                            exTwoCalendar!!.notifyDateChanged(day.date)
                            if (oldDate != null) {
                                exTwoCalendar!!.notifyDateChanged(oldDate)
                            }

                        }
                    }
                }
            }
        }

        exTwoCalendar!!.dayBinder = object : DayBinder<DayViewContainer> {

            override fun create(view: View) = DayViewContainer(view)

            override fun bind(container: DayViewContainer, day: CalendarDay) {
                container.day =day
                val textView = container.textView
                textView.text = day.date.dayOfMonth.toString()
                val cal = Date.valueOf(day.date.toString())

                // Days outside the displayed month keep their container but are hidden with
                // makeInVisible.
                if (day.owner == DayOwner.THIS_MONTH) {
                    makeVisible(textView)
                    when (day.date) {
                        // This branch is checked first, so a tapped date is handled here even when
                        // it is today. The dialog shows for the first holiday on that date, with
                        // its raw dd/MM/yyyy text. No colors are set here, so the cell keeps
                        // whatever styling the reused container already had.
                        selectedDate -> {
                            selectedDate = null
                            // If the selected date is a holiday, show its details in a dialog.
                            for (i: Int in 0 until publicholidayModel.holidayList.size){
                                val day_date = Date.valueOf(day.date.toString())
                                // Date.valueOf only accepts yyyy-MM-dd, so the stored dd/MM/yyyy
                                // string is converted first.
                                val holiday_date = Date.valueOf(convertDateFormat(publicholidayModel.holidayList[i].holiday_Date))
                                val holiday_date_disc:String= publicholidayModel.holidayList[i].holidayDescription
                                // Both Date values come from date-only strings at midnight, so a
                                // compareTo of 0 means the same calendar day.
                                if (day_date.compareTo(holiday_date).equals(0)){
                                    show_dialog(publicholidayModel.holidayList[i].holiday_Date,holiday_date_disc)
                                    break
                                }
                            }
                        }
                        // Because this branch comes before the holiday check, a holiday that falls
                        // on today gets the today color and is not circled.
                        today -> {
                            // Today's date gets its own text color and no background.
                            textView.setTextColorRes(R.color.new_background)
                            textView.background = null
                        }
                        else -> {
                            // Containers are reused across days, so the flag decides whether the
                            // circle must be cleared below. Without that reset, a circle left from
                            // an earlier holiday would appear on an ordinary day.
                            var color:Boolean?=false
                            for (i: Int in 0 until publicholidayModel.holidayList.size){
                                val day_date = Date.valueOf(day.date.toString())
                                val holiday_date = Date.valueOf(convertDateFormat(publicholidayModel.holidayList[i].holiday_Date))
                                val holiday_date_disc:String= publicholidayModel.holidayList[i].holidayDescription
                                if (day_date.compareTo(holiday_date).equals(0)){
                                    textView.setTextColorRes(R.color.White)
                                    textView.setBackgroundResource(R.drawable.ic_circle_calendar)
                                    color=true
                                    break
                                }
                            }
                            if (color == false) {
                                textView.setTextColorRes(R.color.Black)
                                textView.background = null
                            }
                        }
                    }
                } else {
                    makeInVisible(textView)
                }
            }
        }

        // This local currentMonth shadows the Button field of the same name within this method.
        val currentMonth = YearMonth.now()
        // The calendar covers the 21 months from ten months before the current month to ten months
        // after it.
        val firstMonth = currentMonth.minusMonths(10)
        val lastMonth = currentMonth.plusMonths(10)
        val daysOfWeek = arrayOf(
                DayOfWeek.SUNDAY,
                DayOfWeek.MONDAY,
                DayOfWeek.TUESDAY,
                DayOfWeek.WEDNESDAY,
                DayOfWeek.THURSDAY,
                DayOfWeek.FRIDAY,
                DayOfWeek.SATURDAY
        )
        // The first element of daysOfWeek, Sunday, is passed as the first day of each week row.
        exTwoCalendar!!.setup(firstMonth, lastMonth, daysOfWeek.first())
        exTwoCalendar!!.scrollToMonth(currentMonth)
    }

    private fun show_dialog(holiday_date: String, holiday_date_disc: String) {
        // Passes the holiday's original dd/MM/yyyy string, not the converted form, to the dialog.
        DateEventDialogue(activity, holiday_date,holiday_date_disc).show()
    }

    // Converting dd/MM/yyyy to yyyy-MM-dd
    fun convertDateFormat(string_date: String?): String {
        // Parses with the default-locale SimpleDateFormat and reformats the result as yyyy-MM-dd.
        // The parser is lenient by default, so an out-of-range day such as 32 rolls into the next
        // month instead of failing. A ParseException is printed and yields an empty string. A null
        // input is not covered by this catch, which handles only ParseException.
        return try {
            val dateFormat = SimpleDateFormat("dd/MM/yyyy")
            val d = dateFormat.parse(string_date)
            val formatter = SimpleDateFormat("yyyy-MM-dd")
            formatter.format(d)
        } catch (e: ParseException) {
            e.printStackTrace()
            ""
        }
    }
}
