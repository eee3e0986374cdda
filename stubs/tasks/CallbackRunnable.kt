// Stands in for library internals: a runnable that hands a finished request back to its owner.
package tasks

class CallbackRunnable(val owner: Any?, val listener: Any?, val holder: Any?, val kind: Int) : Runnable {
    override fun run() {
    }
}
