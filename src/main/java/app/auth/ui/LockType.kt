package app.auth.ui

import android.content.Context

/**
 * How long the app stays unlocked after it was last opened; the order is the one the splash
 * screen reads by ordinal.
 */
enum class LockType(val label: String) {
    /**
     * Reordering or inserting entries changes what a stored ordinal means to the splash screen.
     */
    IMMEDIATELY("Immediately"),
    THIRTY_SECONDS("30 seconds"),
    ONE_MINUTE("1 minute"),
    FIVE_MINUTES("5 minutes"),
    Fifteen_MINUTES("15 minutes");

    fun title(context: Context): String = label
    fun getLabel(context: Context): String = label
}
