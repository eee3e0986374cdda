// Stands in for library internals: a continuation holder whose c is the Crashlytics controller.
package S1

interface l_2 {
    val c: Any?
}
