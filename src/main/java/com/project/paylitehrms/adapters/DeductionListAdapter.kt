/*
 * Binds the same salary allowance model type as AllowanceListAdapter to RecyclerView rows, but
 * writes each model's deductionNameAndAmount into the txt_allowance view of the caller's layout,
 * which that layout must contain. The list is kept by reference, so the row count follows its
 * current size.
 */
package com.project.paylitehrms.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.project.paylitehrms.R
import com.project.paylitehrms.model.SalaryAllowanceListModel

class DeductionListAdapter(private var arrayList: ArrayList<SalaryAllowanceListModel>, private val context: Context, private val layout: Int):
    RecyclerView.Adapter<DeductionListAdapter.ViewHolder>() {

    val mContext = context

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        // attachToRoot is false because RecyclerView adds the row itself.
        val v: View = LayoutInflater.from(parent.context).inflate(layout, parent, false)
        return ViewHolder(v)
    }

    override fun getItemCount(): Int {
        return arrayList.size
    }
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {


        val model:  SalaryAllowanceListModel = arrayList[position]
        holder.bindItems(model)


    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindItems(items:  SalaryAllowanceListModel) {
            itemView.findViewById<TextView>(R.id.txt_allowance).text = items.deductionNameAndAmount
        }
    }

}
