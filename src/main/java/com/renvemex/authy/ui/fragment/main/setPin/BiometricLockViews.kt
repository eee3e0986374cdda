package com.renvemex.authy.ui.fragment.main.setPin

import androidx.appcompat.widget.AppCompatImageView
import app.support.DelegatingHandler

/** The fingerprint icon held by the lock screen's kind-27 handler. */
val DelegatingHandler.ivFingerprint: AppCompatImageView
    get() = delegate as AppCompatImageView
