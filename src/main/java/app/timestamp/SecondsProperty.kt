/*
 * Primary ordering key for Timestamp comparison, compared before nanoseconds.
 */
package app.timestamp

val SECONDS = Timestamp::seconds
