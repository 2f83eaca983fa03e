/*
 * Shows leave calendar entries in a RecyclerView using the fixed leave_date_eevnt_list_row layout.
 * Each bind passes a LeaveCalendar to the holder's bindItems, which writes the employee name, the
 * leave type and a date range into the row.
 */
package com.project.paylitehrms.adapters

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.project.paylitehrms.R
import com.project.paylitehrms.model.LeaveCalendar

class LeaveCalendarListAdapter(private var arrayList: ArrayList<LeaveCalendar>, private val context: Context) : RecyclerView.Adapter<LeaveCalendarListAdapter.ViewHolder>() {

    val mContext = context

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Unlike the other two adapters, this one fixes the row layout here rather than taking it
        // as a constructor argument.
        val v = LayoutInflater.from(parent.context).inflate(R.layout.leave_date_eevnt_list_row, parent, false)
        return ViewHolder(v)
    }

    override fun getItemCount(): Int {
        return arrayList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int){

        val leave_calendar: LeaveCalendar =arrayList[position]
        holder.bindItems(leave_calendar)


    }

    inner class ViewHolder (itemView: View) : RecyclerView.ViewHolder(itemView) {

        @SuppressLint("SetTextI18n")
        fun bindItems(items: LeaveCalendar) {

            itemView.findViewById<TextView>(R.id.tv_emp_name).text = items.employeeName.trim()
            itemView.findViewById<TextView>(R.id.tv_leave_type).text = items.leaveType.trim()
            // Each date is trimmed before joining, so a fromDate of " A" and a toDate of "B "
            // produce the text From A To B.
            itemView.findViewById<TextView>(R.id.tv_date_range).text ="From "+ items.fromDate.trim()+" To "+items.toDate.trim()

        }

    }

}
