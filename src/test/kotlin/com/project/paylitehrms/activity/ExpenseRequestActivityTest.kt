/*
 * Exercises the expense claim screen as an employee user. The floating action buttons open the
 * screen, the form is filled through AppHost, and results are checked both on screen and by asking
 * the service through the AdvExp helpers. One test attaches a camera photo, submits, then follows
 * the claim into the expense list and its attachment dialog, downloading the stored receipt to
 * compare its size. The other tests check the order of validation messages, and that a document
 * removed before submitting is not what gets sent. Native graphics mode gives real bitmaps, which
 * the 64 by 48 receipt round trip needs.
 */
package com.project.paylitehrms.activity

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.provider.MediaStore
import android.widget.Spinner
import androidx.recyclerview.widget.RecyclerView
import com.project.paylitehrms.AppHost
import com.project.paylitehrms.adapters.DocumentImageAdapter
import com.project.paylitehrms.dialog.Imagedialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.net.URL
import java.time.LocalDate

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ExpenseRequestActivityTest {
    private val host = AppHost()

    @After
    fun stop() = host.stop()

    /**
     * Returns the expense head spinner, since the first test reads its items and changes its
     * selection.
     */
    private fun openExpenseClaim(): Spinner {
        host.signIn("ravi", "ravi123")
        host.click("fab_add_main")
        host.click("fab_expense")
        return host.view("spn_exp_list") as Spinner
    }

    @Test
    fun employeeClaimsAnExpenseWithAReceiptAndSeesItPending() {
        val heads = openExpenseClaim()
        // The spinner's items, in order, are the three expense heads, so index 1 selects the
        // second one.
        assertEquals(listOf("Travel", "Meals", "Office Supplies"), (0 until heads.count).map { heads.getItemAtPosition(it) })
        heads.setSelection(1)
        // The application date is one day before today and the expense date three days before;
        // both are set through the date dialog helper.
        val applied = LocalDate.now().minusDays(1)
        val spent = LocalDate.now().minusDays(3)
        host.pickDate("txt_app_dt", applied)
        host.pickDate("txt_exp_dt", spent)
        host.type("edt_exp_amnt", "45.50")
        host.type("reason_txt", "Client lunch")
        // the receipt: the attach button offers the pickers; the camera returns its photo
        host.click("btn_attach")
        (host.dialog() as AlertDialog).listView.let { it.performItemClick(it.getChildAt(1), 1, 1) }
        host.settle()
        val photo = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }
        // receiveResult hands the activity RESULT_OK for ACTION_IMAGE_CAPTURE with the bitmap
        // under "data". The same 64 by 48 size is checked again at the end.
        shadowOf(host.top as Activity).receiveResult(Intent(MediaStore.ACTION_IMAGE_CAPTURE), Activity.RESULT_OK, Intent().putExtra("data", photo))
        host.settle()
        // The camera result is labelled image.png, and the form confirms that an attachment was
        // selected.
        assertEquals("image.png", host.text("tvattachdoc"))
        assertEquals("Attachment selected", host.text("txt_alertmsg"))
        host.click("btn_submit")
        assertEquals("Your request has been forwarded for approval.", host.text("tvThankyou1"))

        // Reading the claim back from the service shows the submit reached it, not just that the
        // thank-you screen appeared.
        val claim = AdvExp.ravis(host, "GetMyExpenseClaimList", "MyExpenseClaimList", "100").getJSONObject(0)
        assertEquals(applied.format(AdvExp.dmy), claim.getString("ApplicationDate"))
        assertEquals("Client lunch", claim.getString("Remarks"))

        host.click("btn_ok")
        host.click("lnr_expense")
        // Tab 0 of the expense list must hold exactly one row; single() fails on none or several.
        val row = AdvExp.rows(AdvExp.tab(host, 0)).single()
        val shown = AdvExp.texts(row)
        // The typed 45.50 is shown followed by two spaces and the currency code.
        assertTrue(shown, shown.contains("Meals") && shown.contains("45.50  AED") && shown.contains(spent.format(AdvExp.dmy)))
        AdvExp.find(row, "ib_attachment_img").performClick()
        host.settle()
        val images = (host.dialog() as Imagedialog).findViewById<RecyclerView>(host.top.resources.getIdentifier("rv_dialog_images", "id", host.top.packageName))
        // The dialog's adapter must hold exactly one URL. Opening it streams the stored receipt
        // from the stub service.
        val url = (images.adapter as DocumentImageAdapter).imageUrls!!.single()
        val receipt = URL(url).openStream().use { BitmapFactory.decodeStream(it) }
        // A 64 by 48 result shows the stored file is the camera bitmap that was returned.
        assertEquals(64 to 48, receipt.width to receipt.height)
    }

    @Test
    fun claimIsCheckedBeforeItIsSent() {
        openExpenseClaim()
        // Validation runs in a fixed order: date, then amount, then attachment. Each click reports
        // only the first missing item, so the test fills the fields one at a time.
        host.click("btn_submit")
        assertEquals("Please enter date.", AdvExp.okMessage(host))
        host.pickDate("txt_exp_dt", LocalDate.now())
        host.click("btn_submit")
        assertEquals("Please enter expense amount.", AdvExp.okMessage(host))
        host.type("edt_exp_amnt", "12")
        host.click("btn_submit")
        assertEquals("Kindly Select Attachment", AdvExp.okMessage(host))
        // After the last refusal the user is still on the claim form, and the service holds no
        // claim for this user.
        assertTrue(host.top is ExpenseRequestActivity)
        assertEquals(0, AdvExp.ravis(host, "GetMyExpenseClaimList", "MyExpenseClaimList", "100").length())
    }

    @Test
    fun sentReceiptIsThePickedOneNotARemovedOne() {
        openExpenseClaim()
        host.pickDate("txt_exp_dt", LocalDate.now())
        host.type("edt_exp_amnt", "12")
        val doc = host.providedDocument("%PDF-1.4 receipt".toByteArray())
        host.click("btn_attach")
        host.pickDocument(doc)
        // The picked document is removed again with the cancel button before the first submit.
        host.click("btn_cancel_exp")
        host.click("btn_submit")
        // With the attachment removed, the form refuses as if nothing had been picked.
        assertEquals("Kindly Select Attachment", AdvExp.okMessage(host))
        host.click("btn_attach")
        host.pickDocument(doc)
        host.click("btn_submit")
        assertEquals("Your request has been forwarded for approval.", host.text("tvThankyou1"))
        val images = AdvExp.ravis(host, "GetMyExpenseClaimList", "MyExpenseClaimList", "100").getJSONObject(0).getString("Images")
        // A stored name ending in .pdf shows the document picked the second time was sent.
        assertTrue(images, images.endsWith(".pdf"))
    }
}
