package app.injection

import android.content.Context
import android.content.ContextWrapper
import android.view.LayoutInflater
import androidx.fragment.app.Fragment

/**
 * The context an injecting fragment hands out: wraps the host's context, and its layout inflater
 * inflates with this context.
 */
class InjectingContextWrapper(base: Context, val fragment: Fragment) : ContextWrapper(base) {
    /**
     * Kept so every request for the inflater returns the same clone.
     */
    private var inflater: LayoutInflater? = null

    /**
     * Wraps the inflater's context, not the inflater itself.
     */
    constructor(inflater: LayoutInflater, fragment: Fragment) : this(inflater.context, fragment)

    override fun getSystemService(name: String): Any? {
        if (Context.LAYOUT_INFLATER_SERVICE == name) {
            val current = inflater
            if (current != null) return current
            // cloneInContext(this) makes inflated views get this wrapper as their context instead
            // of the host's.
            val created = (baseContext.getSystemService(name) as LayoutInflater).cloneInContext(this)
            inflater = created
            return created
        }
        return baseContext.getSystemService(name)
    }
}
