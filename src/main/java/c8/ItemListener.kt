package c8

/** Called with the list item the user picked. */
typealias ItemListener = (Any?) -> Unit
