// Stands in for library internals: an HTTP header list builder (names and values in one list).
package http

class HeaderListBuilder {
    val namesAndValues = ArrayList<String>()
}
