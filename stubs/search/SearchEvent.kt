// Stands in for library internals: an event payload of a search listener.
package search

class SearchEvent
