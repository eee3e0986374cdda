// Stands in for library internals: androidx.webkit's feature check for WebMessage payloads; WebView and its
// support library are not on this host, so the feature is never there.
package I1

class m_2 {
    fun b(): Boolean = false

    companion object {
        @JvmField
        val a = m_2()
    }
}
