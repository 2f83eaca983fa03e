/*
 * Shows a list of EmployeeinleaveModel rows in the platform's two-line list item, with the name on
 * top and "type: from - to" below. The adapter keeps the caller's own list, so later changes to it
 * appear only after the caller notifies the adapter.
 */
package com.project.paylitehrms.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.project.paylitehrms.model.EmployeeinleaveModel

/**
 * The dashboard's "employees on leave today" rows: the name, then the leave type and its dates.
 */
class EmployeeinleaveAdapter(private val arrayList: ArrayList<EmployeeinleaveModel>) :
    RecyclerView.Adapter<EmployeeinleaveAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_2, parent, false))

    override fun getItemCount(): Int = arrayList.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = arrayList[position]
        holder.itemView.findViewById<TextView>(android.R.id.text1).text = item.employeeName
        holder.itemView.findViewById<TextView>(android.R.id.text2).text = "${item.leaveType}: ${item.fromDate} - ${item.toDate}"
    }

    /**
     * Holds no view references, so onBindViewHolder looks up text1 and text2 on every bind.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
