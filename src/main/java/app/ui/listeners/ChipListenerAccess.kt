package app.ui.listeners

import android.widget.CompoundButton
import com.google.android.material.chip.Chip

/**
 * The checked-change listener set on a Chip, which the Chip delegates to (Material's private
 * onCheckedChangeListener), read reflectively; null when none is set.
 */
val Chip.i: CompoundButton.OnCheckedChangeListener?
    get() {
        // getDeclaredField throws NoSuchFieldException if Chip has no field of this name.
        val field = Chip::class.java.getDeclaredField("onCheckedChangeListener")
        // The field is private, so it must be opened before reading.
        field.isAccessible = true
        return field.get(this) as CompoundButton.OnCheckedChangeListener?
    }
