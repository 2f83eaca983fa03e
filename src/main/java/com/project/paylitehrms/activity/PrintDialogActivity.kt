/*
 * Shows a web print dialog in a WebView and feeds it the document described by the launching
 * intent. `onCreate` keeps the intent, installs a WebViewClient and a JavaScript bridge, and loads
 * the dialog page. When that exact page finishes loading, the client injects script that pulls
 * type, title, Base64 content and encoding through the bridge, then listens for posted messages. A
 * message that starts with the close name finishes the activity. Links to the scanner address
 * start a QR scan activity, and the scan result is loaded only if its scheme and host match the
 * dialog page.
 */
package com.project.paylitehrms.activity

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Base64
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.webkit.WebViewClient
import com.project.paylitehrms.R
import com.project.paylitehrms.base.PayliteBaseClass
import kotlinx.android.synthetic.main.activity_web_view.*
import java.io.ByteArrayOutputStream
import java.io.FileNotFoundException
import java.io.IOException

class PrintDialogActivity : PayliteBaseClass() {

    /**
     * The print intent.
     */
    var cloudPrintIntent: Intent? = null


    /**
     * Called when the activity is starting.
     * @param icicle A [Bundle] of the activity state, if saved.
     */
    override fun onCreate(icicle: Bundle?) {
        super.onCreate(icicle)
        this.setContentView(R.layout.activity_web_view)

        cloudPrintIntent = intent

        wb_view!!.settings.javaScriptEnabled = true
        wb_view!!.webViewClient = PrintDialogWebClient()
        // The bridge is registered under `JS_INTERFACE`, the same name the injected script reaches
        // as `window.<name>`.
        wb_view!!.addJavascriptInterface(PrintDialogJavaScriptInterface(), JS_INTERFACE)
        wb_view!!.loadUrl(PRINT_DIALOG_URL)
        btn_back.visibility=View.VISIBLE

    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        if (requestCode == ZXING_SCAN_REQUEST && resultCode == RESULT_OK) {
            val scanResult = intent?.getStringExtra("SCAN_RESULT")
            // Only results that match the dialog page are loaded; any other scanned text is
            // ignored.
            if (scanResult != null && isPrintServiceUrl(scanResult)) {
                wb_view!!.loadUrl(scanResult)
            }
        }
    }

    private fun isPrintServiceUrl(url: String): Boolean {
        val uri = Uri.parse(url)
        val base = Uri.parse(PRINT_DIALOG_URL)
        // Only scheme and host are compared, case-insensitively; a URL with the same scheme and
        // host but a different path still passes.
        return uri.scheme.equals(base.scheme, ignoreCase = true) &&
                uri.host.equals(base.host, ignoreCase = true)
    }

    /**
     * Interface between JS and native code.
     */
    inner class PrintDialogJavaScriptInterface {
        /**
         * Get the print intent type.
         * @return The type of print intent.
         */
        @JavascriptInterface
        fun getType(): String? {
            return cloudPrintIntent!!.type
        }

        /**
         * Get the title of the print request.
         * @return The title of the print request.
         */
        @JavascriptInterface
        fun getTitle(): String? {
            // Throws if the intent carries no extras.
            return cloudPrintIntent!!.extras!!.getString("title")
        }

        /**
         * Get the content to print, Base64-encoded.
         * @return Content to print.
         */
        @JavascriptInterface
        fun getContent(): String {
            try {
                val contentResolver = contentResolver
                // Reads the whole data URI into memory in 4096-byte chunks; `read` returns -1 at
                // end of stream, which ends the loop.
                val inputStream = contentResolver.openInputStream(cloudPrintIntent!!.data!!)!!

                val buffer = ByteArrayOutputStream()
                val BUF_SIZE = 4096
                val data = ByteArray(BUF_SIZE)
                var count = inputStream.read(data)
                while (count >= 0) {
                    buffer.write(data, 0, count)
                    count = inputStream.read(data)
                }
                inputStream.close()
                buffer.flush()

                // The page learns that this string is Base64 from `getEncoding`.
                return Base64.encodeToString(buffer.toByteArray(), Base64.DEFAULT)
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
            } catch (e: IOException) {
                e.printStackTrace()
            }

            // If the content cannot be opened or read, the page receives an empty string instead
            // of an error.
            return ""
        }

        @JavascriptInterface
        fun getEncoding(): String = encoding

        /**
         * A callback that the JS calls when it needs to close the window.
         * @param message The message from JS.
         */
        @JavascriptInterface
        fun onPostMessage(message: String) {
            // Prefix match, so any message that starts with the close name ends the activity.
            if (message.startsWith(CLOSE_POST_MESSAGE_NAME)) {
                finish()
            }
        }
    }

    private inner class PrintDialogWebClient : WebViewClient() {

        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {

            // If no app handles the scan intent, the address is loaded in the WebView instead.
            if (url.startsWith(ZXING_URL)) {

                val intent = Intent("com.google.zxing.client.android.SCAN")
                intent.putExtra("SCAN_MODE", "QR_CODE_MODE")
                try {
                    this@PrintDialogActivity.startActivityForResult(intent, ZXING_SCAN_REQUEST)
                } catch (e: ActivityNotFoundException) {
                    view.loadUrl(url)
                }

            } else {
                view.loadUrl(url)
            }
            // Returning false lets the WebView go on with the navigation.
            return false
        }

        override fun onPageFinished(view: WebView, url: String) {
            // Exact match only, so the script is injected into the dialog page itself and not into
            // pages it navigates to. The print document is handed over first, and the message
            // listener is added after it.
            if (PRINT_DIALOG_URL == url) {
                view.loadUrl("javascript:printDialog.setPrintDocument(printDialog.createPrintDocument(window.$JS_INTERFACE.getType()," +
                        "window.$JS_INTERFACE.getTitle(),window.$JS_INTERFACE.getContent(),window.$JS_INTERFACE.getEncoding()))")
                view.loadUrl("javascript:window.addEventListener('message',function(evt){window.$JS_INTERFACE.onPostMessage(evt.data)}, false)")
            }
        }
    }

    companion object {
        private const val JS_INTERFACE = "AndroidPrintDialog"
        private const val CLOSE_POST_MESSAGE_NAME = "cp-dialog-on-close"
        private const val PRINT_DIALOG_URL = "https://www.google.com/cloudprint/dialog.html"
        private const val ZXING_URL = "http://zxing.appspot.com"
        private const val ZXING_SCAN_REQUEST = 65743
        /**
         * Returned by `getEncoding`; it tells the page that `getContent` returns Base64 text.
         */
        const val encoding = "base64"
    }
}
