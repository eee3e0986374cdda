/*
 * Lists a fixed set of TOTP accounts, showing a default logo and the service name in each row and
 * wiring the card to the delete and edit callbacks through holder.adapter. Each bind gives the
 * holder a main-looper Handler and posts a CodeRefreshRunnable for that account. onViewRecycled
 * removes every pending callback and message on that handler, so a recycled row drops its pending
 * refresh.
 */
package app.totp2

import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.tasks.ClickHandler
import com.renvemex.authy.R
import com.renvemex.authy.data.models.ModelTotp
import databinding.ItemTotpBinding
import otpui.CodeRefreshRunnable
import otpui.TotpViewHolder

/**
 * Adapter listing TOTP accounts; [onDeleteClick] runs on an item's long-click and [onEditClick] on its click.
 */
class TotpAdapter(private val items: List<ModelTotp>) : RecyclerView.Adapter<TotpViewHolder>() {

    var onDeleteClick: (ModelTotp) -> Unit = {}
    var onEditClick: (ModelTotp) -> Unit = {}

    private val itemsCopy = ArrayList(items)

    /**
     * Count and binding both read the constructor's items, so every position indexes that list.
     */
    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TotpViewHolder {
        val binding = ItemTotpBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return TotpViewHolder(this, binding)
    }

    override fun onBindViewHolder(holder: TotpViewHolder, position: Int) {
        val totp = items[position]
        with(holder.binding) {
            ivServiceLogo.setImageResource(R.drawable.ic_service_logo)
            tvServiceName.text = totp.serviceName

            cardTotp.run {
                // Long-click deletes and plain click edits, matching the callbacks set by the
                // observer.
                setOnLongClickListener(TotpLongClickListener(holder.adapter, totp))
                setOnClickListener(SelectionClickListener(holder.adapter, totp, 0))
            }

            // A fresh Handler is stored on the holder at every bind; onViewRecycled later clears
            // it.
            holder.handler = Handler(Looper.getMainLooper())

            holder.handler?.post(CodeRefreshRunnable(24, totp, holder))

            ivAction.setOnClickListener(ClickHandler(holder, 8))
        }
    }

    override fun onViewRecycled(holder: TotpViewHolder) {
        holder.handler?.removeCallbacksAndMessages(null)
    }
}
