/*
 * Lists employee directory entries (name, designation, phone, email and photo) in a RecyclerView
 * and lets a text query narrow them. The full list stays in contactList, and rows are drawn from
 * contactListFiltered, which starts as that same list. The filter builds a new subset from
 * contactList, and publishResults swaps it in and redraws every row. Tapping a phone number starts
 * a direct call if CALL_PHONE is granted. Tapping an email address opens a chooser for a mailto
 * intent.
 */
package com.project.paylitehrms.adapters

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.project.paylitehrms.R
import com.project.paylitehrms.model.EmployeeDirData

class EdirectoryListAdapter(private var contactList:ArrayList<EmployeeDirData> , private val context:Context , private val layout : Int) :
    RecyclerView.Adapter<EdirectoryListAdapter.ViewHolder>(){

val mContext = context
    /**
     * Starts as the same ArrayList instance as contactList; filtering replaces this reference and
     * never edits the list, so contactList always keeps every entry.
     */
    private var contactListFiltered: ArrayList<EmployeeDirData> = contactList

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(this.layout, parent, false)
        return ViewHolder(v)
    }

    /**
     * Counts only the filtered list, so after a query only matching entries have rows.
     */
    override fun getItemCount(): Int = contactListFiltered.size

    override fun onBindViewHolder(holder: ViewHolder, pos: Int) {
        holder.bindItems(contactListFiltered[pos])
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bindItems(items: EmployeeDirData) {

            itemView.findViewById<TextView>(R.id.dir_empname_txt).setText(items.name.toString().trim());
            itemView.findViewById<TextView>(R.id.dir_emp_dept).setText(items.designation.toString().trim());
            itemView.findViewById<TextView>(R.id.dir_emp_phone).setText(items.contactNumber.toString().trim());
            itemView.findViewById<TextView>(R.id.dir_emp_mail).setText(items.email.toString().trim());

            // The listeners are set again on each bind and capture that bind's items, so a
            // recycled row acts on the entry it currently shows.
            itemView.findViewById<TextView>(R.id.dir_emp_phone).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // A blank or whitespace-only number does nothing; for example, " 555 " becomes
                    // the URI tel:555.
                    if(items.contactNumber.trim().length>0) {
                        val call = Uri.parse("tel:" + items.contactNumber.trim())
                        val intent = Intent(Intent.ACTION_CALL, call)
                            // If CALL_PHONE is not granted, the tap returns without starting the
                            // call, and no permission request is made here.
                            if (ActivityCompat.checkSelfPermission(mContext,android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {return}
                        mContext.startActivity(intent)
                    }
                }
            })
            itemView.findViewById<TextView>(R.id.dir_emp_mail).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if(items.email.toString().trim().length>0) {
                        // fromParts builds a mailto URI from the trimmed address, and
                        // ACTION_SENDTO with that URI limits the chooser to apps that handle
                        // email.
                        val intent = Intent(Intent.ACTION_SENDTO, Uri.fromParts( "mailto",items.email.toString().trim(), null))
                        mContext.startActivity(Intent.createChooser(intent, "Send email..."))
                    }
                }
            })
           var image=items.image.toString()
            // An image is loaded only when the image string is non-empty; otherwise it is cleared.
            if(image.length!=0) {
                itemView.findViewById<SimpleDraweeView>(R.id.dir_emp_image).setImageURI(image)
            } else {
                itemView.findViewById<SimpleDraweeView>(R.id.dir_emp_image).setImageURI(null as String?)
            }
        }
    }

    /**
     * Each read of this property builds a new Filter object.
     */
    val filter: Filter
        get() = object : Filter() {
            // Scans the whole contactList each time, not the previous result, so a wider query
            // brings rows back. The name test ignores case, but the phone and email tests are
            // case-sensitive substring checks; for example, the query "ANN" matches the name
            // "Anna" but not an email that contains only "ann".
            override fun performFiltering(charSequence: CharSequence): FilterResults {
                val charString = charSequence.toString()
                val filtered: ArrayList<EmployeeDirData>
                if (charString.isEmpty()) {
                    // An empty query returns contactList itself rather than a copy, so every entry
                    // is shown again.
                    filtered = contactList

                } else {
                    val filteredList = ArrayList<EmployeeDirData>()
                    for (row in contactList) {

                        if (row.name!!.toLowerCase()
                                .contains(charString.toLowerCase()) || row.contactNumber!!.contains(
                                charSequence
                            ) || row.email!!.contains(charSequence)
                        ) {
                            filteredList.add(row)
                        }
                    }

                    filtered = filteredList
                }

                val filterResults = FilterResults()
                filterResults.values = filtered
                return filterResults
            }

            override fun publishResults(charSequence: CharSequence, filterResults: FilterResults) {
                // Android runs publishResults on the main thread and performFiltering on a worker
                // thread, so the list swap and redraw happen where views can be touched.
                contactListFiltered = filterResults.values as ArrayList<EmployeeDirData>
                notifyDataSetChanged()
            }
        }
}
