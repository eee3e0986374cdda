package app.hilt.state

import androidx.lifecycle.viewmodel.CreationExtras

/** The view model creation extras an activity kept from its first creation. */
class ExtrasHolder {
    /**
     * Null until the activity stores its first creation extras.
     */
    var extras: CreationExtras? = null
}
