/*
 * Loads each image URL in a list into its own RecyclerView row with Picasso. A document drawable
 * is shown as a placeholder until the image arrives. The inflated row view is cast directly to
 * ImageView, so the layout's root must be an ImageView.
 */
package com.project.paylitehrms.adapters

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.project.paylitehrms.R
import com.squareup.picasso.Picasso

class DocumentImageAdapter(private var context:Activity, private val arrayList: List<String>?, private val layout: Int) :
        RecyclerView.Adapter<DocumentImageAdapter.ViewHolder>() {

    /**
     * The image URLs, one row each; the same list as arrayList.
     */
    val imageUrls = arrayList


        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): ViewHolder {
            val vt = LayoutInflater.from(parent.context).inflate(this.layout, parent, false)
            return ViewHolder(vt)
        }

        /**
         * The row count and each bind both read imageUrls, so rows follow the list's order one to
         * one.
         */
        override fun getItemCount(): Int = imageUrls!!.size

        override fun onBindViewHolder(holder: ViewHolder, pos: Int) {
            holder.bindItems(imageUrls!![pos])
        }

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

            var docitem_wb_view: WebView? = null
            fun bindItems(items: String) {
                // Picasso loads in the background and replaces the placeholder when the image
                // arrives; each bind of a recycled row starts a new request into the same view.
                Picasso.get().load(items).placeholder(R.drawable.document).into(itemView as ImageView)
            }
        }
}
