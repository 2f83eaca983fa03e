/*
 * Shows leave types in a RecyclerView as single-select rows, each with its name and balance, and
 * reports the selected row's data to the LeaveBalanceActivity. onBindViewHolder fills each row
 * through ViewHolder.bindItems, then styles it as selected or unselected by comparing its position
 * with row_index. A tap stores the row's position in row_index and calls notifyDataSetChanged, so
 * every visible row is rebound and restyled. The selected row's bind then pushes its trimmed
 * fields to set_selected_Leave_type.
 */
package com.project.paylitehrms.adapters

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.project.paylitehrms.R
import com.project.paylitehrms.activity.LeaveBalanceActivity
import com.project.paylitehrms.model.LeaveTypeListModel

import java.util.ArrayList

class LeaveTypeListAdapter(
    private var arrayList: ArrayList<LeaveTypeListModel>,
    private val context: Context,
    private val layout: Int,
    leaveBalanceActivity: LeaveBalanceActivity
) : RecyclerView.Adapter<LeaveTypeListAdapter.ViewHolder>() {
    val mContext: Context
    var leavebalanceactivity: LeaveBalanceActivity
    /**
     * Position of the selected row; -1 means none, so no row is highlighted and the activity is
     * not called until the first tap.
     */
    var row_index = -1
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): LeaveTypeListAdapter.ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(layout, parent, false)
        return ViewHolder(v)
    }

    override fun getItemCount(): Int {
        return arrayList.size
    }

    override fun onBindViewHolder(holder: LeaveTypeListAdapter.ViewHolder, position: Int) {
        holder.bindItems(arrayList[position])

        // The listener captures this bind's position. Tapping row 2, for example, sets row_index
        // to 2 and rebinds all rows, so row 2 takes the highlight branch and every other row takes
        // the plain branch.
        holder.itemView.setOnClickListener {
            row_index = position
            notifyDataSetChanged()
        }
        // The activity call sits in this branch, so it runs on every rebind of the selected row,
        // not only on the tap that selected it.
        if (row_index == position) {
            var lv_type = ""
            var lv_id = ""
            var lv_entitlement = ""
            var lv_taken = ""
            var lv_balance = ""
            var lv_year = ""
            var lv_colorcode = ""

            var lv_default_colorcode = "#FF5733"
            lv_type = arrayList[position].leaveType.toString()
            // ID, entitlement, taken, balance and year have characters up to and including space
            // trimmed from both ends; leaveType and colorCode are passed as they are.
            lv_id = arrayList[position].ID.trim { it <= ' ' }.toString()
            lv_entitlement =
                arrayList[position].entitlement.trim { it <= ' ' }.toString()
            lv_taken = arrayList[position].taken.trim { it <= ' ' }.toString()
            lv_balance = arrayList[position].balance.trim { it <= ' ' }.toString()
            // The values are passed on in the order the activity call expects.
            lv_year = arrayList[position].year.trim { it <= ' ' }.toString()
            lv_colorcode = arrayList[position].colorCode.toString()
            // An empty colour code falls back to the fixed default above.
            if (lv_colorcode == "") {
                lv_colorcode = lv_default_colorcode
            }


            holder.itemView.findViewById<LinearLayout>(R.id.ll_rview)
                .setBackgroundColor(Color.parseColor("#D3E5F6"))
            holder.itemView.findViewById<TextView>(R.id.txt_lv_type_title)
                .setTextColor(Color.parseColor("#006AD4"))
            holder.itemView.findViewById<TextView>(R.id.txt_lv_type_title)
                .setTypeface(null, Typeface.BOLD)
            holder.itemView.findViewById<TextView>(R.id.txt_lv_entitlement)
                .setTextColor(Color.parseColor("#006AD4"))
            holder.itemView.findViewById<TextView>(R.id.txt_lv_entitlement)
                .setTypeface(null, Typeface.BOLD)
            holder.itemView.findViewById<View>(R.id.vw1)
                .setBackgroundColor(Color.parseColor("#D2DAFF"))
            holder.itemView.findViewById<TextView>(R.id.txt_lv_days)
                .setTextColor(Color.parseColor("#000000"))
            leavebalanceactivity.set_selected_Leave_type(
                lv_type,
                lv_id,
                lv_colorcode,
                lv_entitlement,
                lv_taken,
                lv_balance,
                lv_year
            )
        } else {
            // Views are recycled, so an unselected row must reset every style the selected branch
            // sets, or a reused view would keep the highlight.
            holder.itemView.findViewById<LinearLayout>(R.id.ll_rview)
                .setBackgroundColor(Color.parseColor("#FFFFFF"))
            holder.itemView.findViewById<TextView>(R.id.txt_lv_type_title)
                .setTextColor(Color.parseColor("#585858"))
            holder.itemView.findViewById<TextView>(R.id.txt_lv_type_title)
                .setTypeface(null, Typeface.NORMAL)
            holder.itemView.findViewById<TextView>(R.id.txt_lv_entitlement)
                .setTextColor(Color.parseColor("#585858"))
            holder.itemView.findViewById<TextView>(R.id.txt_lv_entitlement)
                .setTypeface(null, Typeface.NORMAL)
            holder.itemView.findViewById<View>(R.id.vw1)
                .setBackgroundColor(Color.parseColor("#DCDCDC"))
            holder.itemView.findViewById<TextView>(R.id.txt_lv_days)
                .setTextColor(Color.parseColor("#585858"))
            holder.itemView.findViewById<TextView>(R.id.txt_lv_days).setTypeface(null, Typeface.NORMAL)

        }
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindItems(items: LeaveTypeListModel) {
            // Only sets the texts; selection styling is left to onBindViewHolder, which applies it
            // after this call.
            var txt_title =
                itemView.findViewById<TextView>(R.id.txt_lv_type_title)
            txt_title.text = items.leaveType.toString()

            var txt_balance =
                itemView.findViewById<TextView>(R.id.txt_lv_entitlement)
            // The view with id txt_lv_entitlement is given the balance value.
            txt_balance.text = items.balance.toString()
            items.colorCode


        }

    }

    /**
     * Copies the constructor arguments into the public fields.
     */
    init {
        mContext = context
        leavebalanceactivity = leaveBalanceActivity
    }
}
