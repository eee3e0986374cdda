// Stands in for library internals: a server address with its scheme (an enum: https, http).
package net

interface ServerAddress {
    val scheme: Any?
}
