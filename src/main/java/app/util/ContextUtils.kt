package app.util

import android.content.Context

/** Context checks of the injecting fragments. */
object ContextUtils {
    /** Whether the fragment had a context when its wrapper was built. */
    @JvmStatic
    fun isValid(context: Context?): Boolean = context != null

    /**
     * The component of [owner] (an activity holding a generated component) that serves the entry
     * point [entryPoint]; the component implements every entry point the app asks for.
     */
    @JvmStatic
    fun getEntryPoint(owner: Any, entryPoint: Class<*>): Any =
        (owner as dagger.hilt.internal.GeneratedComponentManager<*>).generatedComponent()!!
}
