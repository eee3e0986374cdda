// Stands in for library internals: ML Kit barcode scanning's usage-log event builders.
package com.google.android.gms.internal.mlkit_vision_barcode

enum class zzra { TYPE_THIN, TYPE_THICK }

interface zzrb

class zzrc(val options: zzrb?)

class zzrs {
    private var options: zzrb? = null

    fun zzb(value: zzrb) = apply { options = value }

    fun zzc(): zzrc = zzrc(options)
}

class zzrd {
    var variant: zzra? = null
    var options: zzrc? = null

    fun zze(value: zzra) = apply { variant = value }

    fun zzh(value: zzrc) = apply { options = value }
}

class zzwe(val event: zzrd)

interface zzwo {
    fun zza(): zzwe?
}

object zzws {
    @JvmStatic
    fun zzf(builder: zzrd): zzwe = zzwe(builder)
}
