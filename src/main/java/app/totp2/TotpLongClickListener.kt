package app.totp2

import android.view.View
import com.renvemex.authy.data.models.ModelTotp

/**
 * Click listener that delegates long-clicks from a RecyclerView item or element to the [TotpAdapter]'s delete callback.
 */
class TotpLongClickListener(private val adapter: TotpAdapter, private val totp: ModelTotp) : View.OnLongClickListener {

    /**
     * Returning true consumes the long-click so no ordinary click follows it.
     */
    override fun onLongClick(v: View): Boolean {
        adapter.onDeleteClick(totp)
        return true
    }
}
