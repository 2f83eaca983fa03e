package com.project.paylitehrms.utils

import android.app.Activity
import android.app.ActivityManager
import android.app.AlertDialog
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.ConnectivityManager
import android.os.Build
import android.provider.MediaStore
import android.util.Base64
import android.util.Patterns
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.google.gson.Gson
import com.project.paylitehrms.R
import com.project.paylitehrms.activity.LoginActivity
import com.project.paylitehrms.activity.ThankyoualertActivity
import com.project.paylitehrms.model.CompanyModel
import com.project.paylitehrms.model.LoginModel
import com.project.paylitehrms.model.UserCompanyData
import com.project.paylitehrms.model.Userinfo

import java.io.ByteArrayOutputStream
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

/**
 * Shared helpers: the stored session (token, login reply, selected company, user info), the common
 * dialogs, and the image/date utilities used by the request screens.
 */
object Commonfunctions {

    /**
     * The session lives in its own preferences store, so logging out can clear it in one call
     * without touching "Account" (server URL) or "Paylite_firebase" (FCM token).
     */
    private const val SESSION_PREF = "Session"
    private const val SELECTED_COMPANY = "SelectedCompany"
    /**
     * This is 2,097,152 bytes.
     */
    private const val MAX_IMAGE_BYTES = 2 * 1024 * 1024

    private fun session(ctx: Context?): SharedPreferences =
        ctx!!.getSharedPreferences(SESSION_PREF, Context.MODE_PRIVATE)

    // ---------------------------------------------------------------- session

    fun set_token(ctx: Context?, token: String?) {
        session(ctx).edit().putString(Statusconstants.TOKEN, token).apply()
    }

    fun get_token(ctx: Context?): String {
        // This gives "" when no token is stored.
        return session(ctx).getString(Statusconstants.TOKEN, "") ?: ""
    }

    /**
     * Stores the UserLogin reply, the GetUserCompany reply and the typed user name.
     */
    fun set_login_data(ctx: Context?, login: LoginModel, company: CompanyModel, user: String?) {
        // One editor and one apply, so the three keys are written together.
        session(ctx).edit()
            .putString(Statusconstants.LOGIN, Gson().toJson(login))
            .putString(Statusconstants.COMPANY, Gson().toJson(company))
            .putString(Statusconstants.user, user)
            .apply()
    }

    fun get_login(ctx: Context?): LoginModel {
        // It returns an empty LoginModel rather than null when nothing is stored.
        return read(ctx, Statusconstants.LOGIN, LoginModel::class.java) ?: LoginModel()
    }

    fun get_user(ctx: Context?): String {
        return session(ctx).getString(Statusconstants.user, "") ?: ""
    }

    /** The company the session works in (the only one, or the one picked in CompanyActivity). */
    fun set_company(ctx: Context?, company: UserCompanyData) {
        session(ctx).edit().putString(SELECTED_COMPANY, Gson().toJson(company)).apply()
    }

    fun get_company_data(ctx: Context?): UserCompanyData {
        return read(ctx, SELECTED_COMPANY, UserCompanyData::class.java) ?: UserCompanyData()
    }

    fun set_user(ctx: Context?, info: Userinfo) {
        session(ctx).edit().putString(Statusconstants.USER_INFO, Gson().toJson(info)).apply()
    }

    fun get_user_info(ctx: Context?): Userinfo {
        return read(ctx, Statusconstants.USER_INFO, Userinfo::class.java) ?: Userinfo()
    }

    /** FCM registration token as fcm/FirebaseMessagingService stores it; null until one arrives. */
    fun get_reg_id(ctx: Context?): String? {
        // This is a separate store from the session, so logout_intent does not clear it.
        return ctx!!.getSharedPreferences(Statusconstants.SHARED_PREF, Context.MODE_PRIVATE)
            .getString("regId", null)
    }

