/*
 * Binds leave balance records into a RecyclerView, one row per record, using a layout resource
 * chosen by the caller. onCreateViewHolder inflates that layout, onBindViewHolder picks the record
 * at the row's position, and ViewHolder.bindItems writes the leave type, the balance and a fixed
 * "Days Available" label, then tints the row background with the record's colour code. Any layout
 * passed in must contain every view id that bindItems looks up.
 */
package com.project.paylitehrms.adapters

import android.content.Context
import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.project.paylitehrms.R
import com.project.paylitehrms.model.LeaveBalancesdataModel

class NewleavetypeAdapter(
    private var arrayList: ArrayList<LeaveBalancesdataModel>, private val context: Context, private val layout: Int) :
    RecyclerView.Adapter<NewleavetypeAdapter.ViewHolder>() {
    val mContext: Context = context

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because RecyclerView adds the row to the list itself; parent only
        // supplies the layout parameters.
        val v =
            LayoutInflater.from(parent.context).inflate(layout, parent, false)
        return ViewHolder(v)
    }

    override fun getItemCount(): Int {

        return arrayList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = arrayList[position]
        holder.bindItems(item)
    }


    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bindItems(items: LeaveBalancesdataModel) {


            itemView.findViewById<TextView>(R.id.txt_lv_type_title).text =
                items.leaveType.toString().trim()
            itemView.findViewById<TextView>(R.id.txt_lv_type_time).text =
                items.balance.toString().trim()
            itemView.findViewById<TextView>(R.id.txt_lv_days).text = "Days Available"

            // Fall back to a default tint when the leave type has no colour
            var color = items.colorCode
            if (color == "") {
                color = "#FF5733"
            }
            // BlendModeColorFilter exists only from API 29 (Q), so older devices get the matching
            // PorterDuff SRC_ATOP filter, which paints the colour over the background's opaque
            // pixels.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                itemView.findViewById<LinearLayout>(R.id.ll_lrview).background.colorFilter =
                    BlendModeColorFilter(Color.parseColor(color), BlendMode.SRC_ATOP);
            } else {
                itemView.findViewById<LinearLayout>(R.id.ll_lrview).background.setColorFilter(Color.parseColor(color), PorterDuff.Mode.SRC_ATOP)
            }
        }

    }
}
