package recentlydeleted

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.adapters.ModelListAdapter

/**
 * Toggles the clicked entry in the adapter's selection, redraws its row and tells the adapter's
 * listener which entry was clicked.
 */
class DeletedItemClickListener(
    private val adapter: ModelListAdapter,
    private val item: Any,
    private val holder: DeletedViewHolder
) : View.OnClickListener {
    override fun onClick(v: View) {
        @Suppress("UNCHECKED_CAST")
        val selected = adapter.selected as LinkedHashSet<Any>
        // A failed remove means the entry was not selected, so the click adds it. One click
        // toggles.
        if (!selected.remove(item)) {
            selected.add(item)
        }
        val position = holder.bindingAdapterPosition
        // A row without a binding position has nothing to redraw.
        if (position != RecyclerView.NO_POSITION) {
            adapter.notifyItemChanged(position)
        }
        // The listener is told after the selection has changed.
        adapter.listener?.invoke(item)
    }
}
