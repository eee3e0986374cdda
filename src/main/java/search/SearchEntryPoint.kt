package search

/** The component type the search screen checks it was given. */
interface SearchEntryPoint
