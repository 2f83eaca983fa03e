/*
 * Checks the My Documents screen, opened from the navigation drawer: the document list with its
 * expiry labels and the image dialog of a document. Everything is driven through AppHost, and the
 * images are loaded from the stub server.
 */
package com.project.paylitehrms.fragments

import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.navigation.NavigationView
import com.project.paylitehrms.AppHost
import com.project.paylitehrms.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.time.LocalDate
import java.time.format.DateTimeFormatter

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1000dp") // a tall screen, so that every row of the lists is laid out
class MyDocumentsFragmentTest {
    private val host = AppHost()

    @After
    fun stop() = host.stop()

    @Test
    fun employeeSeesHerDocumentsAndOpensADocumentsImage() {
        host.signIn("sara", "sara123")
        (host.view("nav_view") as NavigationView).menu.performIdentifierAction(R.id.nav_my_doc, 0)
        // settle() lets the fragment swap and the document list load finish before the screen is
        // read.
        host.settle()
        fun dmy(days: Long) = LocalDate.now().plusDays(days).format(DateTimeFormatter.ofPattern("dd/MM/yyyy"))
        // Rows appear in this order, and the status follows the expiry date: five days ago is
        // Expired, today is Expiring Today and forty days ahead is Expiring Soon.
        assertTrue(host.screen(), host.screen().contains(
            "tv_doc_name: Passport\ntv_doc_no: M7654321\ntv_exp_dt: Expiry Date: ${dmy(-5)}\ntv_status: Expired\n" +
            "tv_doc_name: Labour Card\ntv_doc_no: LC-99812\ntv_exp_dt: Expiry Date: ${dmy(0)}\ntv_status: Expiring Today\n" +
            "tv_doc_name: Driving License\ntv_doc_no: DL-55120\ntv_exp_dt: Expiry Date: ${dmy(40)}\ntv_status: Expiring Soon\n"))

        (host.view("rv_mydocument") as RecyclerView).getChildAt(0).performClick()
        host.settle()
        val images = host.view("rv_dialog_images") as RecyclerView
        assertEquals(1, images.adapter!!.itemCount)
        val image = images.getChildAt(0) as ImageView
        assertTrue(host.waitFor { image.drawable is BitmapDrawable }) // the passport's scan from the server, not the placeholder
        // The width of 320 matches the stub's scan, which tells it apart from the placeholder.
        assertEquals(320, (image.drawable as BitmapDrawable).bitmap.width)

        host.click("btn_close_image")
        // No dialog is left once the close button is used.
        assertTrue(host.dialog() == null)
    }
}
