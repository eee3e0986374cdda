package recentlydeleted

import android.os.Handler
import androidx.recyclerview.widget.RecyclerView
import app.adapters.ModelListAdapter
import bindings.DeletedItemBinding

/** A row of the recently deleted list; handler refreshes its code while it is shown. */
class DeletedViewHolder(
    @JvmField val adapter: ModelListAdapter,
    @JvmField val binding: DeletedItemBinding
) : RecyclerView.ViewHolder(binding.card) {
    /**
     * While this is null, the row's code is drawn once and its refresh is not scheduled again.
     */
    @JvmField
    var handler: Handler? = null
}
