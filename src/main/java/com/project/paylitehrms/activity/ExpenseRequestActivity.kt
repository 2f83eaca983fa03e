/*
 * Lets an employee raise an expense claim and, when opened from the request list, lets a reviewer
 * approve or reject one. On start it reads the caller's tag from the intent, shows today as the
 * application date and posts a request for the expense heads. header_success turns that list into
 * spinner entries, then set_data fills the form either from the parcelled MyExpense under review
 * or from the logged-in employee. Both date pickers share one Calendar, and an attachment picked
 * from the gallery, the camera or documents is kept as text in service_image_value. Submit,
 * approve and reject all post JSON to the same expense URL, differing in Mode and ExpenseID, and
 * apply_success then shows the matching message.
 */
package com.project.paylitehrms.activity

import android.annotation.SuppressLint
import android.app.DatePickerDialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.ImageDecoder
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.util.Base64
import android.view.View
import android.view.WindowManager
import android.webkit.MimeTypeMap
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.Toast

import androidx.core.content.ContextCompat

import com.google.gson.Gson
import com.project.paylitehrms.R
import com.project.paylitehrms.adapters.CustomSpinnerAdapter
import com.project.paylitehrms.base.PayliteBaseClass
import com.project.paylitehrms.dialog.Imagedialog
import com.project.paylitehrms.model.MyExpense
import com.project.paylitehrms.model.MyExpenselist
import com.project.paylitehrms.utils.Commonfunctions
import com.project.paylitehrms.utils.Statusconstants
import com.project.paylitehrms.websevices.ApiUrls
import com.project.paylitehrms.websevices.Apimanager

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.HashMap
import java.util.Locale

import kotlinx.android.synthetic.main.activity_expense_claim.*

import org.json.JSONObject

class ExpenseRequestActivity:PayliteBaseClass(), View.OnClickListener {

