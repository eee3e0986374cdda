package com.renvemex.authy.utils

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

/** Opens the soft keyboard for [view], which should hold the focus. */
fun Context.showSoftKeyboard(view: View) {
    val manager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
    manager?.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
}
