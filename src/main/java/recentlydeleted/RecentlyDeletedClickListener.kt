/*
 * The selection is the adapter's selected set, which DeletedItemClickListener also toggles. These
 * handlers clear or fill that set, mirror it into fragment.items (a list, or null once cleared)
 * and switch the bars through showSelection. Recover and delete pass the selected RecentlyDeleted
 * entries to the view model's perform, which runs each entry in turn or, for the ALL actions, runs
 * once.
 */
package recentlydeleted

import android.view.View
import app.auth.ui.SyncAction
import app.records.ViewUtils
import app.records.hide
import app.records.show
import com.renvemex.authy.R
import com.renvemex.authy.data.room.tables.RecentlyDeleted
import com.renvemex.authy.ui.fragment.main.recentlyDeleted.RecentlyDeletedFragment

/**
 * The recently deleted screen's controls: 0 back, 1 recover all, 2 cancel the selection, 3 recover
 * the selection, 4 delete the selection for good, 5 select all (or none when all are selected).
 */
class RecentlyDeletedClickListener(
    private val fragment: RecentlyDeletedFragment,
    private val type: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (type) {
            0 -> ViewUtils.navigateBack(fragment)
            // The list is empty because perform ignores the entries for RESTORE_ALL.
            1 -> fragment.getViewModel().perform(emptyList(), SyncAction.RESTORE_ALL)
            2 -> clearSelection()
            3 -> fragment.getViewModel().perform(selection(), SyncAction.RESTORE)
            // With every entry selected the whole list is purged at once.
            4 -> fragment.getViewModel().perform(selection(), if (allSelected()) SyncAction.DELETE_ALL else SyncAction.DELETE)
            else -> {
                // Before the list has loaded there is no adapter, so select-all does nothing.
                val adapter = fragment.listAdapter ?: return
                @Suppress("UNCHECKED_CAST")
                val selected = adapter.selected as LinkedHashSet<Any>
                // With 3 entries and 3 selected, the selection is cleared. With 2 of 3 selected,
                // the missing one is added, so all 3 end up selected.
                if (adapter.items.isNotEmpty() && selected.size == adapter.items.size) {
                    clearSelection()
                } else {
                    selected.addAll(adapter.items)
                    adapter.notifyDataSetChanged()
                    // fragment.items gets a copy of the set, in the set's insertion order.
                    fragment.items = selected.toMutableList()
                    showSelection(fragment, true)
                }
            }
        }
    }

    private fun allSelected(): Boolean {
        val adapter = fragment.listAdapter ?: return false
        // The non-empty check keeps an empty list from counting as all selected, so a delete there
        // uses DELETE, not DELETE_ALL.
        return adapter.items.isNotEmpty() && (adapter.selected as Set<*>).size == adapter.items.size
    }

    private fun selection(): List<RecentlyDeleted> {
        val adapter = fragment.listAdapter ?: return emptyList()
        // Entries of any other type in the set are left out.
        return (adapter.selected as Set<*>).filterIsInstance<RecentlyDeleted>()
    }

    private fun clearSelection() {
        // Without an adapter, only fragment.items and the bars are reset.
        val adapter = fragment.listAdapter
        if (adapter != null) {
            (adapter.selected as MutableSet<*>).clear()
            adapter.notifyDataSetChanged()
        }
        fragment.items = null
        showSelection(fragment, false)
    }

    companion object {
        /** Shows the bar for a selection (and the all-selected mark), or the "recover all" bar. */
        @JvmStatic
        fun showSelection(fragment: RecentlyDeletedFragment, selecting: Boolean) {
            val binding = fragment.binding ?: return
            if (selecting) {
                binding.lyForAll.hide()
                binding.lyForOneSelection.show()
                binding.icon.setImageResource(R.drawable.ic_selected)
            } else {
                binding.lyForOneSelection.hide()
                binding.lyForAll.show()
                binding.icon.setImageResource(R.drawable.ic_unselected)
            }
        }
    }
}
