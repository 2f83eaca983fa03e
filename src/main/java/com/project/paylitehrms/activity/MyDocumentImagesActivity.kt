/*
 * Shows the images of one employee document in a horizontal strip, with the document name as the
 * header. onCreate inflates the layout, then calls init and loaddata. loaddata reads the document
 * model from the launching intent, turns its comma-separated URL field into full image URLs and
 * hands them to DocumentImageAdapter.
 */
package com.project.paylitehrms.activity

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.backends.pipeline.Fresco
import com.project.paylitehrms.R
import com.project.paylitehrms.adapters.DocumentImageAdapter
import com.project.paylitehrms.base.PayliteBaseClass
import com.project.paylitehrms.model.EmployeeDocumentListModel
import com.project.paylitehrms.utils.Statusconstants
import com.project.paylitehrms.websevices.ApiUrls

class MyDocumentImagesActivity :PayliteBaseClass() {
    var doc_name: String? = ""
    var doc_url: String? = ""
    var doc_doi: String? = ""
    var doc_doe: String? = ""
    var doc_srno: String? = ""
    private var fileLocation: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)//class extended from base class
        Fresco.initialize(this)
        setContentView(R.layout.activity_document_image_list)
        init()
        loaddata()
    }

    private fun init() {
        super.initview()
        val btn_back: Button = findViewById<Button>(R.id.btn_back)
        btn_back.visibility = View.VISIBLE
    }

    private fun loaddata() {
        val bundle = intent.getBundleExtra(Statusconstants.INTENT_TRANDETAILS_FLAG)
        // The document arrives as a Serializable under the key "ARRAYLIST", inside the bundle
        // stored at INTENT_TRANDETAILS_FLAG.
        val document = bundle?.getSerializable("ARRAYLIST") as EmployeeDocumentListModel
        doc_name = document.documentName.toString()
        doc_doi = document.dateOfIssue.toString()
        doc_doe = document.dateOfExpiry.toString()
        doc_url = document.documentURL.toString()
        doc_srno = document.SRLNO.toString()
        val txt_header = findViewById<TextView>(R.id.txt_header)
        txt_header.setText(doc_name)
        // Splitting on commas turns "a.jpg,b.jpg" into two paths, and the loop below prefixes each
        // with ApiUrls.URL.
        val stringList: Array<String> = doc_url!!.split(",".toRegex()).toTypedArray()
        val stringList_response = ArrayList<String>()
        for (path in stringList) {
            stringList_response.add(ApiUrls.URL + path)
        }
        Log.e("stringList_response",stringList_response.toString())
        // split always yields at least one element, so index 0 exists, and fileLocation keeps the
        // first image's full URL.
        fileLocation = stringList_response.get(0)
        val mAdapter =  DocumentImageAdapter(this, stringList_response, R.layout.imageview_inflator)
        // The orientation is horizontal and not reversed, so the images scroll sideways in their
        // listed order.
        val mLayoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.rv_imagelst).setHasFixedSize(true)
        findViewById<RecyclerView>(R.id.rv_imagelst).setLayoutManager(mLayoutManager)
        findViewById<RecyclerView>(R.id.rv_imagelst).setAdapter(mAdapter)
    }

}
