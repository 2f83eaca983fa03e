/*
 * Shows a list of holidays in a RecyclerView, one row per HolidayListData, in a row layout that
 * the caller supplies. onBindViewHolder hands each item to the holder's bindItems, which writes
 * the holiday description and date into the row's tv_holiday_name and tv_holiday_date views.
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
import com.project.paylitehrms.model.HolidayListData

class HolidaylistAdapter(private var arrayList: ArrayList<HolidayListData>, private val context: Context, private val layout: Int) : RecyclerView.Adapter<HolidaylistAdapter.ViewHolder>() {

    val mContext = context

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(layout, parent, false)
        return ViewHolder(v)
    }

    override fun getItemCount(): Int {
        return arrayList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int){

        val holidaydata: HolidayListData =arrayList[position]
        holder.bindItems(holidaydata)


    }

    inner class ViewHolder (itemView: View) : RecyclerView.ViewHolder(itemView) {

        @SuppressLint("SetTextI18n")
        fun bindItems(items: HolidayListData) {

            // Both values go through toString() with no trimming or formatting, so the description
            // and date appear exactly as they are stored in the model.
            itemView.findViewById<TextView>(R.id.tv_holiday_name).text  = items.holidayDescription.toString()
            itemView.findViewById<TextView>(R.id.tv_holiday_date).text  = items.holiday_Date.toString()

        }

    }

}
