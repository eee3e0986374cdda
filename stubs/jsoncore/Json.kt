// Stands in for library internals: kotlinx.serialization JSON's format object and its configuration
// (not served here), as the pretty writer reads them.
package jsoncore

class JsonConfiguration(val prettyPrintIndent: String = "    ")

class Json(val configuration: JsonConfiguration = JsonConfiguration())
