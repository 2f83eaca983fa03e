package com.project.paylitehrms

import android.app.Activity
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Looper
import android.view.MenuItem
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.navigation.NavigationView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start command (see README): the stub HR service and the app from SplashActivity, hosted by
 * Robolectric. Each screen is printed (its texts) and saved as a PNG in target/screens. An optional
 * steps file (-Dsteps=FILE) drives it, one step a line:
 *   type ID TEXT | click ID | menu ID (a drawer or bottom-bar item) | select ID ENTRY (a spinner entry, by its text) | tab ID N (the Nth tab, from 0) | date ID dd/MM/yyyy (tap, pick in the date picker, OK)
 *   | pick FILE (Document in the showing attach choice, the picker answers with FILE) | row LIST N (tap the Nth row, from 0) | back | restart (close every screen, open the app again) | wait MS | # comment
 * Not part of the test run: `mvn test` leaves it out.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    private val shots = File("target/screens").apply { mkdirs() }
    private var shown = ""
    private var n = 0

    @Test
    fun run() {
        val host = AppHost()
        host.open()
        show(host)
        // A missing or blank steps property leaves only the first screen.
        System.getProperty("steps")?.takeIf { it.isNotBlank() }?.let { path(it) }?.readLines()?.forEach { line ->
            val parts = line.trim().split(" ", limit = 3)
            if (parts[0].isEmpty() || parts[0].startsWith("#")) return@forEach
            println("> ${line.trim()}")
            when (parts[0]) {
                "type" -> host.type(parts[1], parts.getOrElse(2) { "" })
                "click" -> host.click(parts[1])
                "menu" -> menu(host.top, parts[1])
                "date" -> date(host, parts[1], parts.getOrElse(2) { "" })
                "back" -> host.back()
                "restart" -> host.open()
                "pick" -> host.pickDocument(Uri.fromFile(path(parts.drop(1).joinToString(" ")).canonicalFile))
                "row" -> (host.view(parts[1]) as RecyclerView).let { rv -> // scrolled to first, as a user would
                    val i = parts[2].trim().toInt()
                    rv.scrollToPosition(i)
                    // Lets the scroll lay out the row; findViewHolderForAdapterPosition finds only
                    // rows that are laid out.
                    shadowOf(Looper.getMainLooper()).idle()
                    rv.findViewHolderForAdapterPosition(i)!!.itemView.performClick()
                }
                "wait" -> host.waitFor(parts[1].toLong()) { false }
                "tab" -> (host.view(parts[1]) as com.google.android.material.tabs.TabLayout).getTabAt(parts[2].trim().toInt())!!.select()
                "select" -> (host.view(parts[1]) as android.widget.Spinner).let { s -> s.setSelection((0 until s.count).first { s.getItemAtPosition(it).toString() == parts[2] }) }
                else -> println("unknown step: $line")
            }
            host.settle()
            show(host)
        }
        host.stop()
    }

    private fun menu(act: Activity, idName: String) {
        val id = act.resources.getIdentifier(idName, "id", act.packageName)
        val drawer = act.findViewById<NavigationView?>(act.resources.getIdentifier("nav_view", "id", act.packageName))
        val bottom = act.findViewById<BottomNavigationView?>(act.resources.getIdentifier("Below_navigation", "id", act.packageName))
        val item: MenuItem? = bottom?.menu?.findItem(id)
        // A bottom-bar item is tried first; drawer items go through performIdentifierAction so the
        // drawer's listener runs.
        if (item != null) bottom.selectedItemId = id
        else drawer?.menu?.findItem(id)?.let { drawer.menu.performIdentifierAction(id, 0) }
            ?: println("no menu item $idName")
    }

    /** A path from the project's folder (the run's is build/app), or an absolute one. */
    private fun path(name: String) = File(name).takeIf { it.isAbsolute } ?: File("../..", name)

    /** Taps the date field and sets the date in the DatePickerDialog it opens, then OK. */
    private fun date(host: AppHost, idName: String, ddMMyyyy: String) {
        host.click(idName)
        // The picker counts months from 0, so month 3 is passed as 2.
        val (d, m, y) = ddMMyyyy.split("/").map { it.toInt() }
        (host.dialog() as DatePickerDialog).apply { updateDate(y, m - 1, d); getButton(DialogInterface.BUTTON_POSITIVE).performClick() }
    }

    private fun show(host: AppHost) {
        val name = host.top.javaClass.simpleName
        val text = host.screen()
        // An unchanged screen is neither printed nor saved again.
        if ("$name\n$text" == shown) return
        shown = "$name\n$text"
        println("=== $name ===\n$text")
        // A failed screenshot is only reported; the run goes on.
        runCatching {
            val root = host.dialog()?.window?.decorView ?: host.top.window.decorView
            // Before layout a view can be 0 wide or high, and a bitmap needs at least 1.
            val bmp = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bmp))
            // The two-digit counter keeps files in order, for example 03-LoginActivity.png.
            val file = File(shots, "%02d-%s.png".format(++n, name))
            file.outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("(screenshot ${file.path})")
        }.onFailure { println("(no screenshot: $it)") }
    }
}
