package com.renvemex.authy.ui.fragment.main.importFromGoogle

/** The progress of importing accounts. */
sealed class UiEvent {
    object Loading : UiEvent()

    /** [count] accounts were saved. */
    data class Success(val count: Int) : UiEvent()

    data class Error(val message: String) : UiEvent()
}
