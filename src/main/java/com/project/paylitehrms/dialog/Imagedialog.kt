/*
 * Turns the attachment string into absolute URLs once, in the constructor. On creation it shows
 * them in a horizontal DocumentImageAdapter list, or shows the no-document message when none is
 * left.
 */
package com.project.paylitehrms.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.project.paylitehrms.R
import com.project.paylitehrms.adapters.DocumentImageAdapter
import com.project.paylitehrms.utils.Statusconstants
import com.project.paylitehrms.websevices.ApiUrls

/**
 * Shows the attachments of a request or document. images is the server's comma-separated list of
 * paths relative to ApiUrls.URL (as MyDocumentImagesActivity reads them). Callers make it
 * non-cancelable, so the close button is the way out.
 */
class Imagedialog(private val act: Activity, images: String) : Dialog(act) {

    private val imageUrls: ArrayList<String> = ArrayList()

    init {
        // Blank pieces are dropped. " a.jpg, ,b.png" yields URL+"a.jpg" and URL+"b.png", and an
        // empty string yields no URLs at all.
        for (path in images.split(",")) {
            if (path.trim().isNotEmpty()) {
                imageUrls.add(ApiUrls.URL + path.trim())
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before setContentView, because Android rejects window features requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_image)

        findViewById<Button>(R.id.btn_close_image).setOnClickListener { dismiss() }

        val txtNoImage = findViewById<TextView>(R.id.txt_no_image)
        val rvImages = findViewById<RecyclerView>(R.id.rv_dialog_images)
        // With nothing to show, the list is hidden and the message takes its place.
        if (imageUrls.isEmpty()) {
            txtNoImage.text = Statusconstants.no_doc
            txtNoImage.visibility = View.VISIBLE
            rvImages.visibility = View.GONE
        } else {
            rvImages.setHasFixedSize(true)
            // Horizontal, so several attachments scroll side by side.
            rvImages.layoutManager = LinearLayoutManager(act, RecyclerView.HORIZONTAL, false)
            rvImages.adapter = DocumentImageAdapter(act, imageUrls, R.layout.imageview_inflator)
        }
    }
}
