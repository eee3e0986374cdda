package r1

/** RecyclerView's adapter. */
typealias y_2 = androidx.recyclerview.widget.RecyclerView.Adapter<*>
