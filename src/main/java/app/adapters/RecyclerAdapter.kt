package app.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * RecyclerView.Adapter whose subclasses create holders from the parent alone; the view type is
 * left to the adapter's own state.
 */
abstract class RecyclerAdapter<VH : RecyclerView.ViewHolder> : RecyclerView.Adapter<VH>() {
    abstract fun onCreateViewHolder(parent: ViewGroup): VH

    /**
     * viewType is dropped, so an adapter with several row kinds must decide from its own state.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH = onCreateViewHolder(parent)
}
