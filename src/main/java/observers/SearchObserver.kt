package observers

/** The observer of the search results, under the name the search screen uses. */
typealias SearchObserver = addaccount.SearchObserver
