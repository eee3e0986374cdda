// Stands in for library internals: Kotlin's lazy holders (synchronized m_2, safe-publication
// l_2, unsynchronized z_2), their thread-safety mode g_2 and the "not yet computed" marker v_2.a.
package P7

interface f_2 : Lazy<Any?>

enum class g_2 {
    SYNCHRONIZED,
    PUBLICATION,
    NONE
}

object v_2 {
    @JvmField
    val a: Any = Any()
}

class m_2(initializer: () -> Any?) : f_2 {
    private var initializer: (() -> Any?)? = initializer
    private var stored: Any? = v_2.a

    override val value: Any?
        get() = synchronized(this) {
            if (stored === v_2.a) {
                stored = initializer!!()
                initializer = null
            }
            stored
        }

    override fun isInitialized(): Boolean = stored !== v_2.a
}

class l_2 : f_2 {
    @JvmField
    @Volatile
    var a: (() -> Any?)? = null

    @JvmField
    @Volatile
    var b: Any? = v_2.a

    override val value: Any?
        get() {
            if (b === v_2.a) {
                val computed = a!!()
                synchronized(this) {
                    if (b === v_2.a) {
                        b = computed
                        a = null
                    }
                }
            }
            return b
        }

    override fun isInitialized(): Boolean = b !== v_2.a
}

class z_2 : f_2 {
    @JvmField
    var a: (() -> Any?)? = null

    @JvmField
    var b: Any? = v_2.a

    override val value: Any?
        get() {
            if (b === v_2.a) {
                b = a!!()
                a = null
            }
            return b
        }

    override fun isInitialized(): Boolean = b !== v_2.a
}
