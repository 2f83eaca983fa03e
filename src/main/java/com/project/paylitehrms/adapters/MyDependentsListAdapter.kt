/*
 * Shows a list of dependents in a RecyclerView. Each row is inflated from the layout resource
 * given to the constructor, and onBindViewHolder passes the model at that position to
 * ViewHolder.bindItems, which fills the name, relation and joining-date text views. The adapter
 * only reads the list it is given and never changes it.
 */
package com.project.paylitehrms.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.project.paylitehrms.R
import com.project.paylitehrms.model.MyDependentListModel

import java.util.ArrayList

class MyDependentsListAdapter(
    private var arrayList: ArrayList<MyDependentListModel>,
    private val context: Context, private val layout: Int
) : RecyclerView.Adapter<MyDependentsListAdapter.ViewHolder>() {
    val mContext: Context get() = context

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        val view = LayoutInflater.from(parent.context).inflate(layout, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return arrayList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = arrayList[position]
        holder.bindItems(item)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bindItems(items: MyDependentListModel) {
            itemView.findViewById<TextView>(R.id.tv_doc_name).text = items.NAME
            itemView.findViewById<TextView>(R.id.tv_relation).text = items.relation
            // The raw dateOfJoining text is appended after a fixed label, with no formatting.
            itemView.findViewById<TextView>(R.id.tv_doj).text="Dependent since: "+items.dateOfJoining
        }
    }

}
