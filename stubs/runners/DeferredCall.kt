// Stands in for library internals: a deferred call of a handler's role, run by a TaskRunner.
package runners

class DeferredCall(@JvmField val target: Any, @JvmField val kind: Int) : Runnable {
    override fun run() {
    }
}
