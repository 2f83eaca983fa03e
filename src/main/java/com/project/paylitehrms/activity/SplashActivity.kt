/*
 * Routes the app on launch. If the device is online and the launch carries extras while no base
 * URL is in memory, it is treated as a notification and sent by its status to a matching screen.
 * Otherwise a short background wait runs first, then start_activity loads the saved server and
 * logo URLs from the "Account" preferences and opens either account setup or login. Every
 * navigation path finishes the splash, and with no connectivity no navigation starts at all.
 */
package com.project.paylitehrms.activity

import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.project.paylitehrms.R
import com.project.paylitehrms.utils.Commonfunctions
import com.project.paylitehrms.utils.Statusconstants
import com.project.paylitehrms.websevices.ApiUrls

class SplashActivity : AppCompatActivity() {
    /**
     * This limit is compared against the counter in the welcome thread, so it does not work out to
     * a millisecond duration (see the loop).
     */
    val welcomeScreenDisplay = 5000

    /**
     * tag and status hold the notification extras; tag alone decides between call_intent and
     * start_activity.
     */
    var tag: String? = ""
    var status: String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        init()

    }

    private fun init() {
        val intent = intent
        val bundle = intent.extras
        println("SplashNotify" + bundle)

        if (Commonfunctions.checkConnectivity(this@SplashActivity)) {
            // ApiUrls.URL is loaded from preferences only in start_activity, so at this check it
            // is still empty unless it was set earlier in the process. Extras together with an
            // empty URL are taken as a notification launch.
            if (bundle != null && ApiUrls.URL.trim().isEmpty()) {
                tag = intent.getStringExtra(Statusconstants.fcm_tag)
                status = intent.getStringExtra(Statusconstants.fcm_status)
                println("outputMsg Splash$tag$status")
                // With no tag extra, the extras are ignored and the normal start runs at once,
                // without the splash delay.
                if (tag != null) {
                    call_intent()
                } else {
                    start_activity()
                }
            } else {
                val welcomeThread = object : Thread() {
                    var wait = 0

                    override fun run() {
                        try {
                            super.run()


                            // wait grows by 1000 for every 100 ms sleep, so the loop runs five
                            // times (0, 1000, 2000, 3000, 4000, and stops at 5000) and sleeps
                            // about 500 ms in total.
                            while (wait < welcomeScreenDisplay) {
                                Thread.sleep(100)
                                wait += 1000
                            }
                        } catch (e: Exception) {
                        } finally {
                            // This call sits in finally, so navigation still happens if the sleep
                            // is interrupted; it runs on the worker thread.
                            start_activity()
                        }
                    }
                }
                welcomeThread.start()
            }
        }
    }

    private fun start_activity() {
        val sp = getSharedPreferences("Account", MODE_PRIVATE)
        // The empty default plus !! means a missing key gives an empty URL, which selects the
        // account screen below.
        ApiUrls.URL = sp.getString(Statusconstants.URL, "")!!
        ApiUrls.LOGO_URL = sp.getString(Statusconstants.LOGO_URL, "")!!
        println("url  " + ApiUrls.URL)
        // With no saved server URL, AccountActivity is opened to set one up; otherwise the app
        // goes straight to login.
        if (ApiUrls.URL.trim().isEmpty()) {
            val accountActivity = Intent(this@SplashActivity, AccountActivity::class.java)
            startActivity(accountActivity)
        } else {
            val loginActivity = Intent(this@SplashActivity, LoginActivity::class.java)
            startActivity(loginActivity)
        }
        // finish removes the splash from the back stack, so Back does not return to it.
        finish()
    }

    private fun call_intent() {
        // Rereads the same extras that init already read.
        tag = intent.getStringExtra(Statusconstants.fcm_tag)
        status = intent.getStringExtra(Statusconstants.fcm_status)

        when {
            tag != null -> {
                when {
                    // Status values are matched ignoring case. The "My..." values open the user's
                    // own status screens, the bare names open the approval tabs, and any other
                    // status falls through to ApplicationApproval.
                    status.equals("MyLeave", ignoreCase = true) -> {
                        val intent = Intent(this@SplashActivity, MyleaveStatus::class.java)

                        startActivity(intent)
                    }
                    status.equals("MyAdvance", ignoreCase = true) -> {
                        val intent = Intent(this@SplashActivity, MyAdvanceStatus::class.java)

                        startActivity(intent)
                    }
                    status.equals("MyExpense", ignoreCase = true) -> {
                        val intent = Intent(this@SplashActivity, MyExpenseStatus::class.java)

                        startActivity(intent)
                    }
                    status.equals("MyProfile", ignoreCase = true) -> {
                        val intent = Intent(this@SplashActivity, MyProfileStatus::class.java)

                        startActivity(intent)
                    }
                    status.equals("MyLetter", ignoreCase = true) -> {
                        val intent = Intent(this@SplashActivity, MyLetterStatus::class.java)

                        startActivity(intent)
                    }
                    status.equals("Leave", ignoreCase = true) -> {
                        val intent = Intent(this@SplashActivity, ApprovalLeaveTab::class.java)
                        startActivity(intent)
                    }
                    status.equals("Advance", ignoreCase = true) -> {
                        val intent = Intent(this@SplashActivity, ApprovalAdvanceTab::class.java)
                        startActivity(intent)
                    }
                    status.equals("Expense", ignoreCase = true) -> {
                        val intent = Intent(this@SplashActivity, ApprovalExpenseTab::class.java)
                        startActivity(intent)
                    }
                    status.equals("Profile", ignoreCase = true) -> {
                        val intent = Intent(this@SplashActivity, ApprovalProfileTab::class.java)
                        startActivity(intent)
                    }
                    status.equals("Letter", ignoreCase = true) -> {
                        val intent = Intent(this@SplashActivity, ApprovalLetterTab::class.java)
                        startActivity(intent)
                    }
                    else -> {
                        val intent = Intent(this@SplashActivity, ApplicationApproval::class.java)
                        startActivity(intent)
                    }
                }
                // This runs only inside the non-null tag branch; a null tag here would leave the
                // splash open without starting anything.
                finish()
            }
        }

    }

}
