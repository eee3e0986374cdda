// Stands in for library internals: a continuation holder whose c is the Crashlytics controller.
package crash

interface ControllerContinuation {
    val c: Any?
}
