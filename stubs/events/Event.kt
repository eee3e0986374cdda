// Stands in for library internals: a data transport event and its priority.
package events

class Event(val payload: Any?, val priority: Priority)

enum class Priority {
    DEFAULT
}
