package app.auth.ui

import com.renvemex.authy.data.models.ModelTotp
import com.renvemex.authy.data.room.tables.RecentlyDeleted

// Function picked by kind: 0 turns a byte into its decimal text, the others accept an item and do nothing
class ModelCallback(private val kind: Int) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        return when (kind) {
            // A byte prints as signed decimal, so 0xFF gives "-1".
            0 -> (value as Byte).toString()
            1 -> {
                // The cast still throws if the item has the wrong type.
                value as ModelTotp
                Unit
            }
            2 -> {
                value as ModelTotp
                Unit
            }
            else -> {
                value as RecentlyDeleted
                Unit
            }
        }
    }
}
