/*
 * Fills a RecyclerView list of expiring documents, one row per ExpiringdocModel, using a row
 * layout the caller passes in. onCreateViewHolder inflates that layout. onBindViewHolder first
 * calls the holder's bindItems, which looks up the row's views and writes the document name,
 * expiry value and a status label. Only after that does it pick a background color and icon by
 * matching the trimmed document name against the Statusconstants names. A name that matches none
 * of them gets a white background, a generic document icon and black text.
 */
package com.project.paylitehrms.adapters

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.project.paylitehrms.R
import com.project.paylitehrms.model.ExpiringdocModel
import com.project.paylitehrms.utils.Statusconstants

/**
 * The layout id must name a layout that contains the rlexpdocbg, imgexpdoc, txt_doc, txt_doc_dt
 * and txt_doc_stat views looked up in bindItems, because onBindViewHolder reads the first four
 * views it touches with !! and would throw if any of them were missing.
 */
class ExpDocAdapter(private var arrayList: ArrayList<ExpiringdocModel>, private val context: Context, private val layout: Int) : RecyclerView.Adapter<ExpDocAdapter.ViewHolder>() {

    val mContext = context

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because RecyclerView adds the row view to the list itself; the
        // parent is passed so the layout's own layout params are applied.
        val v = LayoutInflater.from(parent.context).inflate(layout, parent, false)
        return ViewHolder(v)
    }

    override fun getItemCount(): Int {
        return arrayList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int){

        // bindItems must run before the when below, because it is what assigns the holder's view
        // fields, which start out null, so the !! reads would throw without it. It also sets the
        // status text color, which the else branch then overwrites.
        val expirdoc: ExpiringdocModel =arrayList[position]
        holder.bindItems(expirdoc)

        // The name is trimmed and compared ignoring letter case, so a value that differs from a
        // constant only in case or in leading or trailing spaces still matches; spaces inside the
        // constant itself are not removed.
        var docName=arrayList[position].documentName.toString().trim()
        Log.i("TAG", "onBindViewHolder: docname - $docName")

        val visa = docName.equals(Statusconstants.Visa, true)
        val passsprt = docName.equals(Statusconstants.Passport, true)
        val birthcertificate = docName.equals(Statusconstants.Birth_Certificate, true)
        val drivingLicense = docName.equals(Statusconstants.Driving_License, true)
        val ISOCER =docName.equals(Statusconstants.ISO_Certificate, true)
        val labourcard =docName.equals(Statusconstants.Labour_Card, true)
        val partnership =docName.equals(Statusconstants.Partnership_Agreement, true)
        val quality =docName.equals(Statusconstants.Quality_Assurance, true)
        val rentrenewal =docName.equals(Statusconstants.Rent_Renewal, true)
        val tradelicense =docName.equals(Statusconstants.Trade_License, true)


        // Branches are tried in order and the first true flag wins, so a name matching none of the
        // ten constants falls through to the else branch.
        when {
            visa-> {
                holder.rlexpdocbg!!.setBackgroundColor(context.let { ContextCompat.getColor(it, R.color.visa) })
                holder.imgexpdoc!!.setImageResource(R.drawable.ic_exp_visa)
            }
            passsprt -> {
                holder.rlexpdocbg!!.setBackgroundColor(context.let { ContextCompat.getColor(it, R.color.passport) })
                holder.imgexpdoc!!.setImageResource(R.drawable.ic_exp_passport)
            }
            birthcertificate -> {
                holder.rlexpdocbg!!.setBackgroundColor(context.let { ContextCompat.getColor(it, R.color.birth_certificate) })
                holder.imgexpdoc!!.setImageResource(R.drawable.ic_exp_birth_certificate)
            }
            drivingLicense -> {
                holder.rlexpdocbg!!.setBackgroundColor(context.let { ContextCompat.getColor(it, R.color.driving_license) })
                holder.imgexpdoc!!.setImageResource(R.drawable.ic_exp_driving_license)
            }
            ISOCER -> {
                holder.rlexpdocbg!!.setBackgroundColor(context.let { ContextCompat.getColor(it, R.color.iso_certificate) })
                holder.imgexpdoc!!.setImageResource(R.drawable.ic_exp_iso_certificate)
            }

            labourcard -> {
                holder.rlexpdocbg!!.setBackgroundColor(context.let { ContextCompat.getColor(it, R.color.lauber_card_bg) })
                holder.imgexpdoc!!.setImageResource(R.drawable.ic_exp_lauber_card)
            }
            partnership -> {
                holder.rlexpdocbg!!.setBackgroundColor(context.let { ContextCompat.getColor(it, R.color.parntership_agreement) })
                holder.imgexpdoc!!.setImageResource(R.drawable.ic_exp_partnrship_agrmnt)
            }
            quality -> {
                holder.rlexpdocbg!!.setBackgroundColor(context.let { ContextCompat.getColor(it, R.color.quality_assurence) })
                holder.imgexpdoc!!.setImageResource(R.drawable.ic_exp_quality_assure)
            }

            rentrenewal -> {
                holder.rlexpdocbg!!.setBackgroundColor(context.let { ContextCompat.getColor(it, R.color.rent_renewal) })
                holder.imgexpdoc!!.setImageResource(R.drawable.ic_exp_rent_renewal)
            }
            tradelicense -> {
                holder.rlexpdocbg!!.setBackgroundColor(context.let { ContextCompat.getColor(it, R.color.trade_license) })
                holder.imgexpdoc!!.setImageResource(R.drawable.ic_exp_trade_license)
            }
            else -> {
                // Unmatched names get a neutral white row, so the three texts are switched to
                // black, replacing the status color that bindItems chose for these rows.
                holder.rlexpdocbg!!.setBackgroundColor(context.let { ContextCompat.getColor(it, R.color.white) })
                holder.imgexpdoc!!.setImageResource(R.drawable.document)
                holder.txt_doc!!.setTextColor(context.let { ContextCompat.getColor(it, R.color.black) })
                holder.txt_doc_dt!!.setTextColor(context.let { ContextCompat.getColor(it, R.color.black) })
                holder.txt_doc_stat!!.setTextColor(context.let { ContextCompat.getColor(it, R.color.black) })
            }
        }

    }

    inner class ViewHolder (itemView: View) : RecyclerView.ViewHolder(itemView) {


        /**
         * These references stay null until bindItems assigns them from the row, and they are
         * looked up again on every bind rather than once when the holder is built.
         */
        var rlexpdocbg: RelativeLayout? = null
        var txt_doc_stat: TextView? = null
        var txt_doc_dt: TextView? = null
        var txt_doc: TextView? = null
        var imgexpdoc: ImageView? = null
        var card_view2: CardView? =null



        @SuppressLint("SetTextI18n")
        fun bindItems(items: ExpiringdocModel) {
            rlexpdocbg = itemView.findViewById<RelativeLayout>(R.id.rlexpdocbg)
            imgexpdoc = itemView.findViewById<ImageView>(R.id.imgexpdoc)
            txt_doc = itemView.findViewById<TextView>(R.id.txt_doc)
            txt_doc_dt = itemView.findViewById<TextView>(R.id.txt_doc_dt)
            txt_doc_stat = itemView.findViewById<TextView>(R.id.txt_doc_stat)
            card_view2=itemView.findViewById<CardView>(R.id.card_view2)

            itemView.findViewById<TextView>(R.id.txt_doc).text = items.documentName.toString().trim()
            // Any literal anyType{} text in the expiry value is shown as NA; other text passes
            // through unchanged.
            itemView.findViewById<TextView>(R.id.txt_doc_dt).text = items.dateOfExpiry.toString().replace("anyType{}", "NA")


            // Status is compared as a string: "0" shows Expired, "1" shows Expire Today, and every
            // other value, including an empty or unknown one, shows About to Expire.
            if (items.status == "0") {
                itemView.findViewById<TextView>(R.id.txt_doc_stat).setTextColor(Color.parseColor("#E70146"))
                itemView.findViewById<TextView>(R.id.txt_doc_stat).text = "Expired"
            }
            else if (items.status == "1") {
                itemView.findViewById<TextView>(R.id.txt_doc_stat).setTextColor(Color.parseColor("#ffffff"))
                itemView.findViewById<TextView>(R.id.txt_doc_stat).text = "Expire Today"
            } else {
                itemView.findViewById<TextView>(R.id.txt_doc_stat).setTextColor(Color.parseColor("#ffffff"))
                itemView.findViewById<TextView>(R.id.txt_doc_stat).text = "About to Expire"
            }


        }

    }

}
