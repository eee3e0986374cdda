// Stands in for library internals: a display mode constant.
package display

enum class DisplayMode {
    STANDALONE
}
