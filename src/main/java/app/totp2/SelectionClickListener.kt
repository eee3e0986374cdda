package app.totp2

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.adapters.ModelListAdapter
import com.renvemex.authy.data.models.ModelLanguage
import com.renvemex.authy.data.models.ModelTotp

/**
 * Click listener for list items: for type 0 it calls the [TotpAdapter]'s edit callback, otherwise it selects
 * the clicked language in a [ModelListAdapter].
 */
class SelectionClickListener(private val adapter: RecyclerView.Adapter<*>, private val data: Any, private val type: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        when (type) {
            // Type 0 expects a TotpAdapter and a ModelTotp; a mismatch throws ClassCastException.
            0 -> (adapter as TotpAdapter).apply { onEditClick(data as ModelTotp) }
            else -> (adapter as ModelListAdapter).apply {
                selected = (data as ModelLanguage).langShortType
                listener?.invoke(data)
                // The whole list is redrawn so the previous selection loses its highlight too.
                notifyDataSetChanged()
            }
        }
    }
}
