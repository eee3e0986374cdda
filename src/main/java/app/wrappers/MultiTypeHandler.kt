/*
 * Acts as one of several unrelated callbacks, each method casting `target` to the kind of object
 * its role needs. The roles are:<br>• copying window insets into a BottomBarLayout<br>• reading a
 * ContentInfo<br>• forwarding a billing proxy activity's result<br>• measuring RecyclerView
 * children against their layout manager<br>• starting item appearance and persistence
 * animations<br>• resuming a coroutine from a finished Task<br>• closing a capture session after a
 * failed open<br>• sending search text to HomeViewModel<br>• building barcode scanner
 * options<br>Only toString and onQueryTextChange look at `type`; every other method trusts the
 * caller to pair it with a matching target and throws ClassCastException otherwise.
 */
package app.wrappers

import android.app.Activity
import android.content.ClipData
import android.content.Context
import android.content.Intent
import android.view.ContentInfo
import android.view.MenuItem
import android.view.View

import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SearchView
import androidx.lifecycle.ViewModelProvider
import androidx.camera.camera2.internal.compat.quirk.ExtraCroppingQuirk
import androidx.recyclerview.widget.RecyclerView

import com.android.billingclient.api.ProxyBillingActivityV2
import com.google.android.gms.internal.mlkit_vision_barcode.zzra
import com.google.android.gms.internal.mlkit_vision_barcode.zzrb
import com.google.android.gms.internal.mlkit_vision_barcode.zzrd
import com.google.android.gms.internal.mlkit_vision_barcode.zzrs
import com.google.android.gms.internal.mlkit_vision_barcode.zzwe
import com.google.android.gms.internal.mlkit_vision_barcode.zzwo
import com.google.android.gms.internal.mlkit_vision_barcode.zzws
import com.google.android.gms.internal.play_billing.zzco
import com.google.android.gms.internal.play_billing.zze
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.renvemex.authy.ui.fragment.main.applock.AppLockFragment
import com.renvemex.authy.ui.fragment.main.search.SearchFragment
import app.totp2.HomeViewModel

import java.util.concurrent.CancellationException

import listeners.ScreenListener

import androidx.recyclerview.widget.RecyclerView.ItemAnimator.ItemHolderInfo

import camera.FutureCallback

import camera.Logger

import listeners.PopupMenuState

import W4.ProductQueryBuilder

import runners.DeferredCall

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback

import kotlinx.coroutines.CancellableContinuation

import androidx.appcompat.view.menu.MenuBuilder

import recyclerview.ItemActionCallback

import bottombar.BottomBarLayout


import mlkit.ScannerModule

import runners.TaskRunner

import camera.CaptureSession
import camera.SessionState

import coreview.ContentCompat
import coreview.InsetsListener
import coreview.WindowInsetsData

import camera.CameraQuirks

