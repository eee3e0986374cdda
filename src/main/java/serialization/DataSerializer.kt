package serialization

import androidx.work.Data

/** WorkManager's byte form of input data (it also enforces the size limit). */
object DataSerializer {
    /**
     * Data over the size limit throws here instead of giving bytes.
     */
    fun serialize(data: Data): ByteArray = Data.toByteArrayInternal(data)
}
