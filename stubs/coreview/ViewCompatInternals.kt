// Stands in for library internals: androidx.core's window-insets listener and insets, and ContentInfoCompat's
// inner interface, under the merged code's names.
package coreview

import android.content.ClipData
import android.view.ContentInfo
import android.view.View

interface WindowInsetsData {
    fun getBottomInset(): Int

    fun getLeftInset(): Int

    fun getRightInset(): Int
}

interface InsetsListener {
    fun onApplyWindowInsets(view: View, insets: WindowInsetsData): WindowInsetsData
}

interface ContentCompat {
    fun getClip(): ClipData

    fun getFlags2(): Int

    fun getContentInfo(): ContentInfo

    fun getSource2(): Int
}
