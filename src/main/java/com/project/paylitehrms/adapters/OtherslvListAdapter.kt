/*
 * Binds a list of EmployeeOnLeaveData to RecyclerView rows, using the layout resource id given to
 * the constructor. onBindViewHolder takes the entry at the position and hands it to
 * ViewHolder.bindItems. bindItems splits the leave start date into day, weekday, month and year,
 * and fills the name, day count and leave type. It then sets or clears the photo and tints the row
 * background. The tint comes from a three-colour cycle held in the adapter's colorIndex, which
 * every bind reads and then advances.
 */
package com.project.paylitehrms.adapters

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.project.paylitehrms.R
import com.project.paylitehrms.model.EmployeeOnLeaveData
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date

class OtherslvListAdapter(private var arrayList: ArrayList<EmployeeOnLeaveData>, private val context: Context, private val layout: Int) : RecyclerView.Adapter<OtherslvListAdapter.ViewHolder>() {
    val mContext: Context = context
    /**
     * Index into the three tints built in bindItems; all holders share it, and the wrap-around
     * there keeps it between 0 and 2.
     */
    var colorIndex:Int=0


    inner class ViewHolder(itemView:View):RecyclerView.ViewHolder(itemView){

        @SuppressLint("SetTextI18n")
        fun bindItems(items: EmployeeOnLeaveData) {

            // All five parts start empty, so an entry with an empty leaveFromDate shows blank date
            // fields and a lone ", " in the month-year line.
            var day =""
            var leaveDate=""
            var monthName=""
            var dayName=""
            var year=""


            // leaveFromDate is read as day/month/year split on "/": index 0 is the day, kept as
            // written with any leading zero, and index 2 is the year.
            if (items.leaveFromDate.toString().isNotEmpty()) {
                day = items.leaveFromDate.toString().split("/").toTypedArray()[0]

                val month =  items.leaveFromDate.toString().split("/").toTypedArray()[1]

                leaveDate = day

                 year =  items.leaveFromDate.toString().split("/").toTypedArray()[2]

                try {

                    // The whole string is parsed into a Date so the month and weekday names can be
                    // formatted from it; these formatters use the device's default locale, so the
                    // names follow the system language.
                    val sdf1: SimpleDateFormat = SimpleDateFormat("dd/MM/yyyy")
                    val d1: Date = sdf1.parse(items.leaveFromDate.toString())
                    val sdf2: SimpleDateFormat = SimpleDateFormat("MMMM")
                    val simpleDateformat: SimpleDateFormat = SimpleDateFormat("EEEE") // full day-of-week name

                    monthName = sdf2.format(d1)
                    dayName = simpleDateformat.format(d1)



                } catch (ex:ParseException) {
                    ex.printStackTrace()
                }


            }

            itemView.findViewById<TextView>(R.id.o_lv_day)!!.text = dayName.trim()
            itemView.findViewById<TextView>(R.id.o_lv_date)!!.text = leaveDate.trim()
            // Joins the month name and the year with a comma and a space.
            itemView.findViewById<TextView>(R.id.o_lv_mnth_yr)!!.text = "$monthName, $year"

            itemView.findViewById<TextView>(R.id.other_emp_txt)!!.text = items.employeeName.toString()
            // noOfDays is used as text and gets the " days" suffix appended.
            itemView.findViewById<TextView>(R.id.emp_lv_date)!!.text = items.noOfDays+" days"
            itemView.findViewById<TextView>(R.id.emp_lv_status)!!.text = items.leaveType.toString()

            // An empty image string clears the picture, so a recycled holder does not keep the
            // previous row's one.
            if (items.employeeImage.toString().isNotEmpty()) {
                itemView.findViewById<SimpleDraweeView>(R.id.approve_lv_emp_image)!!.setImageURI(items.employeeImage.toString())
            } else {
                itemView.findViewById<SimpleDraweeView>(R.id.approve_lv_emp_image)!!.setImageURI(null as String?)
            }


            // Three tints, one for each value colorIndex can take; the list is rebuilt on every
            // bind.
            val colorLst:ArrayList<String> = ArrayList<String>()
            colorLst.add("#FCF5F5")
            colorLst.add("#EDFBEB")
            colorLst.add("#EEEEFB")

            // From API 29 (Q) the filter is set through BlendModeColorFilter, and older versions
            // use the PorterDuff overload; SRC_ATOP keeps the background's shape and alpha and
            // replaces only its colour.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                itemView.findViewById<RelativeLayout>(R.id.rloemp)!!.background.colorFilter = BlendModeColorFilter(Color.parseColor(colorLst[colorIndex]), BlendMode.SRC_ATOP)
            } else {
                itemView.findViewById<RelativeLayout>(R.id.rloemp)!!.background.setColorFilter(Color.parseColor(colorLst[colorIndex]), PorterDuff.Mode.SRC_ATOP)
            }
            // colorIndex belongs to the adapter, not to a row, and it advances on every bind, so a row's
            // tint depends on bind order rather than its position in the list. It steps 0, 1, 2
            // and then wraps back to 0 so that colorLst[colorIndex] stays within the three entries.
            colorIndex+=1
            if (colorIndex==3){
                colorIndex=0
            }


        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OtherslvListAdapter.ViewHolder {
        // attachToRoot is false because RecyclerView adds the view itself; passing parent still
        // lets the layout's own layout params apply.
        val view: View = LayoutInflater.from(parent.context).inflate(layout, parent, false)
        return ViewHolder(view)
    }
    override fun getItemCount(): Int {
        return arrayList.size
    }

    /**
     * Binding positions 0, 1, 2, 3 in that order uses tints 0, 1, 2, 0 and leaves colorIndex at 1,
     * so if position 0 is bound again after scrolling back it gets tint 1 instead of tint 0.
     */
    override fun onBindViewHolder(holder: OtherslvListAdapter.ViewHolder, position: Int) {
        val items = arrayList[position]
        holder.bindItems(items)
    }


}
