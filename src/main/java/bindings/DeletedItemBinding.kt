package bindings

import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.google.android.material.card.MaterialCardView
import com.google.android.material.progressindicator.CircularProgressIndicator

/**
 * View binding of `item_recently_deleted`: the card of a deleted account with its logo, its
 * selection mark, its current code and the seconds the code has left.
 */
class DeletedItemBinding(
    @JvmField val frameLayout: FrameLayout,
    @JvmField val icon: AppCompatImageView,
    @JvmField val selectionIcon: ImageView,
    @JvmField val progress: CircularProgressIndicator,
    @JvmField val card: MaterialCardView,
    @JvmField val code: AppCompatTextView,
    @JvmField val title: TextView,
    @JvmField val timer: AppCompatTextView
) {
    /**
     * The card is the binding's root; frameLayout is a separate view.
     */
    val root: MaterialCardView get() = card
}
