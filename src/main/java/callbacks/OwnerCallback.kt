package callbacks

/** Ties the activity-level report fragment to the process lifecycle [owner] it counts for. */
class OwnerCallback(val owner: Any, val kind: Int)
