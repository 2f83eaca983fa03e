/*
 * Runs one of two flows, chosen by the source-activity tag in the launching intent: an employee
 * writes a profile change request and can attach a file, or a reviewer approves or rejects a
 * request passed in as a MyProfile. init sets the layout for the chosen flow and performclick
 * wires the buttons. Picked images or documents arrive in onActivityResult, which keeps their
 * Base64 content and extension in fields. update_profile posts a JSON body whose mode is 0 to
 * submit, 101 to approve or 102 to reject. update_profile_success reads a reply string and picks
 * its closing dialog from fromActivity and the shared approve_reject_flag.
 */
package com.project.paylitehrms.activity

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.ImageDecoder
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.provider.MediaStore
import android.util.Base64
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.webkit.MimeTypeMap
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat

import com.project.paylitehrms.R
import com.project.paylitehrms.base.PayliteBaseClass
import com.project.paylitehrms.dialog.Imagedialog
import com.project.paylitehrms.model.MyProfile
import com.project.paylitehrms.utils.Commonfunctions
import com.project.paylitehrms.utils.Statusconstants
import com.project.paylitehrms.websevices.ApiUrls
import com.project.paylitehrms.websevices.Apimanager

import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.HashMap
import java.util.Locale

import org.json.JSONException
import org.json.JSONObject

