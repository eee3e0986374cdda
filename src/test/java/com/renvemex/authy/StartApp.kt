package com.renvemex.authy

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * The start command (`./build.sh start`): launches the app from its manifest as Android would,
 * lets the first screen settle, prints each shown view with its id and text, and writes a PNG of
 * the window to target/start.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    @Test
    fun start() {
        val activity = launch()
        // Runs main-looper work posted for the next second, so delayed first-screen steps have
        // happened before the tree is printed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val root = activity.window.decorView
        print(root, 0)
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The output folder comes from the build.dir property, or "target" when it is unset.
        File(System.getProperty("build.dir", "target"), "start.png").outputStream().use {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, it)
        }
    }

    private fun print(view: View, depth: Int) {
        // A hidden view's whole subtree is skipped, not just the view itself.
        if (view.visibility != View.VISIBLE) return
        // Ids not defined in resources make getResourceEntryName throw, so those views print
        // without a name.
        val id = if (view.id != View.NO_ID) runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull() else null
        val text = (view as? TextView)?.text?.toString()?.let { " \"$it\"" } ?: ""
        // Views with neither id nor text print nothing, yet their children still go one level
        // deeper.
        if (id != null || text.isNotEmpty()) println("  ".repeat(depth) + view.javaClass.simpleName + (id?.let { " #$it" } ?: "") + text)
        if (view is ViewGroup) for (i in 0 until view.childCount) print(view.getChildAt(i), depth + 1)
    }

    companion object {
        /** Starts the launcher activity that the manifest names. */
        fun launch(): Activity {
            val context = RuntimeEnvironment.getApplication()
            // Fails here if the manifest names no launcher activity.
            val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(intent.component!!.className) as Class<Activity>
            return Robolectric.buildActivity(type, intent).setup().get()
        }
    }
}