// One class serving several callback roles; `type` tells which role an instance plays.
class MultiTypeHandler(@JvmField var target: Any?, @JvmField val type: Int) : ActivityResultCallback<Any?>, MenuBuilder.Callback,
    InsetsListener, BoundsCallback, zzwo, FutureCallback<Void?>, OnCompleteListener<Any?>, ContentCompat,
    ItemActionCallback, SearchView.OnQueryTextListener {

    /**
     * Type 14 with the ExtraCroppingQuirk found in CameraQuirks.quirks; the nullable cast lets
     * target be null when no such quirk is registered.
     */
    constructor() : this(CameraQuirks.quirks.get(ExtraCroppingQuirk::class.java) as ExtraCroppingQuirk?, 14)
    constructor(type: Int) : this(null, type)
    /**
     * Type 0 holding the builder's product list; getFirstItemKey reads its first element.
     */
    constructor(builder: ProductQueryBuilder) : this(builder.productList as zzco<*>?, 0)
    /**
     * Type 13 makes toString print the wrapped ContentInfo.
     */
    constructor(info: ContentInfo) : this(info, 13)

    /**
     * Bottom, left and right insets are stored on the bar before updateMargins so the margins use
     * all three. The insets are returned unchanged, so later listeners still see them.
     */
    override fun onApplyWindowInsets(view: View, insets: WindowInsetsData): WindowInsetsData {
        val bottom = insets.getBottomInset()
        val bar = target as BottomBarLayout
        bar.bottomInset = bottom
        bar.leftInset = insets.getLeftInset()
        bar.rightInset = insets.getRightInset()
        bar.updateMargins()
        return insets
    }

    override fun getClip(): ClipData {
        val info = target as ContentInfo
        return info.getClip()
    }

    /**
     * Takes the billing response code from the returned intent and sends it with the intent extras
     * to the activity's receiver `d` when one is set. It logs any non-OK result, then finishes the
     * proxy activity. For example, RESULT_OK with billing code 0 is silent, while RESULT_CANCELED
     * with code 0 is still logged.
     */
    override fun onActivityResult(o: Any?) {
        val dt = o as ActivityResult
        val resultCode = dt.resultCode
        val data: Intent? = dt.data
        val any = target as Any
        val activity = any as ProxyBillingActivityV2
        val billingResponseCode: Int = zze.zzf(data, "ProxyBillingActivityV2").responseCode
        val resultReceiver = activity.d
        if (resultReceiver != null) {
            resultReceiver.send(
                billingResponseCode,
                data?.extras
            )
        }

        if (resultCode != Activity.RESULT_OK || billingResponseCode != 0) {
            zze.zzl(
                "ProxyBillingActivityV2",
                "External offer dialog finished with resultCode: " + resultCode + " and billing's responseCode: " +
                        billingResponseCode
            )
        }
        // Finishing happens on every path, success or failure, so the proxy activity never
        // lingers.
        activity.finish()
    }

    /**
     * Left edge including decoration and margin. For example, left 40, decor inset 4 and margin 8
     * give 28.
     */
    override fun getDecoratedStart(view: View): Int {
        val params = view.layoutParams as ItemLayoutParams
        var start = view.left - params.decorInsets.left
        start -= params.leftMargin
        return start
    }

    override fun onMenuModeChange(menu: MenuBuilder) {
    }

    override fun getStartPadding(): Int {
        val layoutManager = target as RecyclerView.LayoutManager
        return layoutManager.getPaddingLeft()
    }

    /**
     * The menu item id is used as an index into lockTypes, so ids must match positions in that
     * list. The chosen option's name is saved under "selected_delay_option" and the preference
     * manager is notified. The on-screen label is then refreshed. Returns false, leaving the
     * selection unhandled, when the popup has no listener.
     */
    override fun onMenuItemSelected(menu: MenuBuilder, item: MenuItem): Boolean {
        val listener = (target as PopupMenuState).listener as ScreenListener?
        listener?.let {
            val fragment = it.owner as AppLockFragment
            val editor = fragment.preferenceManager.getPreferences()
                .edit()
                .putString(
                    "selected_delay_option",
                    fragment.lockTypes[item.itemId].name
                )
            editor.apply()
            fragment.preferenceManager.onDelayChanged()
            val binding = checkNotNull(fragment.binding)
            val context: Context = fragment.requireContext()
            (binding.delayText as AppCompatTextView).text = fragment.lockTypes[item.itemId].getLabel(
                context
            )
            return true
        }
        return false
    }

    override fun getFlags2(): Int {
        val info = target as ContentInfo
        return info.getFlags()
    }

    override fun getContentInfo(): ContentInfo {
        return target as ContentInfo
    }

    override fun getChildAt(index: Int): View? {
        val layoutManager = target as RecyclerView.LayoutManager
        return layoutManager.getChildAt(index)
    }

    override fun getSource2(): Int {
        val info = target as ContentInfo
        return info.getSource()
    }

    /**
     * Mirror of getDecoratedStart: right edge plus decor inset plus margin, e.g. right 100, inset
     * 4, margin 8 give 112.
     */
    override fun getDecoratedEnd(view: View): Int {
        val params = view.layoutParams as ItemLayoutParams
        var end = view.right + params.decorInsets.right
        end += params.rightMargin
        return end
    }

    /**
     * The end limit for children is the layout manager width minus its right padding, e.g. width
     * 400 with padding 16 gives 384.
     */
    override fun getRemainingSpace(): Int {
        val layoutManager = target as RecyclerView.LayoutManager
        return layoutManager.width - layoutManager.getPaddingRight()
    }

    /**
     * When the old bounds exist and differ in left or top, the item moves from old to new, and
     * animateMove decides whether pending animations must run. Otherwise the item is reset, set
     * fully transparent and queued as a pending addition, which always asks for a run. newBounds
     * must be non-null whenever oldBounds is non-null.
     */
    fun animateAppearance(
        holder: ItemHolder,
        oldBounds: ItemHolderInfo?,
        newBounds: ItemHolderInfo?
    ) {
        val recyclerView = target as RecyclerView
        // Keeps the holder out of recycling while it is animated.
        holder.setIsRecyclable(false)
        val itemAnimator = recyclerView.M
        val animator = itemAnimator as DefaultAnimator
        val runPending: Boolean
        if (oldBounds != null &&
            (oldBounds.left != newBounds!!.left || oldBounds.top != newBounds.top)
        ) {
            val oldLeft = oldBounds.left
            val newLeft = newBounds.left
            runPending = animator.animateMove(
                holder, oldLeft, oldBounds.top, newLeft, newBounds.top
            )
        } else {
            animator.resetAnimation(holder)
            holder.itemView.alpha = 0.0f
            animator.pendingAdditions.add(holder)
            runPending = true
        }
        if (runPending) {
            recyclerView.W()
        }
    }

    /**
     * The holder is taken out of the scrap list before animating. A missing newBounds means the
     * view's current position is the target. A removed holder, or one that stays in place, is
     * queued as a pending removal instead of moved.
     */
    fun animatePersistence(
        holder: ItemHolder,
        oldBounds: ItemHolderInfo,
        newBounds: ItemHolderInfo?
    ) {
        val recyclerView = target as RecyclerView
        val recycler = recyclerView.c
        recycler.unscrapView(holder)
        recyclerView.h(holder)
        holder.setIsRecyclable(false)
        val itemAnimator = recyclerView.M
        val animator = itemAnimator as DefaultAnimator
        val oldLeft = oldBounds.left
        val oldTop = oldBounds.top
        val viewToAnimate = holder.itemView
        val left = if (newBounds == null) viewToAnimate.left else newBounds.left
        val top = if (newBounds == null) viewToAnimate.top else newBounds.top
        val runPending: Boolean
        if (!holder.isRemoved() && (oldLeft != left || oldTop != top)) {
            // The view is laid out at its target position with its size unchanged, so animateMove
            // can animate from the old spot.
            viewToAnimate.layout(left, top, viewToAnimate.width + left, viewToAnimate.height + top)
            runPending = animator.animateMove(
                holder, oldLeft, oldTop, left, top
            )
        } else {
            animator.resetAnimation(holder)
            val pendingRemovals = animator.pendingRemovals
            pendingRemovals.add(holder)
            runPending = true
        }
        if (runPending) {
            recyclerView.W()
        }
    }

    /**
     * Schedules DeferredCall type 18 wrapping this handler on the TaskRunner under the name "build
     * overlays".
     */
    fun buildOverlays() {
        val callback = DeferredCall(this, 18)
        (target as TaskRunner).run("build overlays", callback)
    }

    /**
     * The exception is checked first, so a failed task resumes with failure even if it also
     * reports cancelled. A cancelled task without an exception cancels the continuation with no
     * cause. Otherwise the task's result resumes it.
     */
    override fun onComplete(task: Task<Any?>) {
        val exception = task.exception
        val continuation = target as CancellableContinuation<Any?>
        if (exception == null) {
            if (task.isCanceled) {
                continuation.cancel(null)
            } else {
                continuation.resumeWith(Result.success(task.result))
            }
        } else {
            continuation.resumeWith(Result.failure(exception))
        }
    }

    /**
     * Everything runs under the session's lock so the state check and the close see one consistent
     * state. The opener is always stopped. The session is closed only for state ordinals 3, 5 or
     * 6, and not when the failure is a CancellationException.
     */
    override fun onFailure(e: Throwable?) {
        synchronized((target as CaptureSession).lock) {
            (target as CaptureSession).sessionOpener.stop()
            val state = SessionState.ordinalOf((target as CaptureSession).state)
            if ((state == 3 || state == 5 || state == 6) && e !is CancellationException) {
                val tag = "CaptureSession"
                val stateName = SessionState.nameOf((target as CaptureSession).state)
                val msg = "Opening session with fail $stateName"
                Logger.warn(tag, msg, e)
                (target as CaptureSession).finishClose()
            }
        }
    }

    /**
     * A successful open needs no action here.
     */
    override fun onSuccess(result: Void?) {
    }

    fun getFirstItemKey(): String? {
        val products = target as zzco<*>
        val data = (products.get(0) as ProductEntry).getKey()
        return data
    }

    override fun toString(): String {
        return when (type) {
            13 -> "ContentInfoCompat{${target as ContentInfo}}"
            else -> super.toString()
        }
    }

    /**
     * Type 15 is the search box's listener: each query (typed or submitted) goes to the search
     * screen's view model; other types leave the query to the SearchView.
     */
    override fun onQueryTextSubmit(query: String?): Boolean = onQueryTextChange(query)

    /**
     * A null query is searched as an empty string, so clearing the box still reaches the view
     * model.
     */
    override fun onQueryTextChange(newText: String?): Boolean {
        if (type != 15) {
            return false
        }
        val fragment = target as SearchFragment
        // The same instance as the fragment's `by viewModels()`: same store, same default key.
        ViewModelProvider(fragment)[HomeViewModel::class.java].search(newText.orEmpty())
        return true
    }

    /**
     * Chooses the thick or thin scanner type from ScannerModule, wraps the target options into the
     * builder and returns the built result.
     */
    override fun zza(): zzwe? {
        val builder = zzrd()
        val isThick = ScannerModule.isThick()
        val scannerType = if (isThick) zzra.TYPE_THICK else {
            zzra.TYPE_THIN
        }
        builder.zze(scannerType)
        val options = zzrs()
        options.zzb(target as zzrb)
        builder.zzh(options.zzc())
        return zzws.zzf(builder)
    }
}
