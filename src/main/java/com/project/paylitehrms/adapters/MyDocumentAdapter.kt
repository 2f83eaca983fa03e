/*
 * Lists employee documents in a RecyclerView, showing each document's name, serial number, expiry
 * date and an expiry status chosen from a status code. onBindViewHolder fills the row through
 * ViewHolder.bindItems and then sets a click listener that opens an Imagedialog preview of the
 * document's URL. The context passed in must be an Activity, because the click handler casts it to
 * one. Field values equal to the text "anyType{}" are treated as missing.
 */
package com.project.paylitehrms.adapters

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.project.paylitehrms.R
import com.project.paylitehrms.dialog.Imagedialog
import com.project.paylitehrms.model.EmployeeDocumentListModel

import java.util.ArrayList

class MyDocumentAdapter(
    private var arrayList: ArrayList<EmployeeDocumentListModel>,
    private val context: Context, private val layout: Int
) : RecyclerView.Adapter<MyDocumentAdapter.ViewHolder>() {
    val mContext: Context get() = context

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(layout, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return arrayList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = arrayList[position]
        holder.bindItems(item)
        // The listener looks up arrayList[position] using the position captured at bind time.
        holder.itemView.setOnClickListener {
            // Only open the preview when the document has a URL
            if (arrayList[position].documentURL.trim().toString().length > 0){
                val imagedialog = Imagedialog(context as Activity, arrayList[position].documentURL)
                // With setCancelable(false), neither a back press nor a touch outside the dialog
                // dismisses it.
                imagedialog.setCancelable(false)
                imagedialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                imagedialog.show()
                imagedialog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            }
        }
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bindItems(items: EmployeeDocumentListModel) {
            // Every "anyType{}" inside the name is replaced, so a name of exactly "anyType{}"
            // shows as "NA".
            itemView.findViewById<TextView>(R.id.tv_doc_name).text = items.documentName.replace("anyType{}","NA")

            // Visibility is set in both branches because a recycled holder keeps the visibility
            // left by the item it last showed.
            if(items.SRLNO.toString().equals("anyType{}")){
                itemView.findViewById<TextView>(R.id.tv_doc_no).visibility=View.GONE
            }else{
                itemView.findViewById<TextView>(R.id.tv_doc_no).visibility=View.VISIBLE
            }

            itemView.findViewById<TextView>(R.id.tv_doc_no).text = items.SRLNO.toString()
            // A missing expiry date is shown as "Expiry Date: NA".
            itemView.findViewById<TextView>(R.id.tv_exp_dt).text = "Expiry Date: " + items.dateOfExpiry.replace("anyType{}","NA")
            // Codes other than 0 to 3 show no status text.
            when (items.expiryStatus.toString()) {
                "0" -> {
                    itemView.findViewById<TextView>(R.id.tv_status).text = "Expired"
                    itemView.findViewById<TextView>(R.id.tv_status).setTextColor(Color.parseColor("#FF0000"))

                }
                "1" ->  {
                    itemView.findViewById<TextView>(R.id.tv_status).text = "Expiring Today"
                    itemView.findViewById<TextView>(R.id.tv_status).setTextColor(Color.parseColor("#FFA500"))

                }
                "2" ->  {
                    itemView.findViewById<TextView>(R.id.tv_status).text = "Expire within 15 Days"
                    itemView.findViewById<TextView>(R.id.tv_status).setTextColor(Color.parseColor("#808080"))

                }
                "3" ->  {
                    itemView.findViewById<TextView>(R.id.tv_status).text = "Expiring Soon"
                    itemView.findViewById<TextView>(R.id.tv_status).setTextColor(Color.parseColor("#FFA500"))

                }
                else -> itemView.findViewById<TextView>(R.id.tv_status).text = ""

            }
        }
    }

}
