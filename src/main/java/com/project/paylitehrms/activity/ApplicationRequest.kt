/*
 * Shows the user's own request screens (leave, advance, expense, profile and letter status) plus a
 * floating action button that expands into five smaller buttons. init hides the five small
 * buttons, and lstnr wires the status entries and the main button. Each tap on the main button
 * flips flag through rotateFab, then slides all five small buttons in or out with showIn or
 * showOut. flag is the only state shared between taps, and it keeps the rotation and the small
 * buttons in step.
 */
package com.project.paylitehrms.activity

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.project.paylitehrms.R
import com.project.paylitehrms.base.PayliteBaseClass
import kotlinx.android.synthetic.main.activity_application_request.*

class ApplicationRequest : PayliteBaseClass() {
    // True while the small buttons are expanded; it starts false because init collapses them.
    var flag = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_application_request)
        init()
        lstnr()
    }

    private fun init() {
        super.initview()
        btn_back.visibility = View.VISIBLE
        txt_header.text = resources.getString(R.string.header_make_request)

        // This runs in onCreate before layout, when view heights are still 0, so the starting
        // offset is 0 and the buttons are simply hidden.
        viewinit(findViewById(R.id.fab_leave))
        viewinit(findViewById(R.id.fab_advance))
        viewinit(findViewById(R.id.fab_profile))
        viewinit(findViewById(R.id.fab_expense))
        viewinit(findViewById(R.id.fab_letter))
    }

    private fun lstnr() {
        btn_back.visibility = View.VISIBLE

        txt_lv_application.setOnClickListener {
            startActivity(Intent(this@ApplicationRequest, MyleaveStatus::class.java))
        }
        txt_advnc_application.setOnClickListener {
            startActivity(Intent(this@ApplicationRequest, MyAdvanceStatus::class.java))
        }
        txt_expns_application.setOnClickListener {
            startActivity(Intent(this@ApplicationRequest, MyExpenseStatus::class.java))
        }
        txt_chng_profile_application.setOnClickListener {
            startActivity(Intent(this@ApplicationRequest, MyProfileStatus::class.java))
        }
        txt_letter_application.setOnClickListener {
            startActivity(Intent(this@ApplicationRequest, MyLetterStatus::class.java))
        }
        findViewById<FloatingActionButton>(R.id.fab_add_main).setOnClickListener { v ->
            flag = rotateFab(v, !flag)
            // For example, the first tap turns false into true, so the button rotates to 135
            // degrees and all five small buttons slide in; the next tap reverses both.
            if (flag) {
                showIn(findViewById(R.id.fab_leave))
                showIn(findViewById(R.id.fab_advance))
                showIn(findViewById(R.id.fab_profile))
                showIn(findViewById(R.id.fab_expense))
                showIn(findViewById(R.id.fab_letter))
            } else {
                showOut(findViewById(R.id.fab_leave))
                showOut(findViewById(R.id.fab_advance))
                showOut(findViewById(R.id.fab_profile))
                showOut(findViewById(R.id.fab_expense))
                showOut(findViewById(R.id.fab_letter))
            }
        }
    }


    // Starts the view transparent and one view height below its place, then fades and slides it up
    // to its resting position over 200 ms.
    fun showIn(v: View) {
        v.visibility = View.VISIBLE
        v.alpha = 0f
        v.translationY = v.height.toFloat()
        // The empty listener replaces any listener left by showOut, so a hide that is interrupted
        // cannot set the view to GONE after it has been shown again.
        v.animate()
            .setDuration(200)
            .translationY(0f)
            .setListener(object : AnimatorListenerAdapter() {})
            .alpha(1f)
            .start()
    }

    // Fades and slides the view down by its height over 200 ms and only marks it GONE once the
    // animation ends, so it stays visible while it moves.
    fun showOut(v: View) {
        v.visibility = View.VISIBLE
        v.alpha = 1f
        v.translationY = 0f
        v.animate()
            .setDuration(200)
            .translationY(v.height.toFloat())
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    v.visibility = View.GONE
                }
            }).alpha(0f)
            .start()
    }

    // Puts the view into the same collapsed state that showOut leaves behind, so the first showIn
    // starts from there.
    fun viewinit(v: View) {
        v.visibility = View.GONE
        v.translationY = v.height.toFloat()
        v.alpha = 0f
    }

    // Returns the new open state so the caller can store it
    fun rotateFab(v: View, rotate: Boolean): Boolean {
        // Turns the button to 135 degrees when opening and back to 0 when closing.
        v.animate().setDuration(200)
            .setListener(object : AnimatorListenerAdapter() {}).rotation((if (rotate) 135f else 0f))
        return rotate
    }
}
