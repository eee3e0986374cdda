package app.auth.signin

import app.auth.ui.SingleEventViewModel

/** Delivers [value] once, to a single observer of the event; callable from any thread. */
fun SingleEventViewModel.emit(value: Any?) {
    // postValue lets Firebase callbacks emit without first switching to the main thread.
    postValue(value)
}
