// Stands in for library internals: a Material date picker class, reached only through
// ClickHandler kind 4.
package com.google.android.material.datepicker

abstract class k_2 {
    abstract fun d()
}
