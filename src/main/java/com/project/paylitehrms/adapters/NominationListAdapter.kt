/*
 * Lists Sukran employees by name and branch and lets the screen narrow the list with a text
 * search. arrayList keeps the full data while contactListFiltered holds the rows shown;
 * getItemCount and onBindViewHolder read only the latter, and the Filter from getFilter replaces
 * it with each search result. Tapping a card passes the employee to SukranRequestActivity with an
 * empty source tag and closes the current activity.
 */
package com.project.paylitehrms.adapters

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.project.paylitehrms.R
import com.project.paylitehrms.activity.SukranRequestActivity
import com.project.paylitehrms.model.SukranEmployee
import com.project.paylitehrms.utils.Statusconstants

import java.util.Locale

class NominationListAdapter(
    private var arrayList: ArrayList<SukranEmployee>, private val context: Activity
) : RecyclerView.Adapter<NominationListAdapter.ViewHolder>() {
    val mContext: Activity = context
    /**
     * Starts as the same list object as arrayList, so every employee is shown until a filter
     * result is published.
     */
    private var contactListFiltered: ArrayList<SukranEmployee> = arrayList

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.sukrannominationlistitem, parent, false)
        return ViewHolder(v)
    }

    override fun getItemCount(): Int {
        return contactListFiltered.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = contactListFiltered[position]
        holder.bindItems(item)

    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindItems(items: SukranEmployee) {
            itemView.findViewById<TextView>(R.id.txt_nom).text =
                items.name
            itemView.findViewById<TextView>(R.id.txt_nom_branch).text =
                items.branchName

            itemView.findViewById<CardView>(R.id.card_view).setOnClickListener {
                val intent = Intent(mContext,
                    SukranRequestActivity::class.java)
                intent.putExtra(Statusconstants.sourceActivityTag, "")
                intent.putExtra(Statusconstants.employeeData, items)
                mContext.startActivity(intent)
                // Finishing here removes this list from the back stack, so leaving the request
                // screen does not return to it.
                mContext.finish()
            }
        }

    }

    /**
     * Each call builds a new Filter; calling its filter method with a query runs performFiltering
     * off the UI thread and then publishResults.
     */
    fun getFilter(): Filter {
        return object : Filter() {
            /**
             * Filter runs this on a worker thread, so it only builds the result; publishResults
             * swaps the shown list on the UI thread.
             */
            override fun performFiltering(charSequence: CharSequence): Filter.FilterResults {
                val charString = charSequence.toString()
                val filtered: ArrayList<SukranEmployee>
                if (charString.isEmpty()) {
                    // An empty query hands back the full list itself, not a copy, which restores
                    // every row.
                    filtered = arrayList
                } else {
                    // Match on employee name or branch name, case-insensitively or as typed
                    val filteredList = ArrayList<SukranEmployee>()
                    for (row in arrayList) {
                        // Example: the query "ab" keeps an employee named "Abdul" through the
                        // lowercased name test, and one in branch "Main Lab" through the
                        // lowercased branch test.
                        if (row.name!!.lowercase(Locale.getDefault())
                                .contains(charString.lowercase(Locale.getDefault())) || row.name!!.contains(
                                charSequence)
                            || row.branchName!!.lowercase(Locale.getDefault())
                                .contains(charString.lowercase(Locale.getDefault())) || row.branchName!!.contains(
                                charSequence)
                        ) {
                            filteredList.add(row)
                        }
                    }

                    filtered = filteredList
                }

                val filterResults = Filter.FilterResults()
                filterResults.values = filtered
                return filterResults
            }

            override fun publishResults(
                charSequence: CharSequence,
                filterResults: Filter.FilterResults
            ) {
                // values is always the ArrayList built in performFiltering, so this cast holds;
                // the whole list is redrawn because any row may have changed.
                contactListFiltered = filterResults.values as ArrayList<SukranEmployee>
                notifyDataSetChanged()
            }
        }
    }

}
