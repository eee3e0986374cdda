package layouts

import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.card.MaterialCardView
import com.renvemex.authy.utls.LoadingView

/**
 * View binding of `recently_deleted`: the list of deleted accounts, the "recover all" bar shown
 * while nothing is selected and the cancel / recover / delete bar shown for a selection.
 */
class RecentlyDeletedBinding(
    val root: ConstraintLayout,
    val btnCancel: MaterialCardView,
    val btnRecover: MaterialCardView,
    val delete: MaterialCardView,
    val downImageView: MaterialCardView,
    val arrowBackImageView: AppCompatImageView,
    val selectAll: AppCompatImageView,
    val loadingView: LoadingView,
    val lyForAll: LinearLayout,
    val lyForOneSelection: LinearLayout,
    val rvRecentlyDeleted: RecyclerView
) {
    /** The select-all mark. */
    val icon: AppCompatImageView get() = selectAll
}
