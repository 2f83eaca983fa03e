/*
 * Sends JSON POST and header-only GET requests with OkHttp on behalf of Android screens and routes
 * each reply back to the calling activity or fragment. Both methods first check connectivity and,
 * when it is missing, only show an OK dialog and send nothing. POST hands its response, the loader
 * and the caller to ApiCallback. GET handles its response inline: it reads the body on OkHttp's
 * worker thread, then posts a Runnable to the main looper that parses ResponseCode and Message and
 * picks a handler by the caller's type and msg_type. Each call builds its own OkHttpClient.
 */
package com.project.paylitehrms.websevices

import android.app.Activity
import android.app.Dialog
import android.os.Handler
import android.os.Looper
import android.util.Log

import androidx.fragment.app.Fragment

import com.project.paylitehrms.activity.LoginActivity
import com.project.paylitehrms.activity.SukranAwardsActivity
import com.project.paylitehrms.activity.SukranRequestActivity
import com.project.paylitehrms.fragments.DashFragment
import com.project.paylitehrms.fragments.approveadvancelist.PendingAdvanceFragment
import com.project.paylitehrms.fragments.approveexpenselist.PendingExpenseFragment
import com.project.paylitehrms.fragments.approveleavelist.PendingLeaveFragment
import com.project.paylitehrms.fragments.approveletterlist.PendingLetterFragment
import com.project.paylitehrms.fragments.approveprofilelist.PendingProfileFragment
import com.project.paylitehrms.fragments.myadvancelist.MyPendingAdvanceFragment
import com.project.paylitehrms.fragments.myexpenselist.MyPendingExpenseFragment
import com.project.paylitehrms.fragments.myleavelist.MyPendingLeaveFragment
import com.project.paylitehrms.fragments.myletterlist.MyPendingLetterFragment
import com.project.paylitehrms.fragments.myprofilelist.MyPendingProfileFragment
import com.project.paylitehrms.utils.Commonfunctions
import com.project.paylitehrms.utils.Statusconstants

import java.io.IOException

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Headers
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response

import org.json.JSONObject

object Apimanager {
    /**
     * Creates a loader dialog for every call, builds the request body from postbody as
     * application/json, and enqueues the call asynchronously, so it returns before any response
     * arrives. msg_type must be non-null because it is asserted with !! just before enqueueing.
     */
    fun post_method(
        act: Activity,
        fragment: Fragment?,
        url: String?,
        postbody: String?,
        msg_type: String?,
        message: String,
        headers: Map<String, String>?
    ) {
        if (!Commonfunctions.checkConnectivity(act)) {
            Commonfunctions.custom_dialog_ok(
                act,
                "Network Error!! Please check your network connection and try again."
            )
        } else {
            val loader = Commonfunctions.custom_loader(act, message)
            // The loader is shown for every caller except LoginActivity, DashFragment and the
            // pending-list fragments listed here. It is still passed to ApiCallback either way.
            if (act !is LoginActivity && fragment !is MyPendingLeaveFragment && fragment !is MyPendingProfileFragment && fragment !is MyPendingAdvanceFragment &&
                fragment !is MyPendingExpenseFragment && fragment !is MyPendingLetterFragment && fragment !is PendingLeaveFragment && fragment !is PendingProfileFragment
                && fragment !is PendingAdvanceFragment && fragment !is PendingExpenseFragment && fragment !is PendingLetterFragment && fragment !is DashFragment
            ) {
                loader.show()
            }
            val JSON: MediaType? = MediaType.parse("application/json")
            val client = OkHttpClient()
            val body = RequestBody.create(JSON, postbody)
            if (url != null) {
                Log.d("Request url Response..." + msg_type, url)
                if (postbody != null) {
                    Log.d("Request url Response..." + msg_type, postbody)
                }
            }
            val headersBuilder: Headers.Builder = Headers.Builder()
            val request: Request
            // With no header map, Content-Type is the only header added explicitly.
            if (headers == null) {
                 request = Request.Builder()
                    .url(url)
                    .post(body)
                    .addHeader("Content-Type", "application/json")
                    .build()
            } else {
                // With a header map, headers() replaces every header on the builder, so only the
                // map's entries are sent as explicit headers; the body's media type is still
                // application/json.
                for (key in headers.keys) {
                    headersBuilder.add(key, headers[key])
                }
                println("Response " + headersBuilder.build())
                 request = Request.Builder()
                    .url(url)
                    .post(body)
                    .headers(headersBuilder.build())
                    .build()
            }
            // OkHttp runs the call on a background thread and reports to ApiCallback there, keyed
            // by msg_type.
            client.newCall(request)
                .enqueue(ApiCallback(msg_type!!, fragment, loader, act))
        }
    }

