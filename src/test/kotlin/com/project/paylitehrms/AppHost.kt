package com.project.paylitehrms

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.project.paylitehrms.activity.CompanyActivity
import com.project.paylitehrms.activity.LoginActivity
import com.project.paylitehrms.activity.NavigationDrawer
import com.project.paylitehrms.activity.SplashActivity
import com.project.paylitehrms.stub.StubServer
import com.project.paylitehrms.utils.Statusconstants
import com.project.paylitehrms.websevices.ApiUrls
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowContentResolver
import org.robolectric.shadows.ShadowDialog
import org.json.JSONObject
import java.io.ByteArrayInputStream
import java.net.HttpURLConnection
import java.net.URL
import java.security.Security
import java.time.Duration

/**
 * The app's host here: Robolectric plays Android, the stub in stubs/server plays the HR web service.
 * It starts activities the way the system would, follows every activity the app starts or finishes,
 * lets the main looper run while the web calls are answered, and reads or drives what is on screen.
 * The start command (StartApp) and the job tests use it.
 */
class AppHost {
    val server: StubServer = run {
        // Robolectric puts Conscrypt first; the JDK's TLS (the stub's and OkHttp's here) cannot set up its EC curves through it.
        Security.getProvider("Conscrypt")?.let { Security.removeProvider(it.name); Security.addProvider(it) }
        StubServer.start(0, 443)
    }
    private val stack = ArrayList<ActivityController<out Activity>>()

