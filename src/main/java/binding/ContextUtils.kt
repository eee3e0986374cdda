package binding

import android.content.Context
import dagger.hilt.android.flags.FragmentGetContextFix

/** Hilt's switch for fragments that hand out their context after being detached. */
object ContextUtils {
    @JvmStatic
    fun isGetContextFixDisabled(context: Context?): Boolean =
        FragmentGetContextFix.isFragmentGetContextFixDisabled(context)
}