class ProfileChangeRequestActivity : PayliteBaseClass() {
    /**
     * Set from the intent in init and compared again in the click handlers and in
     * update_profile_success, so it decides the flow for the whole life of the screen.
     */
    private var fromActivity: String?=null
    /**
     * Set only in the reviewer flow; update_profile reads its id and remark for modes 101 and 102.
     */
    var myProfile: MyProfile?=null
    /**
     * Two-digit day and month, then a four-digit year; used for the request date shown and sent.
     */
    val myFormat = "dd/MM/yyyy"
    /**
     * Read once in init, so the submitted request date is the day the screen was opened, not the
     * day it was submitted.
     */
    var to_cal: Calendar = Calendar.getInstance()
    var current_dt = ""
    var comp_id = ""
    var emp_id = ""
    var username = ""
    var comment = ""
    var req_dat = ""
    var req_doc = ""
    private val GALLERY = 1
    private val CAMERA = 2
    /**
     * Base64 content of the picked attachment, sent as Document only in mode 0; cleared by the
     * cancel button and after a successful reply.
     */
    var service_image_value = ""
    /**
     * Sent as ExtTag only in mode 0: "PNG" for gallery and camera images, otherwise taken from the
     * document's MIME type or URL.
     */
    var extension_tag = ""
    /**
     * Non-empty only when a reviewed request carries images; performclick checks it to decide
     * whether the image link gets a listener.
     */
    var image=""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_profile_chng)
        // init must run first, because performclick reads image and fromActivity, which only init
        // sets.
        init()
        performclick()
    }

    fun init() {
        super.initview()
        findViewById<Button>(R.id.btn_back).visibility = View.VISIBLE
        findViewById<TextView>(R.id.txt_alertmsg).visibility = View.GONE
        findViewById<ImageButton>(R.id.btn_cancel_profile).visibility = View.GONE
        val b = intent.extras
        // Asserts that extras exist, so launching without them throws here. With no tag,
        // fromActivity is null and the submit layout shows, but the submit button then matches
        // neither flow and sends nothing.
        fromActivity = b!!.getString(Statusconstants.sourceActivityTag)
        if (fromActivity == Statusconstants.fromProfileRequestList) {
            findViewById<TextView>(R.id.txt_header).setText(resources.getString(R.string.header_applidetails))
            findViewById<TextView>(R.id.heading).visibility = View.VISIBLE
            findViewById<Button>(R.id.btn_reject).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.img_select_btn).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.rlprflattachimg).visibility = View.GONE
            // In the reviewer flow the submit button is reused as a green Approve button, shown
            // beside the reject button.
            findViewById<Button>(R.id.btn_submit).text = "Approve"
            findViewById<Button>(R.id.btn_submit).background = ContextCompat.getDrawable(this, R.drawable.buttonshape_green_submit)
            myProfile =
                intent.getParcelableExtra<Parcelable>(Statusconstants.employeeData) as MyProfile
            if (myProfile!=null)
            {
                findViewById<TextView>(R.id.txt_current_dt).setText(myProfile!!.applicationDate.toString().trim())
                val remark = myProfile!!.remark.toString().trim()
                // Prefills the comment box with the original remark; in this flow update_profile
                // reads the box back as RejectComment.
                if (remark.isNotEmpty() && remark.length>0)
                {  findViewById<EditText>(R.id.et_comment).setText(remark)
                }

                 image = myProfile!!.images.toString().trim()
                // With an image, the thumbnail and attach area stay hidden and a text link is
                // shown. Without one, both are made visible again, which overrides the GONE set
                // for the attach area above.
                if (image.trim().isNotEmpty() && image.trim().length>0)
                {   findViewById<ImageView>(R.id.img_vw_doc).visibility = View.GONE
                    findViewById<RelativeLayout>(R.id.rlprflattachimg).visibility = View.GONE
                    findViewById<TextView>(R.id.txt_vw_img).visibility = View.VISIBLE
                }
                else
                {    findViewById<ImageView>(R.id.img_vw_doc).visibility = View.VISIBLE
                    findViewById<RelativeLayout>(R.id.rlprflattachimg).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.txt_vw_img).visibility = View.GONE
                }


            }

        }
        else{
            findViewById<TextView>(R.id.txt_header).setText(resources.getString(R.string.header_chngeprofilereq))//title
            findViewById<TextView>(R.id.heading).visibility = View.GONE
            findViewById<Button>(R.id.btn_submit).text="Submit"

            findViewById<ImageView>(R.id.img_select_btn).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.rlprflattachimg).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.img_vw_doc).visibility = View.VISIBLE


            // Locale.US keeps the digits and separators the same whatever the device language is.
            val sdf = SimpleDateFormat(
                myFormat, Locale.US
            )
            current_dt = sdf.format(to_cal.getTime())
            findViewById<TextView>(R.id.txt_current_dt).setText(current_dt)

        }

    }

    private fun performclick() {
        // Checked only once, at setup: image stays empty in the submit flow, so the text link gets
        // no listener there.
        if (image.length>0)
        {
            findViewById<TextView>(R.id.txt_vw_img).setOnClickListener {
                if (fromActivity == Statusconstants.fromProfileRequestList)
                {
                    // The dialog gets the reviewed request's images string. Its window is made
                    // transparent and then sized to fill the screen after show.
                    val dialog = Imagedialog(this@ProfileChangeRequestActivity, myProfile!!.images.toString().trim())
                    dialog.setCancelable(false)
                    dialog.getWindow()!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                    dialog.show()
                    dialog.getWindow()!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                }
            }
        }


        findViewById<Button>(R.id.btn_submit).setOnClickListener {
            // Mode and flag always go together (0 submit, 101 approve). The flag is written after
            // update_profile returns, so it is set even when mode 0 validation stops the request.
            if (fromActivity == Statusconstants.fromDashboard) {
                update_profile(0)

                Statusconstants.approve_reject_flag = "0"
            } else if (fromActivity == Statusconstants.fromProfileRequestList) {
                update_profile(101)
                Statusconstants.approve_reject_flag = "101"
            }
        }


        // Reject always sends mode 102, whatever fromActivity is.
        findViewById<Button>(R.id.btn_reject).setOnClickListener {
            update_profile(102)
            Statusconstants.approve_reject_flag = "102"
        }

        // Starts the picker through the common helper; its result comes back in onActivityResult
        // under one of the three request codes.
        findViewById<RelativeLayout>(R.id.rlprflattachimg).setOnClickListener {
            Commonfunctions.take_image(this)
        }

        // Clears the preview and the attachment state, so the next submit sends an empty Document
        // and ExtTag.
        findViewById<ImageButton>(R.id.btn_cancel_profile).setOnClickListener {
            findViewById<TextView>(R.id.txt_alertmsg).visibility = View.GONE
            findViewById<ImageButton>(R.id.btn_cancel_profile).visibility = View.GONE
            (findViewById<ImageView>(R.id.img_vw_doc).setImageResource(0))
            (findViewById<TextView>(R.id.tvattachdoc)).text = resources.getString(R.string.upload_attachment)
            service_image_value = ""
            extension_tag = ""
        }

    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any exception in the branches below, including a failed non-null assertion on data, is
        // caught and shown as a generic toast. Fields set before the failure keep their new
        // values.
        try {
            if (requestCode == Statusconstants.RESULT_LOAD_IMG_GALLERY && resultCode == RESULT_OK) {
                val selectedimage = data!!.data
                var bitmap: Bitmap? = null

                // The label shows the last path segment; for example, a path ending in "/media/42"
                // shows "42".
                if (selectedimage!!.path!!.trim().lastIndexOf('/') != -1)
                {
                    (findViewById<TextView>(R.id.tvattachdoc)).text =  selectedimage!!.path!!.trim().substring(selectedimage!!.path!!.trim().lastIndexOf('/') + 1)
                }
                extension_tag = "PNG"

                // Below API 28 the bitmap is loaded with MediaStore.getBitmap; from P on it is
                // decoded with ImageDecoder. Both branches then preview, show the cancel control
                // and compress in the same way.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                    bitmap = MediaStore.Images.Media.getBitmap(this.contentResolver, selectedimage)
                    (findViewById<ImageView>(R.id.img_vw_doc)).setImageBitmap(Commonfunctions.resize_to_imageview(bitmap!!, findViewById<ImageView>(R.id.img_vw_doc)))
                    (findViewById<TextView>(R.id.txt_alertmsg)).visibility = View.VISIBLE
                    (findViewById<ImageButton>(R.id.btn_cancel_profile)).visibility = View.VISIBLE

                    // Whatever compressImage_2mb returns is asserted non-null and becomes the
                    // Document sent on submit.
                    service_image_value = Commonfunctions.compressImage_2mb(bitmap)!!
                } else {
                    val source = ImageDecoder.createSource(this.contentResolver, selectedimage)
                    bitmap = ImageDecoder.decodeBitmap(source)
                    (findViewById<ImageView>(R.id.img_vw_doc)).setImageBitmap(Commonfunctions.resize_to_imageview(bitmap, findViewById<ImageView>(R.id.img_vw_doc)))
                    (findViewById<TextView>(R.id.txt_alertmsg)).visibility = View.VISIBLE
                    (findViewById<ImageButton>(R.id.btn_cancel_profile)).visibility = View.VISIBLE

                    service_image_value = Commonfunctions.compressImage_2mb(bitmap)!!
                }

            } else if (requestCode == Statusconstants.RESULT_LOAD_IMG_CAMERA && resultCode == RESULT_OK) {
                extension_tag = "PNG"
                // The image is read as a Bitmap from the result extras under "data". There is no
                // file path, so the label is fixed to image.png.
                val bitmap: Bitmap = data!!.extras!!["data"] as Bitmap
                (findViewById<ImageView>(R.id.img_vw_doc)).setImageBitmap(Commonfunctions.resize_to_imageview(bitmap, findViewById<ImageView>(R.id.img_vw_doc)))
                (findViewById<TextView>(R.id.txt_alertmsg)).visibility = View.VISIBLE
                (findViewById<ImageButton>(R.id.btn_cancel_profile)).visibility = View.VISIBLE
                service_image_value = Commonfunctions.compressImage_2mb(bitmap)!!
                (findViewById<TextView>(R.id.tvattachdoc)).text = "image.png"
            } else if (requestCode == Statusconstants.REQUEST_CODE_DOC
                && resultCode == RESULT_OK
            ) {
                    val uri: Uri = data!!.data!!
                    // A URI whose string contains "download" is refused with a dialog; no label,
                    // extension or content is stored.
                    if (uri.toString().contains("download")) {
                        Commonfunctions.custom_dialog_ok(this, Statusconstants.file_selection)
                    } else {
                        if (uri.path.toString().trim().lastIndexOf('/') != -1)
                            (findViewById<TextView>(R.id.tvattachdoc)).text =  uri.path.toString().trim().substring(uri.path.toString().trim().lastIndexOf('/') + 1)
                        val file = File(uri.path)//create path from uri

                        // The provider's MIME type names the extension; without one, the file name's.
                        extension_tag = MimeTypeMap.getSingleton().getExtensionFromMimeType(contentResolver.getType(uri))
                            ?: MimeTypeMap.getFileExtensionFromUrl(uri.toString())

                        // Read the file's bytes
                        val streamdoc = contentResolver.openInputStream(uri)
                        // readBytes loads the whole document into memory before it is encoded.
                        val buffer = streamdoc!!.readBytes()
                        streamdoc.read(buffer, 0, buffer.size)
                        streamdoc.close()
                        // NO_WRAP leaves out line breaks, so the encoded text goes into the JSON
                        // string as one value.
                        service_image_value = Base64.encodeToString(
                            buffer,
                            Base64.NO_WRAP
                        )
                        println("selected file...." + uri.path + "...." + extension_tag)

                        // Documents get a generic icon rather than a preview.
                        findViewById<ImageView>(R.id.img_vw_doc).setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_documents))
                        (findViewById<TextView>(R.id.txt_alertmsg)).visibility = View.VISIBLE
                        (findViewById<ImageButton>(R.id.btn_cancel_profile)).visibility = View.VISIBLE
                    }

        }
        } catch (e: Exception) {
            Toast.makeText(this, Statusconstants.img_msg, Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Mode 0 sends the comment box text plus the attachment. Modes 101 and 102 send the request id
     * and the original remark from myProfile, put the box text in RejectComment, and send no
     * document or extension. Every field is reassigned on each call, so nothing carries over from
     * an earlier attempt.
     */
    private fun update_profile( mode: Int) {
        // company_data, employee_login, login_user and token are inherited from the base class;
        // the first two are asserted non-null.
        comp_id = company_data!!.companyID
        emp_id = employee_login!!.employeeID
        username = login_user
        req_dat = findViewById<TextView>(R.id.txt_current_dt).text.toString().trim()
        var reqid = ""
        var rejectComment =""
        var extTag = ""
        comment = ""

        if (mode == 0) {
            comment = findViewById<EditText>(R.id.et_comment).text.toString().trim()
            req_doc = service_image_value
            extTag = extension_tag
        } else {
            reqid = myProfile!!.id.toString().trim()
            comment = myProfile!!.remark.toString().trim()
            req_doc = ""
            rejectComment = findViewById<EditText>(R.id.et_comment).text.toString().trim()
        }


        if (mode==0)
        {
            // Only a new request is checked: a blank trimmed comment shows a dialog and nothing is
            // posted. Approve and reject are sent even with an empty box.
            if (comment.length == 0) {
                Commonfunctions.custom_dialog_ok(this@ProfileChangeRequestActivity, "Request Details cannot be blank.")
                return
            }
        }

        val headers = HashMap<String, String>()
        headers["Content-Type"] = "application/json"
        headers["APIToken"] = token
        val jsonObject1 = JSONObject()
        jsonObject1.put("CompanyID", comp_id)
        jsonObject1.put("EmployeeId", emp_id)
        jsonObject1.put("Username", username)
        jsonObject1.put("ReqID", reqid)
        jsonObject1.put("RequestMessage", comment)
        // Mode is sent as text; for example, approving sends "101".
        jsonObject1.put("Mode", mode.toString())
        jsonObject1.put("RejectComment", rejectComment)
        jsonObject1.put("RequestDate", req_dat)
        jsonObject1.put("Document", req_doc)
        jsonObject1.put("ExtTag", extTag)
        Log.e("profile request", jsonObject1.toString())
        Log.e("file_request", extTag.toString())

        // Posts the body with the APIToken header, a progress message and the UPDATE_PROFILE
        // constant; this method does not handle the reply.
        Apimanager.post_method(
            this@ProfileChangeRequestActivity,
            null,
            ApiUrls.URL + ApiUrls.POST_UPDATE_PROFILE,
            jsonObject1.toString(),
            Statusconstants.UPDATE_PROFILE,
            "Please wait...",
            headers
        )
    }

    /**
     * The reply counts as success only when ResponseCode is 0 and Message equals "Success",
     * ignoring case; any other reply shows nothing. A missing ResponseCode makes getInt throw, and
     * the catch block only prints the trace.
     */
    fun update_profile_success(mMessage: String) {
        try {
            val data = mMessage
            Log.e("get_profilechng_response",data)
            val jObj = JSONObject(data)
            val resCode = jObj.getInt("ResponseCode").toString().trim()
            val resMsg = jObj.optString("Message").toString().trim()

            if (resCode.toString().trim().equals("0", ignoreCase = true) && resMsg.equals("Success", ignoreCase = true)) {
                var message_text = jObj.optString("MessageText").toString().trim()
                val request_id = jObj.optString("RequestID").toString().trim()
                // On success the comment, the attachment content and the preview are cleared.
                // extension_tag is left as it was.
                findViewById<EditText>(R.id.et_comment).text.clear()

                service_image_value =""
                (findViewById<ImageView>(R.id.img_vw_doc)).setImageBitmap(null)
                var dialogText = ""
                // A dashboard submit gets fixed text; the reviewer flow chooses by the shared
                // flag. If nothing matches, dialogText stays empty.
                if (fromActivity == Statusconstants.fromDashboard) {
                    dialogText = "Your request has been forwarded for approval."
                } else if (Statusconstants.approve_reject_flag == "101") {
                    dialogText =  Statusconstants.ProfilecstatusUpdate
                } else if (Statusconstants.approve_reject_flag == "102") {
                    dialogText =   Statusconstants.ProfilecstatusUpdateRej
                }

                // The dialog helper is given the "profile" tag along with the chosen text.
                Commonfunctions.custom_dialog_leave_request(this@ProfileChangeRequestActivity, dialogText,"profile")
            }

        }
        catch (e: JSONException)
        {
            e.printStackTrace()
        }
    }

}
