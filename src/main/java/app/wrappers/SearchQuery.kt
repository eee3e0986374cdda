/*
 * Wraps a raw SQL string as an SqlQuery that binds no arguments; getSql returns the string
 * unchanged, possibly null.
 */
package app.wrappers

import app.database.SqlProgram
import app.database.SqlQuery

class SearchQuery() : SqlQuery {
    @JvmField
    var query: String? = null

    constructor(query: String) : this() {
        this.query = query
    }

    override fun bindTo(program: SqlProgram?) {
    }

    override fun getSql(): String? {
        return query
    }
}
