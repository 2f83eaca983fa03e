/*
 * Runs the sign-in screen. On each resume it loads the stored credentials and, when a user name is
 * already saved, goes straight to NavigationDrawer. Otherwise a login tap checks that five runtime
 * permissions are granted and both fields are filled, then starts a chain of network calls: token,
 * login, company lookup and, for a single company, user info. Each public callback parses one
 * step's body and issues the next request, sharing str_usr, str_pass, the inherited token field
 * and the loader dialog along the way. The user name is saved to the Login preferences before the
 * last step, so later resumes skip this screen.
 */
package com.project.paylitehrms.activity

import android.Manifest
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.TextView

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.google.gson.Gson
import com.project.paylitehrms.R
import com.project.paylitehrms.base.PayliteBaseClass
import com.project.paylitehrms.model.CompanyModel
import com.project.paylitehrms.model.LoginModel
import com.project.paylitehrms.model.Userinfo
import com.project.paylitehrms.utils.Commonfunctions
import com.project.paylitehrms.utils.Statusconstants
import com.project.paylitehrms.websevices.ApiUrls
import com.project.paylitehrms.websevices.Apimanager
import com.squareup.picasso.Picasso

import java.util.HashMap

import kotlinx.android.synthetic.main.activity_login.*

import org.json.JSONObject

class LoginActivity:PayliteBaseClass() {