    /**
     * cal is shared by both date pickers, so each picker opens on whichever date was last chosen
     * in either one. setToDate says which field the next pick fills: true for the expense date,
     * false for the application date.
     */
    var cal = Calendar.getInstance(); private var setToDate: Boolean = true
    /**
     * todate is set only by the expense-date picker, and sendRequest refuses a claim while it is
     * empty. fromdate mirrors the application-date text.
     */
    private var todate: String = ""; var fromdate: String = ""
    /**
     * Holds the caller's tag. Comparing it with fromDashboard or fromLExpenseRequestList chooses
     * between the submit flow and the review flow throughout the screen.
     */
    private var fromActivity: String? = null
    /**
     * Set only in review mode, from the intent's parcel. When it is non-null, set_data fills the
     * form from it and managerUpdate sends its id.
     */
    var empExpense: MyExpense? = null
    /**
     * headlist keeps the parsed heads in the same order as the spinner's strings, so a spinner
     * position indexes straight into it to get the head ID.
     */
    var headlist: ArrayList<MyExpense> = ArrayList(); var reason: String = ""
    /**
     * service_image_value holds the encoded attachment and is empty when nothing is attached.
     * extension_tag travels with it as extTag.
     */
    var service_image_value: String? = ""; var extension_tag: String=""
    /**
     * Records the Mode of the last manager update (101 or 102), so apply_success can choose its
     * message once the response arrives.
     */
    var type =0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_expense_claim)
        lstnr()
    }


    /**
     * Runs once from onCreate. bundle!! means the activity must be started with extras that carry
     * sourceActivityTag, or this throws. The expense-head request is sent last, after every
     * listener is set.
     */
    private fun lstnr() {
        initview()
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        btn_back.visibility = View.VISIBLE
        txt_alertmsg.visibility = View.GONE
        btn_cancel_exp.visibility = View.GONE
        val bundle = intent.extras
        fromActivity = bundle!!.getString(Statusconstants.sourceActivityTag)
        if(fromActivity==Statusconstants.fromLExpenseRequestList) txt_header.text = resources.getString(R.string.header_applidetails)
         else txt_header.text = resources.getString(R.string.header_expense_request)
        // Today is shown as the application date but is not stored in fromdate. Both submit paths
        // read the text back, so this default is what gets sent unless the user changes it.
        val calendar = Calendar.getInstance(); val sdf = SimpleDateFormat("dd/MM/yyyy")
        val d = sdf.format(calendar.time)
        txt_app_dt.text = d; txt_app_dt.setOnClickListener(this) ; txt_exp_dt.setOnClickListener(this)
        btn_submit.setOnClickListener(this) ; btn_reject.setOnClickListener(this)
        txt_vw_img.setOnClickListener(this) ; btn_cancel_exp.setOnClickListener(this) ; btn_attach.setOnClickListener(this)
        getExpnsehead()

        // Tapping the attachment area does the same as btn_attach.
        rlexpattachimg.setOnClickListener{
            Commonfunctions.take_image(this)
        }
    }

    /**
     * Sends an empty body with the JSON content type and the stored token. The reply is expected
     * to be the MyExpenselist JSON that header_success parses.
     */
    private fun getExpnsehead() {
        val header = HashMap<String, String>()
        header["Content-Type"] = "application/json"
        header["APIToken"] = Commonfunctions.get_token(this)
        Apimanager.post_method(this, null, ApiUrls.URL + ApiUrls.GET_EXPENSE_HEAD, "", Statusconstants.Expense_header,"Please wait...", header)
    }

    override fun onClick(v: View?) {
        // v!! throws if the callback gets null.
        when (v!!.id) {
            R.id.btn_attach -> Commonfunctions.take_image(this)
            // Clears the attachment. With service_image_value empty again, sendRequest will not
            // submit until another file is chosen.
            R.id.btn_cancel_exp -> {
                txt_alertmsg.visibility = View.GONE; btn_cancel_exp.visibility = View.GONE
                img_slctd_image.setImageResource(0)
                tvattachdoc.text = resources.getString(R.string.upload_attachment)
                service_image_value = ""; extension_tag = ""
            }
            // In submit mode this creates a claim. In review mode the same button approves,
            // sending Mode 101.
            R.id.btn_submit -> {
                if (fromActivity == Statusconstants.fromDashboard) sendRequest()
                 else if (fromActivity == Statusconstants.fromLExpenseRequestList) managerUpdate(101)

            }
            R.id.btn_reject -> managerUpdate(102)
            // This link is made visible only when empExpense has non-empty images, so empExpense!!
            // holds on this path.
            R.id.txt_vw_img->{
                val dialog = Imagedialog(this,empExpense!!.images.trim())
                dialog.setCancelable(false) ; dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                dialog.show() ; dialog.window!!.setLayout(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT)}
            R.id.txt_app_dt -> { setToDate = false
                showCalender()}
            R.id.txt_exp_dt -> {
                setToDate = true
                showCalender()
            }
        }
    }

    /**
     * The picker's monthOfYear and Calendar.MONTH are both zero-based, so the values are copied
     * without adjustment. Any exception while building the dialog is printed and ignored.
     */
    private fun showCalender() {
        try {
            val listener1 =
                DatePickerDialog.OnDateSetListener { _, year, monthOfYear, dayOfMonth ->
                    cal[Calendar.YEAR] = year
                    cal[Calendar.MONTH] = monthOfYear
                    cal[Calendar.DAY_OF_MONTH] = dayOfMonth
                    onDateSet()
                }
            DatePickerDialog(
                this@ExpenseRequestActivity, listener1, cal[Calendar.YEAR],
                cal[Calendar.MONTH], cal[Calendar.DAY_OF_MONTH]
            ).show()
        } catch (e: Exception) {
            println("error$e")
        }

    }

    /**
     * Locale.US keeps the digits ASCII whatever the device locale. The dd/MM pattern pads day and
     * month, so day 3 of month index 0 is written 03/01/ followed by the year.
     */
    private fun onDateSet() {
        val simpleDateFormat = SimpleDateFormat("dd/MM/yyyy", Locale.US)
        if (setToDate.not()) {
            fromdate = simpleDateFormat.format(cal.time); txt_app_dt.text = fromdate
        } else if (setToDate) { todate = simpleDateFormat.format(cal.time); txt_exp_dt.text = todate }
     }


    /**
     * Each head's expenseHead is added in list order, and expenseHead!! throws on a head without a
     * name. set_data runs only after the adapter is attached, because it looks up the selected
     * head in it.
     */
    fun header_success(mMessage: String) {
        val response = Gson().fromJson(mMessage,MyExpenselist::class.java)
        headlist = response.expenseheadlist;  val strlist: ArrayList<String> =  ArrayList()
        for (s in response.expenseheadlist) strlist.add(s.expenseHead!!)
        val expenseHeadAdapter= CustomSpinnerAdapter(this,R.layout.custom_spinner,strlist)
        spn_exp_list.adapter = expenseHeadAdapter
        set_data()
    }

    private fun set_data() {
        // Review mode locks the head spinner and the expense date, and turns submit into a green
        // Approve button beside Reject.
        if(fromActivity==Statusconstants.fromLExpenseRequestList){
           spn_exp_list.isEnabled = false; txt_exp_dt.isEnabled = false
            btn_reject.visibility = View.VISIBLE;btn_submit.text = "Approve"
            btn_submit.background = ContextCompat.getDrawable(this, R.drawable.buttonshape_green_submit)

            val bundle = intent.extras
            empExpense = bundle!!.getParcelable(Statusconstants.employeeData) ; reason_txt.setText(empExpense!!.remarks)

        }

        if (empExpense != null) {
            txt_exp_dt.text = empExpense!!.expenseDate;  txt_emp.text = empExpense!!.employeeName
            edt_exp_amnt.setText(empExpense!!.amount);  txt_emp_rsn.visibility = View.GONE

            // The cast needs CustomSpinnerAdapter to be an ArrayAdapter<String>. getPosition
            // matches the exact head name string.
            val index = (spn_exp_list.adapter as ArrayAdapter<String>).getPosition(empExpense!!.expenceHead)
            spn_exp_list.setSelection(index); spn_exp_list.visibility = View.VISIBLE

            // PayCash comes back as text and is compared with "true", ignoring case. Any other
            // value leaves the box unchecked.
            chk_pay_cash.isChecked = empExpense!!.payCash.equals("true", true)
            if(empExpense!!.images.trim().isNotEmpty()) txt_vw_img.visibility = View.VISIBLE


        } else {txt_emp.text = employee_login!!.employeeName; spn_exp_list.setSelection(0)
            btn_submit.text = "Submit"; btn_attach.visibility = View.VISIBLE
            rlexpattachimg.visibility = View.VISIBLE
        }
    }

    /**
     * The checks run in the order date, amount, attachment, and only the first failure is shown.
     * PayCash goes as "1" or "0", while Mode 0 and an empty ExpenseID mark a new claim.
     */
    private fun sendRequest() {
        val expense = headlist[spn_exp_list.selectedItemPosition];val paycash = if (chk_pay_cash.isChecked) "1" else "0"
        reason = reason_txt.text.toString().trim()
        if (todate.isEmpty()) Commonfunctions.custom_dialog_ok(this,"Please enter date.")
        else if (edt_exp_amnt.text.toString().trim().isEmpty()) Commonfunctions.custom_dialog_ok(this,Statusconstants.expense_amnt_msg)
        else if (service_image_value!!.trim().isEmpty()) {
            Commonfunctions.custom_dialog_ok(this, Statusconstants.img_msg)
        }
        else {
            val header = HashMap<String, String>()
            header["Content-Type"] = "application/json"
            header["APIToken"] = token
            val jsnobject = JSONObject()
            jsnobject.put("CompanyID", company_data!!.companyID); jsnobject.put("Username", login_user)
            jsnobject.put("ExpenseID", ""); jsnobject.put("EmployeeID", employee_login!!.employeeID)
            // ExpenseHead carries the head's ID, not the name shown in the spinner.
            jsnobject.put("ExpenseHead", expense.ID); jsnobject.put("ExpenseDate", txt_exp_dt.text.toString().trim())
            jsnobject.put("ApplicationDate", txt_app_dt.text.toString().trim())
            jsnobject.put("Amount", edt_exp_amnt.text.toString().trim()); jsnobject.put("PayCash", paycash)
            jsnobject.put("Document", service_image_value);  jsnobject.put("Remark", reason)
            jsnobject.put("Mode", 0); jsnobject.put("IsManagementScheme","")
            jsnobject.put("RejectComment", ""); jsnobject.put("extTag", extension_tag)
            Apimanager.post_method(this, null, ApiUrls.URL + ApiUrls.POST_EXPENSE, jsnobject.toString(), Statusconstants.Expense_apply,"Please wait...", header)
        }
    }

    /**
     * type is 101 to approve or 102 to reject. It is sent as Mode and stored in this.type only
     * when validation passes. The date check reads the field text, which set_data filled, rather
     * than todate.
     */
    private fun managerUpdate(type:Int) {
        val expense = headlist[spn_exp_list.selectedItemPosition];val paycash = if (chk_pay_cash.isChecked) "1" else "0"
        reason = reason_txt.text.toString().trim()
        if (txt_exp_dt.text.toString().trim().isEmpty()) Commonfunctions.custom_dialog_ok(this,"Please enter date.")
        else if (edt_exp_amnt.text.toString().trim().isEmpty()) Commonfunctions.custom_dialog_ok(this,Statusconstants.expense_amnt_msg)
         else {
            this.type = type
            val header = HashMap<String, String>()
            header["Content-Type"] = "application/json"
            header["APIToken"] = token
            val jsnobject = JSONObject()
            jsnobject.put("CompanyID", company_data!!.companyID); jsnobject.put("Username", login_user)
            jsnobject.put("ExpenseID", empExpense!!.id); jsnobject.put("EmployeeID", employee_login!!.employeeID)
            jsnobject.put("ExpenseHead", expense.ID); jsnobject.put("ExpenseDate", txt_exp_dt.text.toString().trim())
            jsnobject.put("Amount", edt_exp_amnt.text.toString().trim()); jsnobject.put("PayCash", paycash)
            // No document is resent on review, and the remark text is also sent as RejectComment
            // for either outcome.
            jsnobject.put("Document", ""); jsnobject.put("Remark", reason)
            jsnobject.put("Mode", type); jsnobject.put("IsManagementScheme","")
            jsnobject.put("RejectComment", reason); jsnobject.put("extTag", "PNG")
            Apimanager.post_method(this, null, ApiUrls.URL + ApiUrls.POST_EXPENSE, jsnobject.toString(), Statusconstants.Expense_apply,"Please wait...", header)
        }
    }

    /**
     * In submit mode the text is fixed. In review mode type chooses it, and any value other than
     * 101 or 102 gives an empty message.
     */
    fun apply_success(mMessage: String) {
        val msg = if (fromActivity==Statusconstants.fromDashboard) "Your request has been forwarded for approval."
                    else when(type){
                        101->Statusconstants.ExpensestatusUpdate
                        102->Statusconstants.ExpensestatusUpdateRej
                        else->""
                    }
        Commonfunctions.custom_dialog_leave_request(this, msg, "expense")
    }


    /**
     * The lint suppression covers ImageDecoder, which is only reached behind the SDK_INT check for
     * P and above.
     */
    @SuppressLint("NewApi")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        try {
            if (requestCode == Statusconstants.RESULT_LOAD_IMG_GALLERY && resultCode == RESULT_OK) {
                val selectedimage =  data!!.data!!
                // Shows the last path segment as the file name; for example,
                // /external/images/media/42 gives 42.
                if (selectedimage.path!!.trim().lastIndexOf('/') != -1) {
                    val folderName = selectedimage.path!!.trim()
                    val pos = selectedimage.path!!.trim().lastIndexOf('/') + 1 // +1 to exclude the leading '/'
                    tvattachdoc.text = folderName.substring(pos).trim()                }
                 extension_tag ="PNG"

                // Below P the MediaStore loader decodes the image, and from P on ImageDecoder
                // does. Both branches show a resized preview and store compressImage_2mb's result.
                if(Build.VERSION.SDK_INT<Build.VERSION_CODES.P) {
                    val bitmap = MediaStore.Images.Media.getBitmap(this.contentResolver, selectedimage)
                    img_slctd_image.setImageBitmap(Commonfunctions.resize_to_imageview(bitmap!!, img_slctd_image))
                    txt_alertmsg.visibility = View.VISIBLE
                    btn_cancel_exp.visibility = View.VISIBLE
                    service_image_value =Commonfunctions.compressImage_2mb(bitmap)!!
                }
             else{
                    val source = ImageDecoder.createSource(this.contentResolver, selectedimage)
                    val bitmap = ImageDecoder.decodeBitmap(source)
                    img_slctd_image.setImageBitmap(Commonfunctions.resize_to_imageview(bitmap, img_slctd_image))
                    txt_alertmsg.visibility = View.VISIBLE
                    btn_cancel_exp.visibility = View.VISIBLE
                    service_image_value= Commonfunctions.compressImage_2mb(bitmap)!!
                }
            }
            else if (requestCode == Statusconstants.RESULT_LOAD_IMG_CAMERA && resultCode == RESULT_OK) {
                extension_tag = "PNG"
                // The camera result carries its bitmap under the extra key "data". There is no
                // file name, so a fixed label is shown.
                val thumbnail: Bitmap = data!!.extras!!.get("data") as Bitmap
                img_slctd_image.setImageBitmap(Commonfunctions.resize_to_imageview(thumbnail, img_slctd_image))
                txt_alertmsg.visibility = View.VISIBLE
                btn_cancel_exp.visibility = View.VISIBLE
                service_image_value = Commonfunctions.compressImage_2mb(thumbnail)!!
                tvattachdoc.text="image.png"
            }
            else if (requestCode == Statusconstants.REQUEST_CODE_DOC && resultCode == RESULT_OK  ) {
                val uriselected = data!!.data
                 // A URI whose text contains "download" is refused with a dialog, and the previous
                 // attachment stays as it was.
                 if(uriselected.toString().contains("download")){
                     Commonfunctions.custom_dialog_ok(this,Statusconstants.file_selection)
                }
                else {
                    if (uriselected!!.path!!.trim().lastIndexOf('/') != -1) {
                        val folderName = uriselected.path.toString().trim()
                        val pos = uriselected.path!!.trim().lastIndexOf('/') + 1 // +1 to exclude the leading '/'
                        tvattachdoc.text = folderName.substring(pos).trim()
                    }
                    println("file path...."+uriselected.path)
                    // The provider's MIME type names the extension; without one, the file name's.
                    extension_tag = MimeTypeMap.getSingleton().getExtensionFromMimeType(contentResolver.getType(uriselected))
                        ?: MimeTypeMap.getFileExtensionFromUrl(uriselected.toString())
                    // readBytes loads the whole file into memory, then it is Base64-encoded with
                    // NO_WRAP, so the text has no line breaks.
                    val inputStream = contentResolver.openInputStream(uriselected)
                    val bytes = inputStream!!.readBytes()
                    inputStream.read(bytes, 0, bytes.size);inputStream.close()
                    service_image_value = Base64.encodeToString(bytes, Base64.NO_WRAP);
                    println("selected file...."+uriselected.path+"...."+extension_tag)

                    // Documents get a generic icon instead of a preview.
                    img_slctd_image.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_documents))
                    txt_alertmsg.visibility = View.VISIBLE
                    btn_cancel_exp.visibility = View.VISIBLE
                }

            }
        } catch (e: Exception) {
            // Any failure in these branches, such as missing result data or an unreadable stream,
            // ends here with the image message. Fields already set before the failure keep their
            // new values.
            Toast.makeText(this,Statusconstants.img_msg,Toast.LENGTH_LONG).show()
        }
    }
}
