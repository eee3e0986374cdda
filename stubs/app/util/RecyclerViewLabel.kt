// Stands in for library internals: RecyclerView's package-private exceptionLabel(), built from its
// public getters.
package app.util

import androidx.recyclerview.widget.RecyclerView

fun RecyclerView.C(): String = " " + toString() + ", adapter:" + adapter + ", layout:" + layoutManager + ", context:" + context
