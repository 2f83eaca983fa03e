/*
 * Shows each document's name and expiry date as a row in a RecyclerView, with one
 * DocumentExpiryListModel per row. Rows are inflated from the layout resource id given to the
 * constructor. Each bind reads the list by position, so the adapter must be notified before later
 * changes to the list appear.
 */
package com.project.paylitehrms.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.project.paylitehrms.R
import com.project.paylitehrms.model.DocumentExpiryListModel

class DocumentExpiryListAdapter(
    private var arrayList: ArrayList<DocumentExpiryListModel>,
    private val context: Context,
    private val layout: Int
) :
    RecyclerView.Adapter<DocumentExpiryListAdapter.ViewHolder>() {

    val mContext = context


    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): DocumentExpiryListAdapter.ViewHolder {
        // Inflates with attachToRoot false because the RecyclerView, not the inflater, adds the
        // row to its parent.
        val vt = LayoutInflater.from(parent.context).inflate(this.layout, parent, false)
        return ViewHolder(vt)
    }

    override fun getItemCount(): Int = arrayList.size

    override fun onBindViewHolder(holder: DocumentExpiryListAdapter.ViewHolder, position: Int) {
        // position always falls between 0 and arrayList.size - 1, because getItemCount reports
        // that same list's size.
        holder.bindItems(arrayList[position])
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindItems(items: DocumentExpiryListModel) {
            // The text views are looked up by id on every bind, not kept in the holder.
            itemView.findViewById<TextView>(R.id.txt_doc).text = items.documentName
            // An empty "anyType{}" value is shown as "NA"
            itemView.findViewById<TextView>(R.id.txt_doc_dt).text =
                items.dateOfExpiry.replace("anyType{}", "NA")
        }
    }
}