    private fun <T> read(ctx: Context?, key: String, type: Class<T>): T? {
        // It returns null when the key is absent.
        val json = session(ctx).getString(key, null) ?: return null
        return try {
            Gson().fromJson(json, type)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Ends the session: clears the stored session and the saved "Login" credentials (otherwise
     * LoginActivity.set_data logs straight back in) and opens LoginActivity on a fresh task.
     */
    fun logout_intent(act: Activity, from: String) {
        session(act).edit().clear().apply()
        act.getSharedPreferences("Login", Context.MODE_PRIVATE).edit().clear().apply()
        val intent = Intent(act, LoginActivity::class.java)
        // NEW_TASK together with CLEAR_TASK drops the whole back stack, so Back cannot return to a
        // session screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        act.startActivity(intent)
        act.finish()
    }

    // ---------------------------------------------------------------- dialogs

    private fun ok_dialog(act: Activity, msg: String?, cancelable: Boolean, onOk: () -> Unit) {
        val dialogCustom = Dialog(act, R.style.FullHeightDialog)
        dialogCustom.setContentView(R.layout.custom_dialog_ok)
        dialogCustom.setCanceledOnTouchOutside(false)
        dialogCustom.setCancelable(cancelable)
        dialogCustom.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val txt: TextView = dialogCustom.findViewById(R.id.txt)
        val btn: Button = dialogCustom.findViewById(R.id.btn_yes_one)
        txt.text = msg
        btn.setOnClickListener {
            // The dialog is dismissed first because onOk may finish the activity, and a dialog
            // still showing on a finished activity leaks its window.
            dialogCustom.dismiss()
            onOk()
        }
        dialogCustom.show()
    }

    /** Message with an OK button; nothing is shown once the screen is gone. */
    fun custom_dialog_ok(act: Activity?, msg: String?) {
        // The dialog is skipped for a null or finishing activity, so a late reply shows nothing.
        if (act == null || act.isFinishing) return
        ok_dialog(act, msg, true) {}
    }

    /** Session-expired style message whose OK logs the user out (Back cannot skip it). */
    fun custom_dialog_logout(act: Activity, msg: String?, from: String) {
        // On a finishing activity no dialog can be shown, so the logout happens at once.
        if (act.isFinishing) {
            logout_intent(act, from)
            return
        }
        ok_dialog(act, msg, false) { logout_intent(act, from) }
    }

    /**
     * Result of a successful submit/approve/reject: shown on ThankyoualertActivity (the same
     * screen LetterApprovalActivity uses; its OK returns to the dashboard) and the form is closed.
     * An empty message falls back to the type's "forwarded for approval" text.
     */
    fun custom_dialog_leave_request(act: Activity, msg: String?, type: String) {
        var text = msg ?: ""
        // A message of only spaces counts as empty.
        if (text.trim().isEmpty()) {
            text = when (type) {
                "leave" -> Statusconstants.leave_app
                "advance" -> Statusconstants.advance_app
                "expense" -> Statusconstants.expense_app
                "profile" -> Statusconstants.profilechange_app
                else -> Statusconstants.letterreq_app
            }
        }
        val intent = Intent(act, ThankyoualertActivity::class.java)
        intent.putExtra("successmsg", text)
        act.startActivity(intent)
        // The form is closed so Back from the thank-you screen does not return to a request
        // already sent.
        act.finish()
    }

    /** Non-cancelable progress dialog; the caller shows and dismisses it. */
    fun custom_loader(act: Activity, msg: String?): Dialog {
        val dialog = Dialog(act, R.style.FullHeightDialog)
        dialog.setContentView(R.layout.custom_loader)
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.findViewById<TextView>(R.id.txt_loader_msg).text = msg
        return dialog
    }

    // ---------------------------------------------------------------- device state

    @Suppress("DEPRECATION")
    fun checkConnectivity(ctx: Context): Boolean {
        val cm = ctx.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // activeNetworkInfo is null with no network, which gives false.
        val info = cm.activeNetworkInfo
        return info != null && info.isConnected
    }

    /** True when none of the app's processes is in the foreground. */
    fun checkappinBackground(ctx: Context): Boolean {
        val am = ctx.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // A null process list is treated as background.
        val processes = am.runningAppProcesses ?: return true
        for (process in processes) {
            // The app counts as foreground only if a foreground process lists this package.
            if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND &&
                process.pkgList != null && process.pkgList.contains(ctx.packageName)
            ) {
                return false
            }
        }
        return true
    }

    // ---------------------------------------------------------------- text and dates

    fun validateEmail(email: String): Boolean {
        // An empty string is rejected before the pattern runs.
        return email.isNotEmpty() && Patterns.EMAIL_ADDRESS.matcher(email).matches()
    }

    /** "dd/MM/yyyy" -> [dd, MM, yyyy]. */
    fun dateSpliter(date: String?): Array<String>? {
        // Nothing is checked: null gives null, and a string without "/" gives a one-element array.
        return date?.split("/")?.toTypedArray()
    }

    /** Whole days from fromDate to toDate (both "dd/MM/yyyy"); negative when toDate is earlier. */
    @Throws(java.text.ParseException::class)
    fun differanceInDays(toDate: String, fromDate: String?): Long {
        val format = SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH)
        // UTC so that a daylight-saving change between the dates does not lose an hour.
        format.timeZone = TimeZone.getTimeZone("UTC")
        val to = format.parse(toDate)!!
        // A null fromDate parses "" and throws ParseException, as any unparsable text does.
        val from = format.parse(fromDate ?: "")!!
        // toDays truncates, so from the 5th to the 8th gives 3 because the end day is not counted.
        // Reversed, it gives -3.
        return TimeUnit.MILLISECONDS.toDays(to.time - from.time)
    }

