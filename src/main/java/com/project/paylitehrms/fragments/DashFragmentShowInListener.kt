/*
 * Animator listener that overrides nothing, so every animation callback keeps the adapter's empty
 * default.
 */
package com.project.paylitehrms.fragments

import android.animation.AnimatorListenerAdapter

internal class DashFragmentShowInListener : AnimatorListenerAdapter()
