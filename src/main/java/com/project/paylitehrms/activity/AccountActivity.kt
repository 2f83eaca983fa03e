/*
 * Lets the user enter an account number to look up the server settings, or ask for an account by
 * email. init hides the request option once ApiUrls.URL already holds a value. A text watcher
 * posts a lookup each time the trimmed entry reaches five characters. get_account parses the
 * reply, copies the URL and feature settings into the static ApiUrls fields and the "Account"
 * preferences, then opens LoginActivity. The mail dialog validates the address before posting, and
 * sent_mail moves on to ThankyouActivity.
 */
package com.project.paylitehrms.activity

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.google.gson.Gson
import com.project.paylitehrms.R
import com.project.paylitehrms.model.Accountmodel
import com.project.paylitehrms.utils.Commonfunctions
import com.project.paylitehrms.utils.Statusconstants
import com.project.paylitehrms.websevices.ApiUrls
import com.project.paylitehrms.websevices.Apimanager

class AccountActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_account_no)
        init()
        onclick()
    }

    private fun init() {
        // With a server URL already set, the "or" label and request button are hidden and the back
        // button shown; otherwise the views keep the visibility the layout gives them.
        if (ApiUrls.URL.length > 0) {

            val txt_or = findViewById<TextView>(R.id.txt_or)
            txt_or.setVisibility(View.INVISIBLE)

            val btn_get_account = findViewById<Button>(R.id.btn_get_account)
            btn_get_account.setVisibility(View.INVISIBLE)

            val btn_back = findViewById<Button>(R.id.btn_back)
            btn_back.setVisibility(View.VISIBLE)
        }
    }

    private fun onclick() {
        findViewById<View>(R.id.btn_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                finish()
            }
        })

        val edtAcNo = findViewById<EditText>(R.id.edt_acount_no)
        edtAcNo.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                    s: CharSequence, start: Int,
                    count: Int, after: Int
            ) {
            }

            override fun onTextChanged(
                    s: CharSequence, start: Int,
                    before: Int, count: Int
            ) {
            }

            override fun afterTextChanged(s: Editable) {

                // Look up the account as soon as a 5-character account number is entered
                val ed_value = s.toString()
                // Trimming comes first, so " 12345 " counts as five. A sixth character does not
                // trigger a lookup, but deleting back to five posts a new one, once for each time
                // the length reaches exactly five.
                if (ed_value.trim().length == 5) {
                    // For 12345 this builds {"accountNo":12345,  "platformType": "A"}.
                    val param = "{" + "\"accountNo\":" + s.toString().trim() + "," + "  \"platformType\": \"A\"" + "}"
                    // GET_ACCOUNT_URL is used as is, not prefixed with ApiUrls.URL, and no headers
                    // are sent.
                    Apimanager.post_method(this@AccountActivity, null, ApiUrls.GET_ACCOUNT_URL, param, "account", "Please wait...", null)
                }
            }
        })

        findViewById<View>(R.id.btn_get_account).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                custom_mail()
            }
        })
    }

    private fun custom_mail() {
        try {
            // The dialog cannot be cancelled by the back key or an outside touch, so it closes
            // only through the close button or a successful send.
            val dialog = Dialog(this, R.style.FullHeightDialog)
            dialog.setContentView(R.layout.custom_mail)
            dialog.setCanceledOnTouchOutside(false)
            dialog.setCancelable(false)
            // If the window is null, `!!` throws, and the catch below prints the trace without
            // showing the dialog.
            dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))


            val close = dialog.findViewById<ImageButton>(R.id.img_close)

            val save = dialog.findViewById<Button>(R.id.btn_send_thankyou)
            val edt_email = dialog.findViewById<EditText>(R.id.edt_email)


            close.setOnClickListener {
                dialog.dismiss()
            }

            save.setOnClickListener {
                val mail_id = edt_email.text.toString().trim()
                // Checks run in order: empty, then connectivity, then format. Each failure shows
                // an OK dialog and leaves the mail dialog open for another try.
                if (mail_id.length == 0) {
                    Commonfunctions.custom_dialog_ok(this@AccountActivity, Statusconstants.email_field)
                } else {
                    if (!Commonfunctions.checkConnectivity(this@AccountActivity)) {
                        Commonfunctions.custom_dialog_ok(this@AccountActivity, "Network Error!! Please check your network connection and try again.")
                    } else {
                        if (Commonfunctions.validateEmail(edt_email.text.toString().trim())) {
                            val param = "{" + "\"EmailID\":\"" + mail_id + "\"" + "}"
                            Apimanager.post_method(this@AccountActivity, null, ApiUrls.SEND_MAIL, param, "mail", "Please wait...", null)
                            // The dialog closes right after posting, without waiting for the
                            // reply.
                            dialog.dismiss()
                        } else {
                            Commonfunctions.custom_dialog_ok(this@AccountActivity, Statusconstants.valid_email)
                        }
                    }
                }
            }
            dialog.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun get_account(mMessage: String) {
        var accountmodel = Accountmodel()
        val gson = Gson()
        accountmodel = gson.fromJson(mMessage, Accountmodel::class.java)
        // Both checks must pass: messageCode must be "0" and messageText must be "success", case
        // ignored.
        if (accountmodel.messageCode.toString().trim().equals("0", ignoreCase = true)) {
            if (accountmodel.messageText.toString().trim().equals("success", ignoreCase = true)) {
                val sharedpreferences = getSharedPreferences("Account", Context.MODE_PRIVATE)
                val editor = sharedpreferences.edit()
                editor.putString(Statusconstants.URL, "")
                editor.putString(Statusconstants.LOGO_URL, "")
                editor.putString(Statusconstants.LEAVE_CUSTOMIZE, "")
                editor.putString(Statusconstants.ADVANCE_CUSTOMIZE, "")
                editor.putString(Statusconstants.EXPENSE_CUSTOMIZE, "")
                // The in-memory ApiUrls values are set first, and those same values are then
                // written to preferences.
                ApiUrls.URL = accountmodel.url
                ApiUrls.LOGO_URL = accountmodel.logo
                ApiUrls.LEAVE_CUSTOMIZE = accountmodel.leaveCustomize
                ApiUrls.ADVANCE_CUSTOMIZE = accountmodel.advanceCustomize
                ApiUrls.EXPENSE_CUSTOMIZE = accountmodel.expenseCustomize
                editor.putString(Statusconstants.URL, ApiUrls.URL)
                editor.putString(Statusconstants.LOGO_URL, ApiUrls.LOGO_URL)
                editor.putString(Statusconstants.LEAVE_CUSTOMIZE, ApiUrls.LEAVE_CUSTOMIZE)
                editor.putString(Statusconstants.ADVANCE_CUSTOMIZE, ApiUrls.ADVANCE_CUSTOMIZE)
                editor.putString(Statusconstants.EXPENSE_CUSTOMIZE, ApiUrls.EXPENSE_CUSTOMIZE)

                Log.e("ac_no1",findViewById<EditText>(R.id.edt_acount_no).text.toString().trim { it <= ' ' })

                println("URl response..." + ApiUrls.URL)
                // The account number is read from the field when the reply is handled, so any edit
                // made after the request is what gets saved.
                editor.putString(Statusconstants.ACCOUNT_NO, findViewById<EditText>(R.id.edt_acount_no).text.toString().trim { it <= ' ' })
                // apply updates the in-memory preferences at once and writes to disk in the
                // background.
                editor.apply()
                val i = Intent(this, LoginActivity::class.java)
                startActivity(i)
                // Return skips the error dialog. This activity is not finished, so it stays in the
                // back stack behind LoginActivity.
                return
            }
        }
        // Any other code or text shows the server's messageText in an OK dialog.
        Commonfunctions.custom_dialog_ok(this, accountmodel.messageText)
    }

    /**
     * The reply text is not read. Any call opens ThankyouActivity and closes this screen.
     */
    fun sent_mail(mMessage: String) {
        val i = Intent(this, ThankyouActivity::class.java)
        startActivity(i)
        finish()
    }
}
