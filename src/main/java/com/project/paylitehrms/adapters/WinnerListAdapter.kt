/*
 * Shows a list of SukranWinnerdto entries in a RecyclerView, one card per entry inflated from
 * winner_linflator. The row count comes straight from the list size. onBindViewHolder picks the
 * entry at the given position, and the inner ViewHolder copies its fields into the row's text
 * views and photo view. No view lookups are cached, so each bind finds every view again.
 */
package com.project.paylitehrms.adapters

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.facebook.drawee.view.SimpleDraweeView
import com.project.paylitehrms.R
import com.project.paylitehrms.model.SukranWinnerdto

import java.util.ArrayList

class WinnerListAdapter(private var arrayList: ArrayList<SukranWinnerdto>, private val context: Activity) :
    RecyclerView.Adapter<WinnerListAdapter.ViewHolder>() {
    
    val mContext = context

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Passing parent with attach set to false gives the row its layout params, while
        // RecyclerView itself adds the view to the list.
        val v = LayoutInflater.from(parent.context).inflate(R.layout.winner_linflator, parent, false)
        return ViewHolder(v)
    }

    override fun getItemCount(): Int {
       return arrayList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val items = arrayList[position]
        holder.bindItems(items)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindItems(items: SukranWinnerdto) {

            val txt_month: TextView = itemView.findViewById(R.id.txt_mnth)
            // Title, name and value are shown as given, while the lines below put a fixed label
            // before code, branch, department and designation.
            txt_month.text = items.winningTitle

            val txt_name: TextView = itemView.findViewById(R.id.txt_name)
            txt_name.text = items.winnerName

            val txt_winner: TextView = itemView.findViewById(R.id.txt_winner)
            txt_winner.text = items.winningValue

            val txt_emp_code: TextView = itemView.findViewById(R.id.txt_emp_code)
            txt_emp_code.text = "Employee code:  ${items.winnerCode}"

            val txt_branch: TextView = itemView.findViewById(R.id.txt_branch)
            txt_branch.text = "Branch:  ${items.winnerBranch}"

            val txt_department: TextView = itemView.findViewById(R.id.txt_department)
            txt_department.text = "Department:  ${items.winnerDepartment}"

            val txt_designation: TextView = itemView.findViewById(R.id.txt_designation)
            txt_designation.text = "Designation:  ${items.winnerDesignation}"

            val profile_photo: SimpleDraweeView = itemView.findViewById(R.id.profile_image)
            // SimpleDraweeView parses the string as a URI and lets Fresco load the image in the
            // background.
            profile_photo.setImageURI(items.winnerImage)

        }
    }


}
