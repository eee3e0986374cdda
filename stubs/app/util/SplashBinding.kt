// Stands in for library internals: gRPC's call options (options by key), under the label the merged
// channel code gives them. Not the splash screen's view binding, which is bindings.SplashBinding.
package app.util

class SplashBinding(private val options: Map<Any, Any?> = emptyMap()) {
    fun getOption(key: Any): Any? = options[key]
}
