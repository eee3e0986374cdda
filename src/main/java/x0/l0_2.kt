package x0

/** androidx.core's WindowInsetsCompat under the label the merged bottom-sheet dialog code uses. */
typealias l0_2 = androidx.core.view.WindowInsetsCompat
