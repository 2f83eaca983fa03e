/*
 * Shows a report in a WebView by loading its URL through an embedded online document viewer, while
 * a background AsyncTask downloads the same URL into a temporary file in the external cache
 * directory. onCreate reads the URL, file name and view type from the launching intent, and init
 * runs on every onResume, so each resume reloads the page and starts a fresh download. The mail
 * and print buttons both read pdfFile, so they depend on that download task having set it first.
 */
package com.project.paylitehrms.activity

import android.content.Intent
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.FileProvider

import com.project.paylitehrms.R
import com.project.paylitehrms.base.PayliteBaseClass
import com.project.paylitehrms.utils.Commonfunctions

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URL

class WebViewActivity : PayliteBaseClass(), View.OnClickListener {

    private var file_url = ""
    private var fileName = ""
    private var viewtype = ""
    /**
     * Written on the background thread by DownloadFile and read on the main thread by tomMail and
     * toPrint; it is null until the first task creates its temp file, and each resume replaces it
     * with a new file.
     */
    var pdfFile: File? = null
    private var file_extension = ".pdf"
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_view)
        // All three extras are required: a missing bundle or key throws here through the non-null
        // assertions.
        file_url = intent.extras!!.getString("URL")!!
        fileName = intent.extras!!.getString("FILE_NAME")!!
        viewtype = intent.extras!!.getString("view")!!

    }

    override fun onResume() {
        super.onResume()
        init()
    }

    private fun init() {
        initview()
        findViewById<TextView>(R.id.txt_header).text = "Report"
        findViewById<Button>(R.id.btn_back).visibility= View.VISIBLE
        findViewById<Button>(R.id.btn_mail).visibility= View.VISIBLE
        findViewById<Button>(R.id.btn_print).visibility= View.VISIBLE

        findViewById<Button>(R.id.btn_mail).setOnClickListener(this)
        findViewById<Button>(R.id.btn_print).setOnClickListener(this)

        findViewById<WebView>(R.id.wb_view).settings.cacheMode = WebSettings.LOAD_NO_CACHE

        findViewById<WebView>(R.id.wb_view).settings.setSupportZoom(true)
        // The document is rendered inline through the Google Docs viewer
        val file_url1 = "https://docs.google.com/gview?embedded=true&url=" + Uri.encode(file_url)

        println("image response... $file_url1")
        println("image response... file_url $file_url")

        findViewById<WebView>(R.id.wb_view).settings.javaScriptEnabled = true
        findViewById<WebView>(R.id.wb_view).settings.useWideViewPort = true
        findViewById<WebView>(R.id.wb_view).settings.loadWithOverviewMode = true
        findViewById<WebView>(R.id.wb_view).settings.domStorageEnabled = true
        findViewById<WebView>(R.id.wb_view).settings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
        findViewById<WebView>(R.id.wb_view).loadUrl(file_url1)
        val dialog = Commonfunctions.custom_loader(this, "please wait")
        dialog.show()

        findViewById<WebView>(R.id.wb_view).webViewClient = object : WebViewClient() {
            // Keeps every navigation, including links opened inside the viewer, in this WebView;
            // returning true marks the load as handled here.
            override fun shouldOverrideUrlLoading(view: WebView, url: String?): Boolean {
                view.loadUrl(url!!)
                return true
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                dialog.dismiss()
            }
        }
        DownloadFile().execute(file_url, fileName)


        if (viewtype == "pdfviewer") {
            println("image response...file_url last  $file_url")
        }
    }

    /**
     * Takes the URL and file name as its two parameters and returns the path of the local copy, or
     * "" when no file could be made for it.
     */
    inner class DownloadFile : AsyncTask<String, Void, String>() {
        override fun doInBackground(vararg strings: String?): String {

            var dwnload_file_Url = strings[0]!!
            val fileName = strings[1]!!

            try {
                // Spaces become underscores, and createTempFile adds random digits and the .pdf
                // suffix, so a name such as Pay Slip yields a file like Pay_Slip followed by
                // digits and .pdf.
                pdfFile = File.createTempFile(fileName.replace(" ", "_"), file_extension, externalCacheDir)

                // createTempFile has already made an empty file, so this delete and createNewFile
                // leave an empty file at the same path for the download to fill.
                if (pdfFile!!.exists())
                    pdfFile!!.delete()

                pdfFile!!.createNewFile()

            } catch (e: IOException) {
                e.printStackTrace()
                return ""
            }
            // A failed download deletes its file (see downloadFile), so no empty or partial copy
            // is mailed or printed.
            try {
                downloadFile(dwnload_file_Url, pdfFile!!.absoluteFile)
            } catch (e: Exception) {
            }

            println(pdfFile!!.totalSpace)
            // Reached whether or not the download succeeded, so a returned path does not show that
            // the file still exists.
            return pdfFile!!.absolutePath
        }
    }

    /**
     * Streams the response body straight into the given file. When the download fails the file is
     * deleted.
     */
    fun downloadFile(fileURL: String?, file: File?) {
        // An HTTP error status makes inputStream throw, FileNotFoundException for not-found
        // statuses and IOException for other errors, and both lead to the delete at the end.
        try {

            val url = URL(fileURL)
            val urlConnection = url.openConnection() as HttpURLConnection
            urlConnection.connect()
            val inputStream = urlConnection.inputStream
            val fileOutputStream = FileOutputStream(file)
            val totalSize = urlConnection.contentLength
            val buffer = ByteArray(1024 * 1024)
            var byteRead: Int

            // Copies at most 1,048,576 bytes per read until read returns -1 at end of stream.
            while ((inputStream.read(buffer)).also { byteRead = it } > 0) {
                fileOutputStream.write(buffer, 0, byteRead)

            }
            fileOutputStream.close()
            // Returning here skips the delete, so the file is removed only after one of the caught
            // exceptions.
            return
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: MalformedURLException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        file?.delete()
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.btn_mail -> tomMail()
            R.id.btn_print -> toPrint()
        }
    }

    /**
     * pdfFile must already be set by the download task; before that the assertion below throws,
     * and nothing here catches it.
     */
    private fun toPrint() {
        // Printing hands over the downloaded copy: the print page reads it through the content resolver.
        val pdfUri: String = Uri.fromFile(this.pdfFile!!).toString()
        val i = Intent(this, PrintDialogActivity::class.java)
        i.setDataAndType(Uri.parse(pdfUri), "application/pdf")
        i.putExtra("title", fileName)
        startActivity(i)
    }

    private fun tomMail() {

        println(fileName)

        try {
            // The exists check keeps a file deleted after a failed download from being sent; a
            // null pdfFile throws instead and ends in the toast below.
            if (pdfFile!!.exists()) {
                val email = Intent(Intent.ACTION_SEND)
                // The authority is the package name plus .provider, and getUriForFile throws if no
                // such provider covers the external cache path, which also ends in the toast.
                val uri = FileProvider.getUriForFile(this, applicationContext.packageName.toString() + ".provider", pdfFile!!)
                email.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

                email.type = "vnd.android.cursor.dir/email"
                email.putExtra(Intent.EXTRA_STREAM, uri)
                email.putExtra(Intent.EXTRA_SUBJECT, fileName)
                startActivity(Intent.createChooser(email, "Send email..."))
            }

        } catch (e: Exception) {
            e.printStackTrace()
            Toast.makeText(this, e.toString().trim(), Toast.LENGTH_LONG).show()
        }

    }

}
