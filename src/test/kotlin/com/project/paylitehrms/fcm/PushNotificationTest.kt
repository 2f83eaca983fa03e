/*
 * Checks how the app's FirebaseMessagingService turns data messages into a notification or an
 * in-app dialog, depending on whether the app's process is in the foreground. The device state is
 * faked through the ActivityManager shadow, and messages are handed to a service created by
 * Robolectric. ReceiversGetTheirScreen wraps receivers registered while an activity is starting,
 * so their onReceive gets that activity as context. Its lifecycle callback, registered by each
 * test instance, fills the shared starting field that the wrapping relies on. The stub server is
 * asked directly whether a push token is registered as the employee's device.
 */
package com.project.paylitehrms.fcm

import android.app.Activity
import android.app.ActivityManager
import android.app.ActivityManager.RunningAppProcessInfo
import android.app.Application
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import com.google.firebase.messaging.RemoteMessage
import com.project.paylitehrms.AppHost
import com.project.paylitehrms.R
import com.project.paylitehrms.activity.ApplicationApproval
import com.project.paylitehrms.activity.ApprovalLeaveTab
import com.project.paylitehrms.activity.LoginActivity
import com.project.paylitehrms.activity.MyleaveStatus
import com.project.paylitehrms.activity.SplashActivity
import com.project.paylitehrms.utils.Statusconstants
import com.project.paylitehrms.websevices.ApiUrls
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowContextImpl

/**
 * Android hands a receiver that a screen registered (Activity.registerReceiver) that screen as its context;
 * Robolectric hands it the sender's context. Under this shadow a receiver registered while a screen starts gets
 * that screen, as on Android.
 */
@Implements(className = ShadowContextImpl.CLASS_NAME)
class ReceiversGetTheirScreen : ShadowContextImpl() {
    @Implementation
    override fun registerReceiver(receiver: BroadcastReceiver?, filter: IntentFilter?): Intent? {
        // Outside an activity's start, meaning between its started and post-started callbacks,
        // registration stays as Robolectric does it.
        val screen = starting ?: return super.registerReceiver(receiver, filter)
        // The wrapper forwards each broadcast to the real receiver, swapping the sender's context
        // for the screen captured at registration.
        val delegate = object : BroadcastReceiver() {
            override fun onReceive(c: Context, i: Intent) = receiver!!.onReceive(screen, i)
        }
        // The mapping lets unregisterReceiver find the wrapper later; registering the same
        // receiver again replaces its earlier entry.
        delegates[receiver!!] = delegate
        return super.registerReceiver(delegate, filter)
    }

    @Implementation
    override fun unregisterReceiver(receiver: BroadcastReceiver?) = super.unregisterReceiver(delegates.remove(receiver) ?: receiver)

    companion object {
        // Shared by every test in the process, since the shadow instances themselves carry no
        // state.
        val delegates = HashMap<BroadcastReceiver, BroadcastReceiver>()
        // Set from onActivityStarted until onActivityPostStarted, so it is non-null only while an
        // activity's start is running.
        var starting: Activity? = null
        val watch = object : Application.ActivityLifecycleCallbacks {
            override fun onActivityStarted(a: Activity) { starting = a }
            override fun onActivityPostStarted(a: Activity) { starting = null }
            override fun onActivityCreated(a: Activity, b: Bundle?) {}
            override fun onActivityResumed(a: Activity) {}
            override fun onActivityPaused(a: Activity) {}
            override fun onActivityStopped(a: Activity) {}
            override fun onActivitySaveInstanceState(a: Activity, b: Bundle) {}
            override fun onActivityDestroyed(a: Activity) {}
        }
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ReceiversGetTheirScreen::class])
class PushNotificationTest {
    private val host = AppHost()
    /**
     * Registers the watch on this test's application, so starting is tracked before any screen is
     * launched.
     */
    private val app = RuntimeEnvironment.getApplication().apply { registerActivityLifecycleCallbacks(ReceiversGetTheirScreen.watch) }

    @After
    fun stop() = host.stop()

    /** The device's state: is the app's process the foreground one? */
    private fun appInForeground(yes: Boolean) {
        // A single running process for the app's package and this pid. Code that reads the running
        // processes through ActivityManager sees it as foreground, or as cached when yes is false.
        val p = RunningAppProcessInfo(app.packageName, android.os.Process.myPid(), arrayOf(app.packageName))
        p.importance = if (yes) RunningAppProcessInfo.IMPORTANCE_FOREGROUND else RunningAppProcessInfo.IMPORTANCE_CACHED
        shadowOf(app.getSystemService(ActivityManager::class.java)).setProcesses(listOf(p))
    }

    /** The push service hands a data message to the app's service. */
    private fun push(message: String, optType: String) {
        // Calls onMessageReceived directly with a data-only message whose optMode is always
        // "Request", then settles so that any notification, broadcast or dialog has appeared.
        Robolectric.setupService(FirebaseMessagingService::class.java).onMessageReceived(
            RemoteMessage.Builder("12345@gcm.googleapis.com").setMessageId("m-1")
                .addData("message", message).addData("optMode", "Request").addData("optType", optType).build()
        )
        host.settle()
    }

