/*
 * Shows nomination messages as a list of cards, one per Nominationmodel, in the
 * sukrannominationlistitem layout. Tapping a card opens SukranRequestActivity with the source tag
 * "Show" and the tapped record, so that screen receives the nomination to display.
 */
package com.project.paylitehrms.adapters

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.project.paylitehrms.R
import com.project.paylitehrms.activity.SukranRequestActivity
import com.project.paylitehrms.model.Nominationmodel
import com.project.paylitehrms.utils.Statusconstants

class NominationAdapter(
    private var arrayList: ArrayList<Nominationmodel>, private val context: Activity
) : RecyclerView.Adapter<NominationAdapter.ViewHolder>() {
    /**
     * Held as an Activity so that a row can call startActivity for the next screen without a
     * new-task flag.
     */
    val mContext: Activity = context

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v =
            LayoutInflater.from(parent.context).inflate(R.layout.sukrannominationlistitem,
                parent,
                false)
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
        fun bindItems(items: Nominationmodel) {
            itemView.findViewById<TextView>(R.id.txt_nom).text =
                items.nominationMessage
            // The listener is set again on every bind, so a recycled card always opens the record
            // it currently shows.
            itemView.findViewById<CardView>(R.id.card_view).setOnClickListener {
                val intent = Intent(mContext,
                    SukranRequestActivity::class.java)
                intent.putExtra(Statusconstants.sourceActivityTag, "Show")
                // The whole record travels in the Intent, and putExtra accepts such an object only
                // when it is Parcelable or Serializable.
                intent.putExtra(Statusconstants.employeeData, items)
                mContext.startActivity(intent)
            }
        }

    }
}
