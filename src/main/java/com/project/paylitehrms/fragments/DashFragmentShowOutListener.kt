/*
 * Animator listener that hides the view it was given with GONE when an animation ends, so the view
 * stops taking layout space.
 */
package com.project.paylitehrms.fragments

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

internal class DashFragmentShowOutListener(private val view: View) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        view.visibility = View.GONE
        super.onAnimationEnd(animation)
    }
}
