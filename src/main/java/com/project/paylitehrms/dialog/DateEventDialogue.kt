/*
 * Pops up a dialog with no title that shows one event description and its date, with a floating
 * button to close it. The constructor's init block stores both strings, and onCreate later sets
 * the layout, binds the views and fills them.
 */
package com.project.paylitehrms.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.TextView

import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.project.paylitehrms.R

class DateEventDialogue(context: Context, holiday_date: String?, holiday_date_disc: String?) :
    Dialog(context) {

    private var imgDClose: FloatingActionButton? = null
    private var tv_event: TextView? = null
    private var tv_date: TextView? = null

    var contxt: Context
    var events_disc: String = ""
    var events_date: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Window features must be requested before setContentView, or Android throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE)
        getContext().setTheme(R.style.Custom_dialogue_theme)
        setContentView(R.layout.dialouge_date_event)

        // init() must run first, because the views stay null until it finds them and the !! calls
        // would throw.
        init()
        tv_event!!.setText(events_disc)
        tv_date!!.setText(events_date)
        performclick()
    }

    private fun performclick() {
        imgDClose!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {

                dismiss()

            }

        })
    }


    private fun init() {

        imgDClose = findViewById(R.id.imgDClose)
        tv_event = findViewById(R.id.tv_events)
        tv_date = findViewById(R.id.tv_date)

    }

    init {
        contxt = context
        // toString() on a null argument gives the text "null", and that text is then what the
        // dialog shows.
        events_date = holiday_date.toString()
        events_disc = holiday_date_disc.toString()
    }
}
