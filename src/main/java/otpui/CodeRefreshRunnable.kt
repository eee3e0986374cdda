package otpui

import android.view.View
import com.renvemex.authy.data.models.ModelTotp
import com.renvemex.authy.data.room.tables.RecentlyDeleted
import com.renvemex.authy.utils.TotpHash
import recentlydeleted.DeletedViewHolder

/**
 * Shows the current code of a row and the seconds it has left, then runs again a second later
 * while the row is on screen. Kind 24 is an account row (a ModelTotp in a TotpViewHolder), kind
 * 27 a recently deleted row (a RecentlyDeleted in a DeletedViewHolder).
 */
class CodeRefreshRunnable(
    @JvmField val kind: Int,
    @JvmField val item: Any,
    @JvmField val holder: Any
) : Runnable {

    override fun run() {
        // Seconds left in the current 30 s window, always 1 to 30. For example, at 1000 s epoch
        // time, 1000 % 30 = 10, so 20 are left.
        val secondsLeft = (PERIOD_SECONDS - (System.currentTimeMillis() / 1000) % PERIOD_SECONDS).toInt()
        when (kind) {
            24 -> {
                val totp = item as ModelTotp
                val row = holder as TotpViewHolder
                // The fresh code is written back to the model, so the item holds the code its row
                // shows.
                totp.totp = TotpHash.getCTotp(totp.secretKey)
                row.binding.otpText.text = totp.totp
                row.binding.tvTimer.text = secondsLeft.toString()
                row.binding.progressIndicator.max = PERIOD_SECONDS.toInt()
                row.binding.progressIndicator.progress = secondsLeft
                // The next tick is scheduled only from here, after the row has been drawn.
                repeat(row.itemView, row.handler)
            }
            else -> {
                val deleted = item as RecentlyDeleted
                val row = holder as DeletedViewHolder
                row.binding.code.text = TotpHash.getCTotp(deleted.secret)
                row.binding.timer.text = secondsLeft.toString()
                row.binding.progress.max = PERIOD_SECONDS.toInt()
                row.binding.progress.progress = secondsLeft
                repeat(row.itemView, row.handler)
            }
        }
    }

    // A row that left the screen stops here; binding it again posts a new runnable.
    private fun repeat(itemView: View, handler: android.os.Handler?) {
        if (itemView.isAttachedToWindow) {
            handler?.postDelayed(this, 1000)
        }
    }

    private companion object {
        /**
         * The code period: both the timer text and the progress bar count down within it.
         */
        const val PERIOD_SECONDS = 30L
    }
}
