// Stands in for library internals: Material's text-field end icon delegates (clear text,
// dropdown, password toggle), reached only through ClickHandler kinds 5-7.
package endicons

import android.widget.EditText

abstract class ClearTextDelegate {
    abstract val editText: EditText?

    abstract fun refreshIconState()
}

abstract class DropdownDelegate {
    abstract fun toggleDropdown()
}

abstract class PasswordToggleDelegate {
    abstract val editText: EditText?

    abstract fun refreshIconState()
}
