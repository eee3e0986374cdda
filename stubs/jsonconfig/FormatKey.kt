// Stands in for library internals: a serializer cache's format key.
package jsonconfig

interface FormatKey
