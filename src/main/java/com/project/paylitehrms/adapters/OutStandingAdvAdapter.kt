/*
 * Shows one row per AdvanceOutsatandingModel in a RecyclerView, inflating the layout id passed to
 * the constructor. onBindViewHolder passes the entry at the position to ViewHolder.bindItems.
 * bindItems writes the outstanding balance and the total taken with the currency symbol, and
 * labels the advance type. It also chooses which of two paid-amount views to show and tints the
 * type label with the entry's colour code. Amounts are shown as the model's own strings, trimmed,
 * and are never parsed as numbers.
 */
package com.project.paylitehrms.adapters

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Build
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.project.paylitehrms.R
import com.project.paylitehrms.model.AdvanceOutsatandingModel
import java.util.ArrayList

class OutStandingAdvAdapter(private var arrayList: ArrayList<AdvanceOutsatandingModel>, private val context: Context, private val layout: Int) : RecyclerView.Adapter<OutStandingAdvAdapter.ViewHolder>() {
   val mContext: Context = context
    var progReward: ProgressBar? = null
    var mHandler: Handler = Handler()
    var mProgressStatus:Int = 0


    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        @SuppressLint("ResourceAsColor", "SetTextI18n")
        fun bindItems(items: AdvanceOutsatandingModel) {
           val advType= items.advanceType.toString()
            // Balance line is the symbol, a space and the balance, each trimmed; symbol "$" and
            // balance "120.50" give "$ 120.50".
            itemView.findViewById<TextView>(R.id.txt_adv_outstanding_amt)!!.text = items.currencySymbol.toString().trim()+" "+ items.advanceBalance.toString().trim()
            itemView.findViewById<TextView>(R.id.txt_select_leave_type)!!.text = advType.trim()
            // Puts the fixed label "Advance Taken" before the symbol and total, giving for example
            // "Advance Taken $ 300.00".
            itemView.findViewById<TextView>(R.id.txt_total_taken)!!.text ="Advance Taken" + " "+ items.currencySymbol.toString().trim()+" "+ items.advanceTotalTaken.toString().trim()
            val advpaid= items.advancePaid.toString()
            // Only the exact trimmed text "0.00" counts as nothing paid, and then the heading view
            // shows while the amount view is hidden; any other string, including "0" or an empty
            // one, takes the else branch and shows the amount.
            if (advpaid.trim().equals("0.00")){
                itemView.findViewById<TextView>(R.id.progressBarinsideTexthead)!!.visibility=View.VISIBLE
                itemView.findViewById<TextView>(R.id.progressBarinsideText)!!.visibility=View.GONE

            }
            else{
                itemView.findViewById<TextView>(R.id.progressBarinsideText)!!.text = items.currencySymbol.toString().trim()+" "+items.advancePaid.toString().trim()
                // Both visibilities are set in each branch so a recycled holder never keeps the
                // previous row's choice.
                itemView.findViewById<TextView>(R.id.progressBarinsideTexthead)!!.visibility=View.GONE
                itemView.findViewById<TextView>(R.id.progressBarinsideText)!!.visibility=View.VISIBLE

            }

            // An empty colorCode falls back to the fixed default "#FF5733"; any other value goes
            // to Color.parseColor, which throws IllegalArgumentException for text it cannot read
            // as a colour.
            var strcolor=items.colorCode
            if (strcolor.equals("")){
                strcolor="#FF5733"
            }

            // From API 29 (Q) the label background is tinted through BlendModeColorFilter, and
            // earlier versions use the PorterDuff overload, both with SRC_ATOP so only the colour
            // changes.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                itemView.findViewById<TextView>(R.id.txt_select_leave_type)!!.background.colorFilter = BlendModeColorFilter(Color.parseColor(strcolor), BlendMode.SRC_ATOP)
            } else {

                itemView.findViewById<TextView>(R.id.txt_select_leave_type)!!.background.setColorFilter(Color.parseColor(strcolor), PorterDuff.Mode.SRC_ATOP)
            }



        }
    }



    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OutStandingAdvAdapter.ViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself.
        val view: View = LayoutInflater.from(parent.context).inflate(layout, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return arrayList.size
    }

    /**
     * Binding reads only the entry at position, and nothing in bindItems depends on earlier binds.
     */
    override fun onBindViewHolder(holder: OutStandingAdvAdapter.ViewHolder, position: Int) {
        val items = arrayList[position]
        holder.bindItems(items)

    }

    private fun progresscount(advPaid: String) {
        // Start lengthy operation in a background thread
        Thread(Runnable {
            while (mProgressStatus < 8) {
                mProgressStatus++
                mHandler.post(Runnable {
                    // Update the progress bar

                    progReward!!.setProgress(mProgressStatus)
                })
                try {
                    // Sleep the thread for 50 milliseconds
                    Thread.sleep(50)
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }
            }
        }).start()
    }

}
