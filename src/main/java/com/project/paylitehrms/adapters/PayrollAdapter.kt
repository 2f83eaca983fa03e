/*
 * Shows payroll history rows in a RecyclerView and sends row button taps back to the owning
 * PayrollHistoryFragment. Each row is inflated from the layout resource id given to the
 * constructor. bindItems writes the period as month/year and the gross salary with its currency.
 * The download and print buttons call the fragment's download_file and gnrt_payslip with that
 * row's year and month.
 */
package com.project.paylitehrms.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.project.paylitehrms.R
import com.project.paylitehrms.fragments.PayrollHistoryFragment
import com.project.paylitehrms.model.PayrollDataModel

class PayrollAdapter(arrayList: java.util.ArrayList<PayrollDataModel>, context: Context, layout: Int, payrollHistoryFragment: PayrollHistoryFragment) : RecyclerView.Adapter<PayrollAdapter.ViewHolder>() {

    private var arrayList: java.util.ArrayList<PayrollDataModel> = arrayList
    private val context: Context = context
    private val layout: Int = layout
    /**
     * Receives both row button callbacks, so it must be the fragment showing this list.
     */
    var payrollHistoryFragment: PayrollHistoryFragment = payrollHistoryFragment
    val mContext: Context = context

    inner class ViewHolder : RecyclerView.ViewHolder {
        constructor(v: View) : super(v) {

        }

        fun bindItems(items: PayrollDataModel) {
            val txt_mnth = itemView.findViewById<TextView>(R.id.txt_mnth)
            txt_mnth.text = items.month + "/" +items.year
            val txt_sal = itemView.findViewById<TextView>(R.id.txt_sal)
            // Example: gross salary "5000" and currency " INR " show as "5000 INR", because the
            // currency is trimmed but the salary is not.
            txt_sal.text = items.grossSalary + " " +items.currency.toString().trim()
        }
    }


    // This method creates views for the RecyclerView by inflating the layout
    // into a view
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PayrollAdapter.ViewHolder {
        // Uses the layout id passed in, so every row shares one layout, and that layout must
        // contain txt_mnth, txt_sal, img_download and img_print.
        val v = LayoutInflater.from(parent.context).inflate(layout, parent, false)
        return ViewHolder(v)
    }

    // This method returns the number of items present in the list
    override fun getItemCount(): Int {
        return arrayList.size
    }

    // This method binds the screen with the view
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = arrayList[position]
        holder.bindItems(item)

        // The listener captures the position from this bind and reads the list at that index when
        // tapped, so the list must still hold that row then.
        holder.itemView.findViewById<ImageButton>(R.id.img_download).setOnClickListener(View.OnClickListener { view ->
            var year = arrayList?.get(position)!!.year
            var month = arrayList?.get(position)!!.month
            payrollHistoryFragment.download_file(year,month)
        })

        // Same year and month lookup as the download button, but it routes to gnrt_payslip.
        holder.itemView.findViewById<ImageButton>(R.id.img_print).setOnClickListener(View.OnClickListener { view ->
            var year = arrayList?.get(position)!!.year
            var month = arrayList?.get(position)!!.month
            payrollHistoryFragment.gnrt_payslip(year,month)
        })
    }
}
