package com.renvemex.authy.databinding

import android.view.View

/** The view with [id] in this view's tree; a missing one fails with its resource name. */
fun <T : View> View.requiredView(id: Int): T =
    findViewById<T>(id) ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(id))
