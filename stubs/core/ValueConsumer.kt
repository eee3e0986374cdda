// Stands in for library internals: a consumer callback.
package core

interface ValueConsumer {
    fun accept(input: Any?)
}