    /**
     * Unlike post_method, headers cannot be null here and the request has no body. The reply is
     * handled by the inline callback below rather than by ApiCallback.
     */
    fun get_method(
        act: Activity,
        fragment: Fragment?,
        url: String?,
        msg_type: String?,
        message: String,
        headers: Map<String, String>
    ) {
        if (!Commonfunctions.checkConnectivity(act)) {
            Commonfunctions.custom_dialog_ok(
                act,
                "Network Error!! Please check your network connection and try again."
            )
        } else {
            val dialog: Dialog = Commonfunctions.custom_loader(act, message)
            val client = OkHttpClient()
            if (url != null) {
                Log.d("Request url Response", url)
            }
            Log.d("Request body Response", headers.toString())
            println("request url.." + msg_type + ".." + url)
            println("request url.." + msg_type + ".." + headers.toString())
            val headersBuilder: Headers.Builder = Headers.Builder()
            // Map keys are unique, so each header name is added once.
            for (key in headers.keys) {
                headersBuilder.add(key, headers[key])
            }
            println("Response " + headersBuilder.build())
            val request = Request.Builder()
                .url(url)
                .headers(headersBuilder.build())
                .build()
            client.newCall(request).enqueue(object : Callback {
                // On a network failure the loader is closed and the error is logged; LoginActivity
                // is told, so that its own loader stops.
                override fun onFailure(call: Call, e: IOException) {
                    Log.w("failure_Response", e.message.toString())
                    dialog.dismiss()
                    // Posted through a main-looper Handler because OkHttp calls onFailure off the
                    // main thread.
                    if (act is LoginActivity) Handler(Looper.getMainLooper()).post { act.token_fail() }
                }

                @Throws(IOException::class)
                override fun onResponse(call: Call, response: Response) {
                    // The body can be consumed only once, so its text is kept in mMessage for
                    // logging and for parsing inside the Runnable.
                    val mMessage = response.body()!!.string()
                    println("request url.." + msg_type + ".." + mMessage)
                    Log.d("Get Response", mMessage)
                    dialog.dismiss()
                    Handler(Looper.getMainLooper()).post(object : Runnable {
                        override fun run() {
                            // isSuccessful covers HTTP 2xx only; any other status skips JSON
                            // parsing and goes to the branch below.
                            if (response.isSuccessful) {
                                try {
                                    val json = JSONObject(mMessage)
                                    // A body without ResponseCode or Message makes getInt or
                                    // getString throw. The catch below only logs it, so the user
                                    // sees nothing; for example a body of {} ends there.
                                    val code = json.getInt("ResponseCode")
                                    val msg = json.getString("Message")
                                    // ResponseCode 0 is treated as success. Checks run in order
                                    // and the first match wins, so a DashFragment caller is
                                    // matched before any activity type. msg_type.equals uses
                                    // Kotlin's nullable-receiver extension, which returns false
                                    // for a null msg_type. A successful reply for any other caller
                                    // is dropped.
                                    if (code == 0) {
                                        if (fragment is DashFragment) {
                                            if (msg_type.equals("token", ignoreCase = true)) {
                                                fragment.get_token(mMessage)
                                            }
                                        } else if (act is LoginActivity) {
                                            if (msg_type.equals("token", ignoreCase = true)) {
                                                act.get_token(mMessage)
                                            }
                                        } else if (act is SukranAwardsActivity) {
                                            if (msg_type.equals("sukran", ignoreCase = true)) {
                                                act.get_winner_details(mMessage)
                                            }
                                        } else if (act is SukranRequestActivity) {
                                            // Unlike the other branches, this one does not check
                                            // msg_type.
                                            act.get_company_val(mMessage)
                                        }


                                    } else {
                                        // For a non-zero ResponseCode, DashFragment logs the user
                                        // out at once. SukranAwardsActivity reacts only when
                                        // msg_type is "sukran". LoginActivity gets the server's
                                        // Message, and any other caller sees it in a dialog.
                                        if (fragment is DashFragment) {
                                            Commonfunctions.logout_intent(act, "Dashboard")
                                        } else if (act is SukranAwardsActivity) {
                                            if (msg_type.equals("sukran", ignoreCase = true)) {
                                                act.no_winner(mMessage)
                                            }
                                        } else if (act is LoginActivity) {
                                            act.failure(msg)
                                        } else {
                                            Commonfunctions.custom_dialog_ok(
                                                act,
                                                msg
                                            )
                                        }
                                    }
                                } catch (e: Exception) {
                                    Log.d("errorJsonConvert", e.toString())
                                }
                            } else {
                                // Non-2xx handling: DashFragment always gets a session-timeout
                                // logout dialog. For other callers with msg_type "Token" (any
                                // case), LoginActivity gets token_fail and other callers get the
                                // contact-admin message. Everything else gets a generic
                                // server-error dialog; a 500 on a non-token call from another
                                // screen, for example, ends there.
                                if (fragment is DashFragment) {
                                    Commonfunctions.custom_dialog_logout(
                                        act,
                                        "Your session is timed out, please login again",
                                        "Dashboard"
                                    )
                                } else if (msg_type.equals("Token", ignoreCase = true)) {
                                    if (act is LoginActivity) {
                                        act.token_fail()
                                    } else {
                                        Commonfunctions.custom_dialog_ok(
                                            act,
                                            Statusconstants.contact_admin
                                        )
                                    }

                                } else {
                                    Commonfunctions.custom_dialog_ok(
                                        act,
                                        "Server error. Please try after some time"
                                    )
                                }
                            }
                        }
                    })
                    // Runs as soon as the Runnable is queued, not after it has run; the dialog was
                    // already dismissed above.
                    dialog.dismiss()
                }
            })
        }
    }
}
