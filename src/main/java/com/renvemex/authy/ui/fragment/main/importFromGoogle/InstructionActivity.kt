package com.renvemex.authy.ui.fragment.main.importFromGoogle

import android.content.Intent
import android.os.Bundle
import android.view.View
import base.BaseActivity
import com.renvemex.authy.R

/** How to export accounts from Google Authenticator on another device; leads to the scanner. */
class InstructionActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_instruction)
        requireViewById<View>(R.id.ivBack).setOnClickListener { finish() }
        requireViewById<View>(R.id.btnScan).setOnClickListener {
            startActivity(Intent(this, QrActivity::class.java))
        }
    }
}
