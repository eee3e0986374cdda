// Stands in for library internals: androidx.sqlite's query and program interfaces in the shape the
// merged query wrapper overrides (getSql as a function, nullable program).
package app.database

interface SqlProgram

interface SqlQuery {
    fun bindTo(program: SqlProgram?)

    fun getSql(): String?
}
