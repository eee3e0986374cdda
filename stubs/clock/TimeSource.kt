// Stands in for library internals: Crashlytics' clock, handed to the settings transforms.
package clock

interface TimeSource {
    fun currentTimeMillis(): Long
}
