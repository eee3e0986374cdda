// Stands in for library internals: a future whose result is another future's result passed
// through a function on the given executor.
package transforms

import java.util.concurrent.Executor
import java.util.concurrent.Future
import java.util.concurrent.FutureTask

object FutureTransforms {
    @JvmStatic
    fun transform(input: Future<Any?>, function: (Any?) -> Any?, executor: Executor): Future<Any?> {
        // input.get() blocks the executor's thread until input finishes.
        val output = FutureTask { function(input.get()) }
        executor.execute(output)
        return output
    }
}
