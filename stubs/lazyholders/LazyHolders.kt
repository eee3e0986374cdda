// Stands in for library internals: Kotlin's lazy holders (synchronized, safe-publication and
// unsynchronized) and the "not yet computed" marker.
package lazyholders

object UninitializedValue {
    @JvmField
    val marker: Any = Any()
}

class SynchronizedLazy(initializer: () -> Any?) : Lazy<Any?> {
    private var initializer: (() -> Any?)? = initializer
    private var stored: Any? = UninitializedValue.marker

    override val value: Any?
        get() = synchronized(this) {
            if (stored === UninitializedValue.marker) {
                stored = initializer!!()
                initializer = null
            }
            stored
        }

    /**
     * Unlike Kotlin's SynchronizedLazyImpl, whose value field is volatile, this reads the
     * non-volatile stored value without the lock. Another thread may still see false after
     * initialization.
     */
    override fun isInitialized(): Boolean = stored !== UninitializedValue.marker
}

class SafePublicationLazy : Lazy<Any?> {
    @JvmField
    @Volatile
    var initializer: (() -> Any?)? = null

    @JvmField
    @Volatile
    var stored: Any? = UninitializedValue.marker

    override val value: Any?
        get() {
            if (stored === UninitializedValue.marker) {
                val computed = initializer!!()
                synchronized(this) {
                    if (stored === UninitializedValue.marker) {
                        stored = computed
                        initializer = null
                    }
                }
            }
            return stored
        }

    override fun isInitialized(): Boolean = stored !== UninitializedValue.marker
}

class UnsafeLazy : Lazy<Any?> {
    @JvmField
    var initializer: (() -> Any?)? = null

    @JvmField
    var stored: Any? = UninitializedValue.marker

    override val value: Any?
        get() {
            if (stored === UninitializedValue.marker) {
                stored = initializer!!()
                initializer = null
            }
            return stored
        }

    override fun isInitialized(): Boolean = stored !== UninitializedValue.marker
}
