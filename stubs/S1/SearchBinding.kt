// Stands in for library internals: an event payload of a search listener.
package S1

class SearchBinding
