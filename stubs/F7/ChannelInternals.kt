// Stands in for library internals: gRPC's managed channel (d1_2), its transport listener (k1_2),
// the in-use aggregator, the gzip inflating buffer (o0_2) and the composite buffer it reads from.
package F7

import java.util.concurrent.atomic.AtomicBoolean
import java.util.zip.CRC32

interface k1_2 {
    fun C(status: D7.t0_2?)

    fun D()

    fun H()

    fun R(inUse: Boolean)
}

interface InUseAggregator {
    fun i(key: Any?, inUse: Boolean)
}

interface d1_2 {
    val G: AtomicBoolean
    var I: Boolean
    val E: Any?
    val Z: InUseAggregator

    fun E(force: Boolean)

    companion object {
        @JvmStatic
        fun y(channel: d1_2) {
        }

        @JvmStatic
        fun z(channel: d1_2) {
        }
    }
}

interface CompositeBuffer {
    val c: Int

    fun H(): Int

    fun D(dest: ByteArray, offset: Int, length: Int)
}

interface o0_2 {
    val a: CompositeBuffer
    val b: CRC32
    val d: ByteArray
    var e: Int
    val f: Int
    var m: Int
}
