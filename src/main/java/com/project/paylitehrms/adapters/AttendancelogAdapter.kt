/*
 * Binds a list of time-log models to RecyclerView rows, inflating the caller's layout for each row
 * and showing each entry's punch time in its tv_punch_time view, which that layout must contain.
 * The row count is the current size of the list, which is held by reference.
 */
package com.project.paylitehrms.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.project.paylitehrms.R
import com.project.paylitehrms.model.TimelogDataModel

class AttendancelogAdapter(private var arrayList: ArrayList<TimelogDataModel>, private val context: Context, private val layout: Int):
    RecyclerView.Adapter<AttendancelogAdapter.ViewHolder>() {

    val mContext = context

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        val v: View = LayoutInflater.from(parent.context).inflate(layout, parent, false)
        return ViewHolder(v)
    }

    override fun getItemCount(): Int {
        return arrayList.size
    }
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {


        val model: TimelogDataModel = arrayList[position]
        holder.bindItems(model)


    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindItems(items: TimelogDataModel) {
            // The label is joined to the value's toString, so a punch time of 09:15 shows as Time
            // : 09:15.
            itemView.findViewById<TextView>(R.id.tv_punch_time).text = "Time : "+items.punchTime.toString()
        }
    }

}
