/*
 * Backs a list in one of two fixed modes chosen by the constructor: a language picker (viewType 0)
 * or a multi-select list of deleted entries (viewType 1). The same viewType decides how rows are
 * inflated, bound and recycled, so every row in one adapter has the same layout. `selected` is
 * shared with the click listeners. In language mode it is compared to a language's short code; in
 * deleted mode it is a set of selected entries. Each deleted row gets a main-thread handler that
 * runs a refresh runnable, and that handler is cleared when the row is recycled.
 */
package app.adapters

import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.card.MaterialCardView
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.renvemex.authy.R
import com.renvemex.authy.data.models.ModelLanguage
import com.renvemex.authy.data.room.tables.RecentlyDeleted
import app.util.GenericBinding
import otpui.CodeRefreshRunnable
import bindings.DeletedItemBinding
import app.auth.signin.UiEventHandler
import androidx.recyclerview.widget.RecyclerView
import app.totp2.SelectionClickListener
import app.ui.helpers.UiUtils
import recentlydeleted.DeletedItemClickListener
import recentlydeleted.DeletedViewHolder
import java.io.Serializable

class ModelListAdapter : RecyclerAdapter<RecyclerView.ViewHolder> {
    /**
     * Starts null in language mode, so no row is highlighted, and is read there as a String code.
     * In deleted mode it starts as an empty LinkedHashSet holding the selected entries.
     */
    var selected: Serializable? = null
    var listener: ((Any?) -> Unit)? = null
    val items: List<Any>
    /**
     * Set once by the constructor used: 0 for language rows, 1 for deleted rows. Bind and create
     * treat any non-zero value as deleted rows.
     */
    val viewType: Int

    constructor(items: List<Any>) {
        viewType = 1
        this.items = items

        listener = DefaultListener(3)
        selected = LinkedHashSet<Any>()
    }

    /**
     * Language mode: models must be ModelLanguage, since binding casts them. The handler becomes
     * the listener, and selected stays null.
     */
    constructor(models: List<Any>, languageCallback: UiEventHandler) {
        viewType = 0
        items = models
        listener = languageCallback
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (viewType) {
            0 -> {
                val languageHolder = holder as LanguageViewHolder
                val data = items[position] as ModelLanguage
                (languageHolder.binding.label as AppCompatTextView).text = data.languageName
                // A row is highlighted only when its short code equals the selected code. While
                // selected is null, a non-null code never matches.
                val isSelected = data.langShortType == languageHolder.adapter.selected as String?
                val root = languageHolder.binding.layout as ConstraintLayout
                if (isSelected) {
                    root.setBackgroundColor(Color.parseColor("#E0E9F2"))
                } else {
                    root.setBackgroundColor(Color.WHITE)
                }

                // Passing the adapter lets the click listener reach the shared selected value.
                root.setOnClickListener(SelectionClickListener(languageHolder.adapter, data, 1))
            }
            else -> {
                val deletedHolder = holder as DeletedViewHolder
                val data = items[position] as RecentlyDeleted
                deletedHolder.binding.icon.setImageResource(R.drawable.ic_service_logo)
                deletedHolder.binding.title.text = data.name
                // Membership uses item equality, so a row shows as selected when an equal
                // RecentlyDeleted is in the set.
                val selectedItems = deletedHolder.adapter.selected as LinkedHashSet<Any?>
                if (selectedItems.contains(data)) {
                    deletedHolder.binding.selectionIcon.setImageResource(R.drawable.ic_selected)
                } else {
                    deletedHolder.binding.selectionIcon.setImageResource(R.drawable.ic_unselected)
                }

                deletedHolder.binding.card.setOnClickListener(
                    DeletedItemClickListener(
                        deletedHolder.adapter,
                        data,
                        deletedHolder
                    )
                )


                // Each bind creates a new handler on the main looper and replaces the holder's
                // previous one. onViewRecycled clears the pending work of the current handler.
                deletedHolder.handler = Handler(Looper.getMainLooper())
                deletedHolder.handler?.post(
                    CodeRefreshRunnable(
                        27,
                        data,
                        deletedHolder
                    )
                )
            }
        }

    }

    /**
     * Inflates without attaching to the parent, because RecyclerView attaches the view itself.
     * Creation fails fast, naming the missing view's resource, if the layout lacks an expected
     * child.
     */
    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        when (viewType) {
            0 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_language, parent, false)
                val layout = view as ConstraintLayout
                val textView = UiUtils.findChildViewById(view, R.id.tvLanguageName) as AppCompatTextView?
                if (textView == null) {
                    val resourceName = view.resources.getResourceName(R.id.tvLanguageName)
                    throw NullPointerException("Missing required view with ID: " + resourceName)
                }
                val binding = GenericBinding(layout, layout, textView, 9)
                return LanguageViewHolder(this, binding)
            }
            else -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_recently_deleted, parent, false)
                // id of the view looked up last, reported when that view is missing
                var id = R.id.frameLayout
                // Lookups run in a fixed order, and each success moves id on to the next view. On
                // failure, id therefore names the first missing child: if only tvTimer is absent,
                // the error reports tvTimer.
                val frameLayout = UiUtils.findChildViewById(view, R.id.frameLayout) as FrameLayout?
                if (frameLayout != null) {
                    id = R.id.ivServiceLogo
                    val iconView = UiUtils.findChildViewById(view, R.id.ivServiceLogo) as AppCompatImageView?
                    if (iconView != null) {
                        id = R.id.ivSelection
                        val selectionView = UiUtils.findChildViewById(view, R.id.ivSelection) as ImageView?
                        if (selectionView != null) {
                            id = R.id.progressIndicator
                            val indicator =
                                UiUtils.findChildViewById(view, R.id.progressIndicator) as CircularProgressIndicator?
                            if (indicator != null) {
                                // The root itself must be a MaterialCardView. This cast throws
                                // instead of reporting a missing id.
                                val cardView = view as MaterialCardView
                                id = R.id.tvOtpCode
                                val labelView = UiUtils.findChildViewById(view, R.id.tvOtpCode) as AppCompatTextView?
                                if (labelView != null) {
                                    id = R.id.tvServiceName
                                    val titleView = UiUtils.findChildViewById(view, R.id.tvServiceName) as TextView?
                                    if (titleView != null) {
                                        id = R.id.tvTimer
                                        val extraTextView =
                                            UiUtils.findChildViewById(view, R.id.tvTimer) as AppCompatTextView?
                                        if (extraTextView != null) {
                                            val binding = DeletedItemBinding(
                                                frameLayout, iconView, selectionView, indicator, cardView,
                                                labelView, titleView, extraTextView
                                            )
                                            return DeletedViewHolder(this, binding)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                val resourceName = view.resources.getResourceName(id)
                throw NullPointerException("Missing required view with ID: " + resourceName)
            }
        }
    }

    /**
     * Only deleted mode has per-row handlers. Removing all callbacks and messages with a null
     * token drops pending refresh posts before the holder is reused for another item.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        when (viewType) {
            1 -> {
                val deletedHolder = holder as DeletedViewHolder
                deletedHolder.handler?.removeCallbacksAndMessages(null)
            }
        }

    }
}
