/*
 * Secondary ordering key for Timestamp comparison, breaking ties between equal seconds.
 */
package app.timestamp

val NANOSECONDS = Timestamp::nanoseconds
