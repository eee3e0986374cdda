// Stands in for library internals: a hook the activity calls before its start handling runs.
package com.activity

import android.app.Activity

object ComponentActivity {
    @JvmStatic
    fun onActivityStart(activity: Activity) {
    }
}
