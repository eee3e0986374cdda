// Stands in for library internals: androidx.webkit's JavaScript reply proxy over a boundary object.
package compat

class JavaScriptReplyProxy(val boundary: Any?)
