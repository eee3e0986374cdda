package roomdb

/**
 * A SQL query with its bound string arguments (1-based, like SQLite's), taken with [acquire].
 */
class Query private constructor(val sql: String, argumentCount: Int) {
    /**
     * One slot more than the count, so indexes 1 to argumentCount fit. Slot 0 stays null.
     */
    val arguments = arrayOfNulls<String>(argumentCount + 1)

    /**
     * Returns this so that binds can be chained.
     */
    fun bindString(index: Int, value: String?): Query {
        arguments[index] = value
        return this
    }

    companion object {
        fun acquire(argumentCount: Int, sql: String): Query = Query(sql, argumentCount)
    }
}
