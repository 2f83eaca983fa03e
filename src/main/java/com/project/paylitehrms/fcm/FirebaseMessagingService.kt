/*
 * Receives Firebase Cloud Messaging messages and sends each one either to a system notification or
 * to an in-app broadcast. onMessageReceived reads the message, optMode and optType data values. If
 * Commonfunctions.checkappinBackground returns true, they go into a notification that opens
 * SplashActivity; otherwise they are broadcast with NOTIFICATION_ACTION to the receiver that
 * PayliteBaseClass registers while an activity is started. A new token is saved under regId in the
 * Paylite_firebase preferences.
 */
package com.project.paylitehrms.fcm

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.os.Build
import android.util.Log

import androidx.core.app.NotificationCompat

import com.google.firebase.messaging.RemoteMessage
import com.project.paylitehrms.R
import com.project.paylitehrms.activity.SplashActivity
import com.project.paylitehrms.utils.Commonfunctions
import com.project.paylitehrms.utils.Statusconstants

class FirebaseMessagingService : com.google.firebase.messaging.FirebaseMessagingService() {


    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        Log.d(TAG, "From: " + remoteMessage.from)

        if (remoteMessage.data.isNotEmpty()) {
            Log.d(TAG, "Message data payload: " + remoteMessage.data)

            scheduleJob()
        }

        remoteMessage.notification?.let {
                Log.d(TAG, "Message Notification Body: ${it.body}")
        }
        // A missing key gives null, and that null is passed on as an extra unchanged.
        val fcm_message = remoteMessage.data["message"]
        val fcm_tag = remoteMessage.data["optMode"]
        val fcm_status = remoteMessage.data["optType"]

        if (Commonfunctions.checkappinBackground(applicationContext)) {

            // Generate Notification
            try {
                // Any error while building or posting the notification is logged, and the message
                // is then dropped.
                generateNotification(this, fcm_message, fcm_tag, fcm_status)
            } catch (e: Exception) {
                Log.e(TAG, "Exception: " + e.message)

            }


        } else {

            val intent = Intent(Statusconstants.NOTIFICATION_ACTION)
            intent.putExtra(Statusconstants.fcm_message, fcm_message)
            intent.putExtra(Statusconstants.fcm_tag, fcm_tag)
            intent.putExtra(Statusconstants.fcm_status, fcm_status)

            // The broadcast is implicit, so when no receiver is registered for this action,
            // nothing acts on the values.
            sendBroadcast(intent)

        }




    }

    /**
     * Both calls below store the token under regId in Paylite_firebase; the first writes with
     * apply() in the background, and the second uses commit(), which writes synchronously.
     */
    override fun onNewToken(token: String) {
        Log.d(TAG, "Refreshed token: " + token)

        sendRegistrationToServer(token)
        storeRegIdInPref(token)
    }

    private fun storeRegIdInPref(token: String) {
        val pref = applicationContext.getSharedPreferences("Paylite_firebase", Context.MODE_PRIVATE)
        val editor = pref.edit()
        editor.putString("regId", token)
        editor.commit()
    }

    private fun scheduleJob() {
    }

    private fun handleNow() {
        Log.d(TAG, "Short lived task is done.")
    }

    private fun sendRegistrationToServer(token: String?) {
        Log.d(TAG, "sendRegistrationTokenToServer($token)")
        val pref = applicationContext.getSharedPreferences("Paylite_firebase", Context.MODE_PRIVATE)
        val editor = pref.edit()
        editor.putString("regId", token )
        editor.apply()
    }

    /**
     * Create and show a simple notification containing the received FCM message.
     *
     */
    private fun generateNotification(
        context: Context,
        msg: String?,
        tag: String?,
        status: String?
    ) {

        // Tapping the notification starts SplashActivity with the same three values under the same
        // keys the broadcast uses.
        val intent = Intent(context, SplashActivity::class.java).apply {
            putExtra(Statusconstants.fcm_message, msg)
            putExtra(Statusconstants.fcm_tag, tag)
            putExtra(Statusconstants.fcm_status, status)
        }
        // Request code 0: a matching existing pending intent is reused, FLAG_UPDATE_CURRENT gives it
        // this message's extras, and FLAG_ONE_SHOT lets it fire only once.
        val pendingIntent: PendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_UPDATE_CURRENT)

        val channelId = getString(R.string.default_notification_channel_id)
        RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val notificationBuilder = NotificationCompat.Builder(this, channelId)
            .setContentTitle(resources.getString(R.string.app_name))
            .setContentText(msg)
            .setSmallIcon(R.drawable.paylite)

            .setContentIntent(pendingIntent)
            .setAutoCancel(true)

        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // Since android Oreo notification channel is needed.

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                channelId,
                "Channel human readable title",
                NotificationManager.IMPORTANCE_DEFAULT
            )
            notificationManager.createNotificationChannel(channel)
        }

        // A fixed id of 0 means each new notification replaces the one before instead of stacking.
        notificationManager.notify(0, notificationBuilder.build())
    }
    companion object {

        /**
         * Log tag for every message this service writes.
         */
        private const val TAG = "MyFirebaseMsgService"
    }
}
