/*
 * Filters a RecyclerView list by case-insensitive substring match on each item's toString, then
 * hands the matches to the adapter. performFiltering rebuilds the shared filteredList from
 * originalList, and publishResults passes the result to a setItems(List) method found by
 * reflection, if the adapter declares one.
 */
package app.auth.ui

import android.widget.Filter
import java.lang.reflect.Method
import java.util.Locale
import androidx.recyclerview.widget.RecyclerView

class ListFilter(
    private val originalList: List<Any>, private val adapter: RecyclerView.Adapter<*>
) : Filter() {

    /**
     * Starts as a full copy, and the results object holds this same list rather than a copy.
     */
    private val filteredList: MutableList<Any> = mutableListOf()

    init {
        filteredList.addAll(originalList)
    }

    override fun performFiltering(charSequence: CharSequence?): FilterResults {
        filteredList.clear()
        val filterResults = FilterResults()

        // A null or blank query restores every item.
        if (charSequence.isNullOrBlank()) {
            filteredList.addAll(originalList)
        } else {
            val filterPattern = charSequence.toString().lowercase(Locale.ROOT).trim()
            for (item in originalList) {
                val itemString = item.toString().lowercase()
                if (itemString.contains(filterPattern)) {
                    filteredList.add(item)
                }
            }
        }

        filterResults.apply {
            values = filteredList
            count = filteredList.size
        }

        return filterResults
    }

    override fun publishResults(charSequence: CharSequence?, filterResults: FilterResults?) {
        val items = filterResults?.values as? List<Any> ?: return

        // Set items only if the adapter declares setItems(List)
        var method: Method? = null
        try {
            // getDeclaredMethod only finds methods declared on the adapter's own class, not
            // inherited ones.
            method = adapter.javaClass.getDeclaredMethod("setItems", List::class.java)
        } catch (e: NoSuchMethodException) {
            // no setItems on this adapter; nothing to update
        }
        method?.invoke(adapter, items)
    }
}
