// Stands in for library internals: the fingerprint dialog, which holds the prompt's view model in c.
package r

class F_2 {
    @JvmField
    val c: w_2 = w_2()
}