    /** Asks the stub, as a fresh client, whether this device id is the one registered for the employee. */
    private fun deviceSignedIn(employeeId: String, deviceId: String): Boolean {
        val body = JSONObject().put("EmployeeID", employeeId).put("DeviceId", deviceId)
        // Only a ResponseCode of 0 counts as the device being registered.
        return host.service("account/CheckDeviceExistsOrNot", body).getInt("ResponseCode") == 0
    }

    @Test
    fun inTheBackgroundAMessageIsANotificationThatOpensSplash() {
        appInForeground(false)
        push("Your leave was approved", "MyLeave")

        // single() also checks that exactly one notification was posted, on the channel named in
        // the app's resources.
        val n = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals(app.getString(R.string.default_notification_channel_id), n.channelId)
        val tap = shadowOf(n.contentIntent).savedIntent
        assertEquals(SplashActivity::class.java.name, tap.component!!.className)
        assertEquals("Your leave was approved", tap.getStringExtra(Statusconstants.fcm_message))
        assertEquals("Request", tap.getStringExtra(Statusconstants.fcm_tag))
        assertEquals("MyLeave", tap.getStringExtra(Statusconstants.fcm_status))

        // a cold start from the tap (no URL loaded yet) signs the user in first
        app.getSharedPreferences("Account", Context.MODE_PRIVATE).edit()
            .putString(Statusconstants.URL, host.server.baseUrl()).putString(Statusconstants.ACCOUNT_NO, "39622").commit()
        // Together with the saved preferences, this sets up the cold-start state described above
        // before the tap's intent starts the splash.
        ApiUrls.URL = "URL"
        host.start(SplashActivity::class.java, tap)
        assertTrue(host.waitFor { host.top is LoginActivity })
    }

    @Test
    fun aSecondMessageInTheBackgroundOpensWithItsOwnTextAndType() {
        appInForeground(false)
        push("Your leave was approved", "MyLeave")
        push("Your advance was approved", "MyAdvance")

        // Still a single notification: the second message replaces the first, and its tap intent
        // carries only the second message's text and type.
        val n = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        val tap = shadowOf(n.contentIntent).savedIntent
        assertEquals("Your advance was approved", tap.getStringExtra(Statusconstants.fcm_message))
        assertEquals("MyAdvance", tap.getStringExtra(Statusconstants.fcm_status))
    }

    @Test
    fun inTheForegroundAMessageWithoutATypeStillShowsItsDialog() {
        host.signIn("ravi", "ravi123")
        appInForeground(true)
        // Built without an optType entry, unlike push(), to check that the dialog does not depend
        // on it.
        Robolectric.setupService(FirebaseMessagingService::class.java).onMessageReceived(
            RemoteMessage.Builder("12345@gcm.googleapis.com").setMessageId("m-2")
                .addData("message", "Office closed on Friday").addData("optMode", "Request").build()
        )
        host.settle()
        assertEquals("Office closed on Friday", host.text("tvCusDialogMessage"))
    }

    @Test
    fun inTheForegroundTheDashboardShowsTheDialogAndViewOpensMyStatus() {
        host.signIn("ravi", "ravi123")
        appInForeground(true)
        push("Your leave was approved", "MyLeave")

        assertEquals("Your leave was approved", host.text("tvCusDialogMessage"))
        // The dialog's view button follows optType: MyLeave leads to the employee's own leave
        // status.
        host.click("btn_no_one")
        assertTrue(host.top is MyleaveStatus)
    }

    @Test
    fun aStartedBaseClassScreenShowsTheDialogAndViewOpensTheApprovalTab() {
        host.signIn("omar", "omar123")
        host.start(ApplicationApproval::class.java)
        appInForeground(true)
        push("Ravi asks for leave", "Leave")

        assertEquals("Ravi asks for leave", host.text("tvCusDialogMessage"))
        host.click("btn_no_one")
        // From an approval screen, a Leave message leads to the leave approval tab instead.
        assertTrue(host.top is ApprovalLeaveTab)
    }

    @Test
    fun aNewTokenIsTheDeviceIdRegisteredAtSignInAndRemovedAtLogout() {
        // The token arrives before anyone signs in and is only stored locally; sign-in then sends
        // it as the device id.
        Robolectric.setupService(FirebaseMessagingService::class.java).onNewToken("tok-A")
        assertEquals("tok-A", app.getSharedPreferences("Paylite_firebase", Context.MODE_PRIVATE).getString("regId", null))

        host.signIn("ravi", "ravi123")
        assertTrue(deviceSignedIn("1004", "tok-A"))

        host.click("btn_logout_nav")
        assertTrue(host.screen(), host.top is LoginActivity)
        // After logout the stub no longer reports that token for the employee.
        assertFalse(deviceSignedIn("1004", "tok-A"))
    }
}
