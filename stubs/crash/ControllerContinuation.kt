// Stands in for library internals: a continuation holder of the Crashlytics controller.
package crash

interface ControllerContinuation {
    val controller: Any?
}