    init { // Android starts the manifest's content providers with the app; Robolectric leaves that to its host
        val app = RuntimeEnvironment.getApplication()
        val info = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS or PackageManager.GET_PERMISSIONS)
        shadowOf(app).grantPermissions(*info.requestedPermissions) // the user allows what the app asks for
        info.providers?.forEach {
            // Passing the manifest's ProviderInfo gives each provider the authority the app
            // declares.
            Robolectric.buildContentProvider(Class.forName(it.name).asSubclass(ContentProvider::class.java)).create(it)
        }
    }
    val top: Activity get() = stack.last().get()

    fun start(cls: Class<out Activity>, intent: Intent = Intent()): Activity {
        intent.setClass(RuntimeEnvironment.getApplication(), cls)
        // As on Android, the screen underneath is paused and stopped before the new one comes up.
        stack.lastOrNull()?.pause()?.stop()
        stack.add(Robolectric.buildActivity(cls, intent).setup())
        settle()
        return top
    }

    /** Scrolls the list to its end, then a little more as a user would before the next page comes, and settles. */
    fun scrollPastTheEnd(list: RecyclerView) {
        list.scrollBy(0, 100000)
        list.scrollBy(0, -1)
        settle()
    }

    /** Runs the main looper until no web call is in flight and no activity is started or finished for a while. */
    fun settle(maxMs: Long = 20000) {
        val end = System.currentTimeMillis() + maxMs
        var quiet = 0
        while (System.currentTimeMillis() < end && quiet < 8) { // about 1.2 s with no call in flight: a busy machine is slow to start the next one
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            // Any start, finish or web call in flight resets the count; 8 quiet rounds in a row
            // are needed to stop.
            quiet = if (follow() || inFlight()) 0 else quiet + 1
            // idleFor only advances the looper's clock; the real sleep lets OkHttp threads make
            // progress.
            Thread.sleep(50)
        }
    }

    /** Waits (running the looper) until [done] holds; false when it never did. */
    fun waitFor(maxMs: Long = 20000, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + maxMs
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            follow()
            if (done()) return true
            Thread.sleep(50)
        }
        return false
    }

    // OkHttp names a dispatcher thread after the call it runs.
    private fun inFlight() = Thread.getAllStackTraces().keys.any {
        // The idle dispatcher and pool threads live on while no call runs, so they are not
        // counted.
        it.name.startsWith("OkHttp ") && it.name != "OkHttp Dispatcher" && !it.name.contains("ConnectionPool")
    }

    /** Starts what the app asked to start and drops what it finished; true when anything changed. */
    private fun follow(): Boolean {
        var changed = false
        while (true) {
            // Each read takes one started intent off the queue, so the loop drains every start.
            val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity ?: break
            if (next.component == null) { // another app's screen: dialler, mail, browser, chooser
                println("(opens outside the app: ${next.action} ${next.data ?: ""})")
                continue
            }
            val cls = Class.forName(next.component!!.className).asSubclass(Activity::class.java)
            // CLEAR_TASK marks every screen finishing; they are dropped by the finished pass below
            // in this same call.
            if (next.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0) {
                stack.forEach { it.get().finish() }
            }
            stack.lastOrNull()?.pause()?.stop()
            stack.add(Robolectric.buildActivity(cls, next).setup())
            changed = true
        }
        // Starts are handled first, so a screen that starts another and finishes itself is already
        // below the new top.
        val finished = stack.filter { it.get().isFinishing }
        if (finished.isNotEmpty()) {
            val wasTop = stack.last()
            // Only the former top is resumed, so only it is paused and stopped before being
            // destroyed.
            finished.forEach { if (it === wasTop) it.pause().stop().destroy() else it.destroy() }
            stack.removeAll(finished)
            // When the top finished, the screen now on top comes back as Android would bring it
            // back.
            if (finished.contains(wasTop)) stack.lastOrNull()?.restart()?.resume()
            changed = true
        }
        return changed
    }

    /** A user who set up [account] signs in from LoginActivity (picking the first company when asked); the main screen. */
    fun signIn(user: String, password: String, account: String = "39622"): Activity {
        // commit writes at once, so LoginActivity reads this service and account.
        RuntimeEnvironment.getApplication().getSharedPreferences("Account", Context.MODE_PRIVATE).edit()
            .putString(Statusconstants.URL, server.baseUrl()).putString(Statusconstants.ACCOUNT_NO, account).commit()
        ApiUrls.URL = server.baseUrl()
        start(LoginActivity::class.java)
        type("edt_id", user)
        type("edt_password", password)
        click("btn_login")
        // When login lands on the company choice, the first company is taken.
        if (top is CompanyActivity) click("bt_selectCompany")
        // The failure carries the screen's texts to show where sign-in stopped.
        if (!waitFor { top is NavigationDrawer }) throw AssertionError("$user is not signed in: ${screen()}")
        settle()
        return top
    }

    /**
     * What the service answers a POST of [body] to api/v10/[path] made outside the app (another user, another phone),
     * with [token], or a fresh one when none is given.
     */
    fun service(path: String, body: JSONObject, token: String? = null): JSONObject {
        fun send(p: String, post: JSONObject?, headers: Map<String, String>): JSONObject {
            val con = URL(server.baseUrl() + p).openConnection() as HttpURLConnection
            headers.forEach { (k, v) -> con.setRequestProperty(k, v) }
            if (post != null) {
                con.doOutput = true
                con.outputStream.use { it.write(post.toString().toByteArray()) }
            }
            // HttpURLConnection throws instead of returning a body when the status is an error.
            return JSONObject(con.inputStream.bufferedReader().readText())
        }
        // The token is read from the Message field of the GetAPIToken answer.
        val t = token ?: send("api/v10/account/GetAPIToken", null, mapOf("AppId" to "1", "SourceId" to "123")).getString("Message")
        return send("api/v10/$path", body, mapOf("APIToken" to t, "Content-Type" to "application/json"))
    }

    /** The showing dialog, leaving out those of finished screens: on Android their windows go with them. */
    fun dialog(): Dialog? = ShadowDialog.getShownDialogs().lastOrNull { d ->
        var c = d.context
        // The dialog's context may wrap its activity, so wrappers are unwrapped until an Activity
        // is reached.
        while (c is ContextWrapper && c !is Activity) c = c.baseContext
        // Dialogs whose context is not an activity are kept.
        d.isShowing && (c as? Activity)?.let { it.isFinishing || it.isDestroyed } != true
    }

    /** The view with this id name: in the showing dialog first, then on the top screen. */
    fun view(idName: String): View {
        val id = top.resources.getIdentifier(idName, "id", top.packageName)
        // The dialog is searched first, so its field wins over one with the same id on the screen
        // behind.
        return dialog()?.findViewById(id) ?: top.findViewById(id)
            ?: throw AssertionError("no view $idName on ${top.javaClass.simpleName}")
    }

    fun text(idName: String) = (view(idName) as TextView).text.toString()

    fun type(idName: String, text: String) {
        (view(idName) as EditText).setText(text)
        settle()
    }

    fun click(idName: String) {
        view(idName).performClick()
        settle()
    }

    /** Opens the app at SplashActivity, as a user does; any screens open are closed first. Stored data and the service stay. */
    fun open(): Activity {
        stack.forEach { it.get().finish() }
        // Drops the finished screens, so the stack is empty before the splash starts.
        follow()
        start(SplashActivity::class.java)
        // SplashActivity moves on by itself; this waits at most 3 s for it.
        waitFor(3000) { top !is SplashActivity }
        settle()
        return top
    }

    /** In the showing attach choice (Commonfunctions.take_image), Document; the file picker it opens answers with [uri]. */
    fun pickDocument(uri: Uri) {
        // Item 2 is the third entry of the choice, Document.
        shadowOf(dialog() as AlertDialog).clickOnItem(2)
        // Answers the picker intent the screen started, as the picker itself would.
        shadowOf(top).receiveResult(shadowOf(top).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(uri))
        settle()
    }

    /** A document the file manager hands back from a provider whose URIs name no file; its type comes from the provider. */
    fun providedDocument(bytes: ByteArray): Uri {
        val uri = Uri.parse("content://com.android.providers.media.documents/document/document%3A7")
        // The registered provider gives the document its type.
        ShadowContentResolver.registerProviderInternal(uri.authority, object : ContentProvider() {
            override fun onCreate() = true
            override fun getType(uri: Uri) = "application/pdf"
            override fun query(u: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?): Cursor? = null
            override fun insert(u: Uri, v: ContentValues?): Uri? = null
            override fun update(u: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
            override fun delete(u: Uri, s: String?, a: Array<String>?) = 0
        })
        // Reading the URI returns these bytes.
        shadowOf(RuntimeEnvironment.getApplication().contentResolver).registerInputStreamSupplier(uri) { ByteArrayInputStream(bytes) }
        return uri
    }

    /** The system re-creates the top screen, as on rotation or after the process was killed: its fragments come back from the saved state. */
    fun recreate(): Activity {
        stack.last().recreate()
        settle()
        return top
    }

    fun back() {
        top.onBackPressed()
        settle()
    }

    /** The texts on screen (visible views, dialog last), one per line as "id: text". */
    fun screen(): String {
        val out = StringBuilder()
        fun walk(v: View) {
            if (v.visibility != View.VISIBLE) return
            if (v is TextView) {
                // An empty EditText is listed by its hint, in parentheses.
                val t = v.text.toString().ifEmpty { if (v is EditText) "(${v.hint ?: ""})" else "" }
                if (t.isNotBlank()) {
                    // Views without an id, or with an id that has no resource name, print as "-".
                    val name = if (v.id > 0) runCatching { v.resources.getResourceEntryName(v.id) }.getOrNull() else null
                    out.append(name ?: "-").append(": ").append(t.replace('\n', ' ')).append('\n')
                }
            }
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(top.window.decorView)
        dialog()?.window?.decorView?.let { out.append("[dialog]\n"); walk(it) }
        return out.toString()
    }

    fun stop() {
        // Screens close top first; each teardown failure is ignored so the server is still
        // stopped.
        stack.reversed().forEach { runCatching { it.pause().stop().destroy() } }
        server.stop()
    }
}
