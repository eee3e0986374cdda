package windowinsets

/** androidx.core's WindowInsetsCompat under the name the merged insets listener uses. */
typealias InsetsWrapper = androidx.core.view.WindowInsetsCompat