    // ---------------------------------------------------------------- images

    /**
     * Lets the user pick an attachment; the result comes back to the activity's onActivityResult
     * with RESULT_LOAD_IMG_GALLERY (data.data), RESULT_LOAD_IMG_CAMERA (extras "data" thumbnail)
     * or REQUEST_CODE_DOC (data.data).
     */
    fun take_image(act: Activity) {
        val options = arrayOf("Gallery", "Camera", "Document", "Cancel")
        AlertDialog.Builder(act)
            .setTitle("Attach")
            .setItems(options) { dialog, which ->
                dialog.dismiss()
                try {
                    // "Cancel" (index 3) matches no branch and only closes the list.
                    when (which) {
                        0 -> act.startActivityForResult(
                            Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
                            Statusconstants.RESULT_LOAD_IMG_GALLERY
                        )
                        1 -> act.startActivityForResult(
                            Intent(MediaStore.ACTION_IMAGE_CAPTURE),
                            Statusconstants.RESULT_LOAD_IMG_CAMERA
                        )
                        2 -> {
                            val intent = Intent(Intent.ACTION_GET_CONTENT)
                            intent.type = "*/*"
                            intent.addCategory(Intent.CATEGORY_OPENABLE)
                            act.startActivityForResult(intent, Statusconstants.REQUEST_CODE_DOC)
                        }
                    }
                } catch (e: ActivityNotFoundException) {
                    custom_dialog_ok(act, Statusconstants.img_msg)
                }
            }
            .show()
    }

    /** Base64 (NO_WRAP, as the document attachments) of the image as JPEG of at most 2 MB. */
    fun compressImage_2mb(bmp: Bitmap): String? {
        // A HARDWARE bitmap is copied to software first so it can be compressed.
        val bitmap = software(bmp)
        var quality = 100
        val out = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out)
        // Quality drops by 10 per pass (100, 90, … 10). At 10 the loop stops and the result is
        // returned at whatever size it has.
        while (out.size() > MAX_IMAGE_BYTES && quality > 10) {
            quality -= 10
            out.reset()
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out)
        }
        // The 2 MB limit applies to the JPEG bytes; the Base64 text is about 4/3 of that.
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP)
    }

    /** Scales the image to fit the ImageView (aspect kept) once the view has a size. */
    fun resize_to_imageview(bmp: Bitmap, iv: ImageView): Bitmap {
        val width = iv.width
        val height = iv.height
        // Before layout the view has size 0, so the bitmap is returned unscaled.
        if (width <= 0 || height <= 0 || bmp.width <= 0 || bmp.height <= 0) return bmp
        // For example, a 300x200 view and a 600x600 image give scale 1/3, so the result is
        // 200x200.
        val scale = Math.min(width.toFloat() / bmp.width, height.toFloat() / bmp.height)
        val newWidth = Math.max(1, Math.round(bmp.width * scale))
        val newHeight = Math.max(1, Math.round(bmp.height * scale))
        // When the size is unchanged, the same bitmap is returned without a copy.
        if (newWidth == bmp.width && newHeight == bmp.height) return bmp
        return Bitmap.createScaledBitmap(software(bmp), newWidth, newHeight, true)
    }

    /** ImageDecoder may return a HARDWARE bitmap, which cannot be drawn into a software canvas. */
    private fun software(bmp: Bitmap): Bitmap {
        // Config.HARDWARE exists only from API 26, so older devices skip the check.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && bmp.config == Bitmap.Config.HARDWARE) {
            bmp.copy(Bitmap.Config.ARGB_8888, false)
        } else {
            bmp
        }
    }
}
