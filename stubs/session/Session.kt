// Stands in for library internals: a Firebase Sessions session.
package session

class Session(val id: String)
