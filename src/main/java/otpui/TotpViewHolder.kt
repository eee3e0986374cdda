package otpui

import android.os.Handler
import androidx.recyclerview.widget.RecyclerView
import app.totp2.TotpAdapter
import databinding.ItemTotpBinding

/** An account row of [TotpAdapter]; handler refreshes its code while it is shown. */
class TotpViewHolder(
    @JvmField val adapter: TotpAdapter,
    @JvmField val binding: ItemTotpBinding
) : RecyclerView.ViewHolder(binding.root) {
    /**
     * While this is null, the code is drawn once and no further refresh is scheduled.
     */
    @JvmField
    var handler: Handler? = null
}
