/*
 * Gives activities a shared base that reads the stored session once in onCreate and listens for
 * NOTIFICATION_ACTION broadcasts while started. Subclasses must call super.onCreate before reading
 * token, login_user, employee_login, login_user_info or company_data, because those keep their
 * empty or null defaults until then. The receiver is built in onCreate, registered in onStart and
 * unregistered in onStop, so each registration has a matching removal.
 */
package com.project.paylitehrms.base

import android.content.BroadcastReceiver
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import android.widget.Button

import androidx.appcompat.app.AppCompatActivity

import com.project.paylitehrms.R
import com.project.paylitehrms.fcm.NotificationBroadcastReceiver
import com.project.paylitehrms.model.LoginModel
import com.project.paylitehrms.model.UserCompanyData
import com.project.paylitehrms.model.Userinfo
import com.project.paylitehrms.utils.Commonfunctions
import com.project.paylitehrms.utils.Statusconstants

open class PayliteBaseClass : AppCompatActivity() {


    var token = ""
    var login_user = ""
    var employee_login: LoginModel? = null
    var login_user_info: Userinfo? = null
    var company_data: UserCompanyData? = null
    private var notificationBroadcastReceiver: BroadcastReceiver? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        token = Commonfunctions.get_token(this)
        login_user = Commonfunctions.get_user(this)
        employee_login = Commonfunctions.get_login(this)
        login_user_info = Commonfunctions.get_user_info(this)
        company_data = Commonfunctions.get_company_data(this)

         notificationBroadcastReceiver = NotificationBroadcastReceiver()
    }


    /**
     * Call only after setContentView with a layout that has btn_back; the back button then just
     * finishes this activity.
     */
    fun initview() {
        val back = findViewById<Button>(R.id.btn_back)
        back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {

                finish()

            }

        })
    }

    override fun onStart() {
        super.onStart()

        // The filter matches the action that FirebaseMessagingService broadcasts when it does not
        // post a notification.
        val filter = IntentFilter(Statusconstants.NOTIFICATION_ACTION)

        registerReceiver(notificationBroadcastReceiver,filter)
    }

    override fun onStop() {
        super.onStop()
        unregisterReceiver(notificationBroadcastReceiver)

    }

}
