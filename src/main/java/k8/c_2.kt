package k8

/** Kotlin's DurationUnit under the label the merged session settings code uses. */
typealias c_2 = kotlin.time.DurationUnit