    private var str_usr: String = ""
    private var str_pass: String? = ""
    private var stored_user: String? = ""
    private var stored_pass: String? = ""
    /**
     * Written into the chk_box preference on success; nothing in this class assigns it, so it
     * stays false here.
     */
    private var chk: Boolean = false
    private var sharedpreferences: SharedPreferences? = null
    /**
     * Becomes true only when all five permissions are granted, and it gates login_func.
     */
    private var checkPermission :Boolean= false
    /**
     * The request code that onRequestPermissionsResult matches against.
     */
    private val PERMISSIONS_REQUEST_location = 100
    var slide_down: Animation? = null
    var slide_up: Animation? = null
    /**
     * login and company hold the parsed responses, which later steps read (employeeID,
     * userCompanyList).
     */
    var login: LoginModel = LoginModel()
    var company: CompanyModel = CompanyModel()
    /**
     * Created in login_func; every later callback dismisses it with !!, so the chain must start
     * from login_func.
     */
    var loader: Dialog? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        // init must run first because set_data, called from onResume, dereferences
        // sharedpreferences with !!.
        init()
        // Asks for permissions at startup, so the grant state is known before the first login tap.
        chk_permission()
        lstnr()
    }
    /**
     * Runs on every return to this screen, so the stored-user redirect is re-checked each time.
     */
    override fun onResume() {
        super.onResume()
        set_data()
    }

    private fun init() {
        slide_down = AnimationUtils.loadAnimation(applicationContext, R.anim.slide_down)
        slide_up = AnimationUtils.loadAnimation(applicationContext, R.anim.slide_up)
        sharedpreferences = getSharedPreferences("Login", Context.MODE_PRIVATE)
    }

    private fun chk_permission() {
        // All five checks must pass; one missing permission sends the full set back to the
        // request.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_COARSE_LOCATION)
            == PackageManager.PERMISSION_GRANTED
            &&
            ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION)
            == PackageManager.PERMISSION_GRANTED
            &&
            ContextCompat.checkSelfPermission(this,
                Manifest.permission.CALL_PHONE)
            == PackageManager.PERMISSION_GRANTED
            &&
            ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA)
            == PackageManager.PERMISSION_GRANTED
            &&
            ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
            == PackageManager.PERMISSION_GRANTED
        ) {
            checkPermission = true
        } else {
            // The answer arrives asynchronously in onRequestPermissionsResult, not as a return
            // value.
            ActivityCompat.requestPermissions(this, arrayOf<String>(
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.CALL_PHONE,
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE), PERMISSIONS_REQUEST_location
            );
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            PERMISSIONS_REQUEST_location -> {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.isNotEmpty()) {
                    // The first denial sets false and stops the loop. For example, [GRANTED,
                    // DENIED, GRANTED] ends as false, while all GRANTED ends as true.
                    for (i in grantResults) {
                        if (i == PackageManager.PERMISSION_GRANTED) {
                            checkPermission = true
                        } else {
                            checkPermission = false
                            break
                        }
                    }
                }
                return
            }
        }
    }
    private fun lstnr() {
        // The logo is loaded only when the URL is non-empty; otherwise img_cst keeps its layout
        // image.
        if (ApiUrls.LOGO_URL.length > 0)
            Picasso.get().load(ApiUrls.LOGO_URL)
                .into(img_cst)
        btn_login.setOnClickListener(View.OnClickListener {
            login_func()
        })
        btn_login.visibility = View.VISIBLE
        txt_reset.setOnClickListener {
            var intent: Intent = Intent(this, AccountActivity::class.java)
            startActivity(intent)

        }
        // Gaining focus hides the banner and shows the small logo; losing it shows the banner
        // again. The id field asks the keyboard to show on blur, while the password field below
        // hides it.
        edt_id.onFocusChangeListener = View.OnFocusChangeListener { view, b ->
            if (!b) {
                val imm =
                    getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.showSoftInput(view, 0)
                img_banner.visibility = View.VISIBLE

            } else {
                img_banner.visibility = View.GONE
                rltv_small_logo.visibility = View.VISIBLE
            }
        }
        edt_password.onFocusChangeListener = View.OnFocusChangeListener { view, b ->
            if (!b) {
                val imm =
                    getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(view.windowToken, 0)
                img_banner.visibility = View.VISIBLE
            } else {
                img_banner.visibility = View.GONE
                rltv_small_logo.visibility = View.VISIBLE
            }
        }

    }

    // Skips straight to the main screen, in place of this one, when a signed-in user is stored.
    private fun set_data() {
        // A missing key yields "", so a fresh install has a zero-length stored_user and stays on
        // this screen.
        stored_user = sharedpreferences!!.getString("user", "")
        stored_pass = sharedpreferences!!.getString("password", "")
        edt_id.setText(stored_user)
        edt_password.setText(stored_pass)
        // Any non-empty stored user counts as signed in; the password is not checked here.
        if (stored_user!!.length > 0) {
            var intent: Intent = Intent(this, NavigationDrawer::class.java)
            intent.putExtra(Statusconstants.APPROVAL, false)
            startActivity(intent)
            finish()
        }
    }

    private fun login_func() {
        // The trim predicate removes leading and trailing characters at or below the space code,
        // which covers blanks and control characters.
        str_usr = edt_id.text.toString().trim { it <= ' ' }
        str_pass = edt_password.text.toString().trim { it <= ' ' }

        // Checks run in order: permissions, user name, password, then connectivity. Only the first
        // failing one is reported.
        if (!checkPermission) {
            val dialogCustom = Dialog(this, R.style.FullHeightDialog)
            dialogCustom.setContentView(R.layout.custom_dialog_ok)
            dialogCustom.setCanceledOnTouchOutside(false)
            val window = dialogCustom.window!!
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val txt: TextView = dialogCustom.findViewById(R.id.txt)
            val btn: Button = dialogCustom.findViewById(R.id.btn_yes_one)
            txt.setText(Statusconstants.slct_prmsn_msg)
            btn.setOnClickListener {
                dialogCustom.dismiss()
                // Closing the dialog re-requests the permissions, and the user must tap login
                // again afterwards.
                chk_permission()
            }
            dialogCustom.show()
        } else if (str_usr.length == 0) {
            Commonfunctions.custom_dialog_ok(this, "Please enter valid Username/Password.")
        } else if (str_pass!!.length == 0) {
            Commonfunctions.custom_dialog_ok(this, "Please enter valid Username/Password.")
        } else if (Commonfunctions.checkConnectivity(this)) {
            // The network chain starts only when no user is stored. The loader shown here stays
            // open until a later callback dismisses it.
            if (stored_user!!.length == 0) {
                loader = Commonfunctions.custom_loader(this, "Please wait...")
                loader!!.show()
                // AppId and SourceId from Statusconstants are passed as the map argument of the
                // token request.
                var map: HashMap<String, String> = HashMap()
                map.put("AppId", Statusconstants.APP_ID)
                map.put("SourceId", Statusconstants.SOURCE_ID)
                Apimanager.get_method(
                    this,
                    null,
                    ApiUrls.URL + ApiUrls.GET_TOKEN,
                    "Token",
                    "Please wait...",
                    map
                )
            }
        }


    }
    /**
     * Ends the chain at the token step: it closes the loader and shows the contact-admin message.
     */
    fun token_fail() {
        loader!!.dismiss()
        Commonfunctions.custom_dialog_ok(this, Statusconstants.contact_admin)
    }

    /**
     * Expects mMessage to be a JSON object whose Message field holds the token. A malformed body
     * makes JSONObject or getString throw.
     */
    fun get_token(mMessage: String) {
        val obj = JSONObject(mMessage)

            // Kept on the inherited field and also saved through set_token. Each later request in
            // this class sends it as the APIToken header.
            this.token = obj.getString("Message")
            Commonfunctions.set_token(this, this.token)
            var map: HashMap<String, String> = HashMap()
            map.put("Content-Type", "application/json")
            map.put("APIToken", this.token)
            val obj2 = JSONObject()
            obj2.put("userId", str_usr)
            // Sends the trimmed id and password as the JSON body of the login post.
            obj2.put("password", str_pass)
            Apimanager.post_method(
                this,
                null,
                ApiUrls.URL + ApiUrls.GET_LOGIN,
                obj2.toString(),
                Statusconstants.LOGIN,
                "Please wait...",
                map
            )
    }


    /**
     * Only the parsed login object is kept, for its employeeID. The company lookup itself sends
     * just the user name.
     */
    fun loginsuccess(mMessage: String) {
        login = Gson().fromJson(mMessage, LoginModel::class.java)
        var map: HashMap<String, String> = HashMap()
        map.put("Content-Type", "application/json")
        map.put("APIToken", token)
        val obj2 = JSONObject()
        obj2.put("UserName", str_usr)

        Apimanager.post_method(
            this,
            null,
            ApiUrls.URL + ApiUrls.GET_COMPANY,
            obj2.toString(),
            Statusconstants.COMPANY,
            "Please wait...",
            map
        )
    }

    fun companysuccess(mMessage: String) {

        company = Gson().fromJson(mMessage, CompanyModel::class.java)
        println("Response.." + company.userCompanyList.size)

        // Saves the user name before the final step and removes any stored password. From this
        // point set_data would forward a resumed screen to NavigationDrawer.
        var editor: SharedPreferences.Editor = getSharedPreferences("Login", Context.MODE_PRIVATE).edit()
        editor.remove("password")
        editor.putString("user", str_usr)
        editor.putBoolean("chk_box", chk)
        editor.apply()
        // Saves the login, company and user name through Commonfunctions before deciding which
        // branch to take.
        Commonfunctions.set_login_data(this, login, company, str_usr)

        // With more than one company, the list goes to CompanyActivity for the user to choose.
        // This screen is not finished here, and no user-info request is made from it.
        if (company.userCompanyList.size > 1) {
            loader!!.dismiss()
            startActivity(
                Intent(this, CompanyActivity::class.java).putExtra(
                "COMPANY_LIST",
                company.userCompanyList
            ) )
        } else {
            // With one company, that entry becomes the selected company and its CompanyID drives
            // the user-info request.
            Commonfunctions.set_company(this, company.userCompanyList[0])
            var map: HashMap<String, String> = HashMap()
            map.put("Content-Type", "application/json")
            map.put("APIToken", token)
            val obj2 = JSONObject()
            obj2.put("CompanyID", company.userCompanyList[0].companyID)
            // The body combines the selected CompanyID, the value from get_reg_id, a fixed
            // DeviceType and the EmployeeID from the login response.
            obj2.put("DeviceId", Commonfunctions.get_reg_id(this))
            obj2.put("DeviceType", "A")
            obj2.put("EmployeeID", login.employeeID)
            Apimanager.post_method(
                this,
                null,
                ApiUrls.URL + ApiUrls.GET_USERINFO,
                obj2.toString(),
                Statusconstants.USER_INFO,
                "Please wait...",
                map
            )
        }

    }

    /**
     * The Userinfo instance created on this line is replaced at once by the parsed response.
     */
    fun userinfosuccess(mMessage: String) {
        var info: Userinfo = Userinfo()
        info = Gson().fromJson(mMessage, Userinfo::class.java)
        // Both branches store the user, close the loader and open NavigationDrawer with APPROVAL
        // false before finishing. They differ only in whether set_user runs before or after the
        // loader is dismissed.
        if (info.isMultiLocation.length == 0) {
            loader!!.dismiss()
            Commonfunctions.set_user(this, info)
            var intent = Intent(this, NavigationDrawer::class.java)
            intent.putExtra(Statusconstants.APPROVAL, false)
            startActivity(intent)
            finish()
        } else {
           Commonfunctions.set_user(this, info)
            loader!!.dismiss()
            var intent = Intent(this, NavigationDrawer::class.java)
            intent.putExtra(Statusconstants.APPROVAL, false)
            startActivity(intent)
            finish()
        }
    }


    /**
     * Shared error exit for the chain: it closes the loader and shows msg in the OK dialog.
     */
    public fun failure(msg: String) {
        loader!!.dismiss()
        Commonfunctions.custom_dialog_ok(this, msg)
    }


}
