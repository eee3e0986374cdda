package recentlydeleted

/** The component type the recently-deleted screen checks it was given. */
interface RecentlyDeletedEntryPoint
