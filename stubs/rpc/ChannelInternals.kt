// Stands in for library internals: gRPC's managed channel, its transport listener, the in-use
// aggregator, the gzip inflating buffer and the composite buffer it reads from.
package rpc

import java.util.concurrent.atomic.AtomicBoolean
import java.util.zip.CRC32

interface TransportListener {
    fun transportShutdown(status: Status?)

    fun transportReady()

    fun transportTerminated()

    fun transportInUse(inUse: Boolean)
}

interface InUseAggregator {
    fun updateObjectInUse(key: Any?, inUse: Boolean)
}

interface ManagedChannel {
    val G: AtomicBoolean
    var I: Boolean
    val E: Any?
    val Z: InUseAggregator

    fun E(force: Boolean)

    companion object {
        @JvmStatic
        fun y(channel: ManagedChannel) {
        }

        @JvmStatic
        fun z(channel: ManagedChannel) {
        }
    }
}

interface CompositeBuffer {
    val readableBytes: Int

    fun readUnsignedByte(): Int

    fun readBytes(dest: ByteArray, offset: Int, length: Int)
}

interface GzipInflatingBuffer {
    val gzippedData: CompositeBuffer
    val crc: CRC32
    val inflaterInput: ByteArray
    var inflaterInputStart: Int
    val inflaterInputEnd: Int
    var bytesConsumed: Int
}
