// Stands in for library internals: gRPC's deframer listener, message producer and logger.
package rpc

import java.util.logging.Logger

interface MessageProducer

interface DeframerListener {
    fun onProgress(count: Int)

    fun onMessages(producer: MessageProducer)

    fun onClosed(hasPartial: Boolean)

    fun onFailed(e: Throwable)
}

object RpcUtil {
    @JvmField
    val logger: Logger = Logger.getLogger(RpcUtil::class.java.name)
}
