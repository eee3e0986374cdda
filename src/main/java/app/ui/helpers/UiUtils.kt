package app.ui.helpers

import core.UncheckedFailure
import lazyholders.SafePublicationLazy
import lazyholders.SynchronizedLazy
import lazyholders.UninitializedValue
import lazyholders.UnsafeLazy
import search.SearchEvent
import android.app.Dialog
import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.ColorStateListDrawable
import android.graphics.drawable.Drawable
import android.hardware.camera2.CameraCharacteristics
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.annotation.AttrRes
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.forEach
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.lifecycle.ViewModelProvider
import com.renvemex.authy.R
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import com.google.android.gms.ads.AdError
import com.google.protobuf.GeneratedMessageLite
import navigation.NavControllerSteps
import vungle.Utils
import motion.LayoutSnapshot
import camera.CameraManagerCompat

abstract class UiUtils {
  abstract fun onMessage(message: GeneratedMessageLite)
  abstract fun onLayoutChanged(snapshot: LayoutSnapshot, t: Float, rotation: Float)
  abstract fun onFailure(throwable: Throwable)
  abstract fun onEvent(binding: SearchEvent)
  abstract fun onStringValue(value: String)
  abstract fun onNoValue()
  abstract fun onLongValue(value: Long)
  abstract fun onDoubleValue(value: Double)

  companion object {
    const val DEFAULT_FLAG: Int = 0

    @JvmField
    var workerThread: Thread? = null

    @JvmStatic
    fun buildGoogleSignInBundle(): Bundle {
      val options = Bundle()
      options.putString(
        "com.google.android.libraries.identity.googleid.BUNDLE_KEY_SERVER_CLIENT_ID",
        "YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com",
      )
      options.putString("com.google.android.libraries.identity.googleid.BUNDLE_KEY_NONCE", null)
      options.putBoolean(
        "com.google.android.libraries.identity.googleid.BUNDLE_KEY_FILTER_BY_AUTHORIZED_ACCOUNTS",
        false,
      )
      options.putString(
        "com.google.android.libraries.identity.googleid.BUNDLE_KEY_LINKED_SERVICE_ID",
        null,
      )
      options.putStringArrayList(
        "com.google.android.libraries.identity.googleid.BUNDLE_KEY_ID_TOKEN_DEPOSITION_SCOPES",
        null,
      )
      options.putBoolean(
        "com.google.android.libraries.identity.googleid.BUNDLE_KEY_REQUEST_VERIFIED_PHONE_NUMBER",
        false,
      )
      options.putBoolean(
        "com.google.android.libraries.identity.googleid.BUNDLE_KEY_AUTO_SELECT_ENABLED",
        false,
      )
      return options
    }

    @JvmStatic
    fun checkProvidesNotNull(value: Any?) {
      if (value == null) {
        throw NullPointerException(
          "Cannot return null from a non-@Nullable @Provides method"
        )
      }
    }

    /**
     * Checks that [size] and [step] are both greater than 0.
     *
     * @throws IllegalArgumentException if [size] or [step] is not greater than 0.
     */
    @JvmStatic
    fun checkSizeAndStep(size: Int, step: Int) {
      if (size <= 0 || step <= 0) {
        // When size equals step only one is named; with both zero the message reads "size 0 must
        // be greater than zero."
        val message =
          if (size != step) {
            "Both size $size and step $step must be greater than zero."
          } else {
            "size $size must be greater than zero."
          }
        throw IllegalArgumentException(message)
      }
    }

    /**
     * Converts the dp value [dp] into its physical pixel value.
     *
     * This will return 0 if the resources are not available.
     */
    @JvmStatic
    fun dpToPx(context: Context, dp: Float): Int {
      val resources: Resources? = context.resources
      // A context without resources yields 0 rather than throwing.
      if (resources == null) return 0
      // The pixels are rounded to the nearest whole one; at density 2, dp 10 gives 20 px.
      return (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.displayMetrics) + 0.5f).toInt()
    }

    /**
     * Determines the targeted camera ID based on the requested facing direction.
     *
     * @param facingPreference The desired camera facing direction (0 for front, 1 for back).
     * @return The camera ID string if a match is found, or null otherwise.
     */
    @JvmStatic
    @Throws(camera.CameraAccessExceptionCompat::class)
    fun selectCameraIdByFacing(
      manager: CameraManagerCompat,
      facingPreference: Int?,
      availableCameraIds: List<String>,
    ): String? {
      if (facingPreference == null) return null

      // Ensure the environment has a camera setup we understand
      if (!availableCameraIds.contains("0") || !availableCameraIds.contains("1")) return null

      // A back request returns "1" only when camera "0" reports facing 1, and a front request
      // returns "0" only when camera "1" reports facing 0; any other preference gives null.
      return if (facingPreference == 1) {
        // Request for Back Camera
        if (manager.getCameraCharacteristics("0").get<Int>(CameraCharacteristics.LENS_FACING) == 1) {
          "1"
        } else null
      } else if (facingPreference == 0) {
        // Request for Front Camera
        if (manager.getCameraCharacteristics("1").get<Int>(CameraCharacteristics.LENS_FACING) == 0) {
          "0"
        } else null
      } else null
    }

    /**
     * Displays a custom dialog for requesting permissions with a specific style.
     */
    @JvmStatic
    fun showPermissionDialog(context: Context, inflater: LayoutInflater, permissionType: String, onAccept: () -> Unit, onDeny: () -> Unit) {
      val dialog = Dialog(context)
      val dialogView = inflater.inflate(R.layout.app_open_permission, null, false)

      // Fails when a required view is missing from the inflated layout
      fun missingView(id: Int): Nothing =
        throw NullPointerException("Missing required view with ID: " + dialogView.resources.getResourceName(id))

      val icon = findChildViewById(dialogView, R.id.app_open_permission_icon) as AppCompatImageView?
        ?: missingView(R.id.app_open_permission_icon)
      val title = findChildViewById(dialogView, R.id.app_open_permission_title) as AppCompatTextView?
        ?: missingView(R.id.app_open_permission_title)
      val message = findChildViewById(dialogView, R.id.app_open_permission_message) as AppCompatTextView?
        ?: missingView(R.id.app_open_permission_message)
      val btnAccept = findChildViewById(dialogView, R.id.app_open_permission_positive_button) as AppCompatButton?
        ?: missingView(R.id.app_open_permission_positive_button)
      val btnDeny = findChildViewById(dialogView, R.id.app_open_permission_negative_button) as AppCompatButton?
        ?: missingView(R.id.app_open_permission_negative_button)
      val llButtons = findChildViewById(dialogView, R.id.app_open_permission_buttons_container) as LinearLayout?
        ?: missingView(R.id.app_open_permission_buttons_container)

      dialog.setContentView(dialogView)
      dialog.setCancelable(true)
      dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

      // Set width to match screen minus the side margins
      val horizontalPadding = context.resources.getDimensionPixelSize(R.dimen.four)
      val screenWidth = context.resources.displayMetrics.widthPixels
      // With 1080 px width and 16 px padding, the dialog gets 1080 - 32 = 1048 px.
      val allowedWidth = screenWidth - (horizontalPadding * 2)

      dialog.window?.setLayout(allowedWidth, ConstraintLayout.LayoutParams.WRAP_CONTENT)

      val layoutParams = dialog.window?.attributes
      // Anchors the window to the top so y acts as a top offset instead of centering.
      layoutParams?.gravity = Gravity.TOP
      // Adjust y value (in pixels) to set your preferred top margin
      layoutParams?.y = context.resources.getDimensionPixelSize(R.dimen.pro_art_padding)
      dialog.window?.attributes = layoutParams

      // Any other type keeps the layout's default title, message and icon.
      when (permissionType) {
        "storage" -> {
          title.text = context.getString(R.string.app_open_permission_storage_title)
          message.text = context.getString(R.string.app_open_permission_storage_message)
          icon.setImageResource(R.drawable.ic_permiss_storage)
        }
        "camera" -> {
          title.text = context.getString(R.string.app_open_permission_camera_title)
          message.text = context.getString(R.string.app_open_permission_camera_message)
          icon.setImageResource(R.drawable.ic_permiss_camera)
        }
        "notification" -> {
          title.text = context.getString(R.string.app_open_permission_notification_title)
          message.text = context.getString(R.string.app_open_permission_notification_message)
          icon.setImageResource(R.drawable.ic_permiss_notification)
        }
      }

      // The dialog is dismissed before the caller's action runs in both buttons.
      btnAccept.setOnClickListener {
        dialog.dismiss()
        onAccept()
      }
      btnDeny.setOnClickListener {
        dialog.dismiss()
        onDeny()
      }
      dialog.show()
    }

    /**
     * The view model factory of an injecting fragment: Hilt's fragment factory over the
     * fragment's own default factory.
     */
    @JvmStatic
    fun createFactory(fragment: Fragment, delegate: ViewModelProvider.Factory): ViewModelProvider.Factory =
      DefaultViewModelFactories.getFragmentFactory(fragment, delegate)

    @JvmStatic
    fun findChildViewById(view: View, id: Int): View? {
      // Only children are searched, so a match on the view itself is never returned, and a plain
      // View gives null.
      if (view !is ViewGroup) return null
      view.forEach { child ->
        val foundView = child.findViewById<View>(id)
        if (foundView != null) {
          return foundView
        }
      }
      return null
    }

    /**
     * Finds the [NavController] associated with the given [View] or one of its parents.
     *
     * @param view the view you are trying to find a [NavController] for.
     *
     * @return the Navigation Controller for the supplied view.
     *
     * @throws IllegalStateException if the given view does not have a [NavController] set
     */
    @JvmStatic
    public fun findNavControllerForView(view: View): NavController {
      // Walks from the view outward and takes the first controller found; an empty walk throws.
      return generateSequence(view, NavControllerSteps.parentView)
        .mapNotNull(NavControllerSteps.viewNavController)
        .firstOrNull()
        ?: throw IllegalStateException("View $view does not have a NavController set")
    }

    @JvmStatic
    public fun findNavControllerForFragment(fragment: Fragment): NavController {
      var rootFragment: Fragment? = fragment
      // Climbs the fragment chain, checking each fragment and its parent manager's primary
      // navigation fragment.
      while (rootFragment != null) {
        // Check if this is the NavHostFragment
        if (rootFragment is NavHostFragment) {
          return rootFragment.navController
        }

        // Check whether the primary navigation fragment of this fragment's parent manager is a
        // NavHostFragment
        val possibleRootFragment =
          rootFragment.parentFragmentManager.primaryNavigationFragment
        if (possibleRootFragment is NavHostFragment) {
          return possibleRootFragment.navController
        }

        // Otherwise, move up to the parent and try again
        rootFragment = rootFragment.parentFragment
      }
      // If we are hosted by something other than a Fragment, so let's try the view
      fragment.view?.let {
        return findNavControllerForView(it)
      }
      // Or the dialog's decor view, in the case of DialogFragments
      (fragment as? DialogFragment)?.dialog?.window?.decorView?.let {
        return findNavControllerForView(it)
      }
      throw IllegalStateException("Fragment $fragment does not have a NavController set")
    }

    /**
     * Tries to extract a [ColorStateList] from this given [Drawable]. If it cannot, this will return
     * null.
     */
    @JvmStatic
    fun getColorStateListFromDrawable(drawable: Drawable?): ColorStateList? {
      return when {
        drawable is ColorDrawable -> {
          ColorStateList.valueOf(drawable.color)
        }
        // ColorStateListDrawable exists only from Android Q, so the type check is guarded by the
        // SDK level.
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && drawable is ColorStateListDrawable -> {
          return drawable.colorStateList
        }
        else -> {
          return null
        }
      }
    }

    /**
     * Returns true if [this] is not a UTF-8 continuation byte (of the form 10xxxxxx).
     */
    @JvmStatic
    fun Byte.isNotUtf8ContinuationByte(): Boolean = this > -65

    /**
     * Creates a lazy holder for [initializer] that follows the given thread-safety [mode]
     * (0 synchronized, 1 safe publication, 2 unsynchronized).
     */
    @JvmStatic
    public fun createLazyDelegate(mode: LazyThreadSafetyMode, initializer: () -> Any?): Lazy<Any?> {
      // Ordinal 0 is synchronized, 1 and 2 start with an initializer and the shared uninitialized marker;
      // other ordinals throw.
      return when (mode.ordinal) {
        0 -> SynchronizedLazy(initializer)
        1 -> {
          val holder = SafePublicationLazy()
          holder.initializer = initializer
          holder.stored = UninitializedValue.marker
          holder
        }
        2 -> {
          val holder = UnsafeLazy()
          holder.initializer = initializer
          holder.stored = UninitializedValue.marker
          holder
        }
        else -> throw UncheckedFailure()
      }
    }

    /**
     * Creates a new synchronized lazy holder for the initialization function [initializer].
     */
    @JvmStatic
    public fun createSynchronizedLazy(initializer: () -> Any?): SynchronizedLazy {
      return SynchronizedLazy(initializer)
    }

    @JvmStatic
    fun Context.resolveThemeAttribute(@AttrRes attributeResId: Int): TypedValue? {
      val resolvedAttribute = TypedValue()
      val wasFound =
        theme.resolveAttribute(attributeResId, resolvedAttribute, true)

      return if (wasFound) resolvedAttribute else null
    }

    @JvmStatic
    fun Context.resolveThemeBoolean(@AttrRes attributeResId: Int, defaultValue: Boolean = false): Boolean {
      val attribute = resolveThemeAttribute(attributeResId)
      // A found attribute of another type falls back to the default just like a missing one.
      return if (attribute?.type == TypedValue.TYPE_INT_BOOLEAN) {
        attribute.data != 0
      } else {
        defaultValue
      }
    }

    /**
     * Throws an [IllegalArgumentException] if the given attribute cannot be found in the context's theme.
     *
     * @param attributeResId The attribute that should be present in the given context's theme.
     * @param value A human-readable string representing the attribute
     */
    @JvmStatic
    fun Context.requireThemeAttribute(@AttrRes attributeResId: Int, value: String): TypedValue {
      return resolveThemeAttribute(attributeResId)
        ?: throw IllegalArgumentException(
          String.format(
            "%1\$s requires a value for the %2\$s attribute to be set in your app theme. You can "
              + "either set the attribute in your theme or update your theme to inherit from "
              + "Theme.MaterialComponents (or a descendant).",
            value, resources.getResourceName(attributeResId)
          )
        )
    }

    /**
     * Validates that the provided ad unit IDs and placement IDs are valid.
     * @return An [AdError] if any of the IDs are invalid, otherwise `null` if all IDs are valid.
     */
    @JvmStatic
    fun validateAdIds(adUnitId: String?, placementId: String?): AdError? {
      // Empty or null ids both fail with code 101; the ad unit id is checked before the placement
      // id.
      if (TextUtils.isEmpty(adUnitId)) {
        val error = Utils.createAdError(101, "Missing or invalid ad Unit ID configured for this ad source instance in the AdMob or Ad Manager UI.")
        Log.e("d", error.toString())
        return error
      }

      if (TextUtils.isEmpty(placementId)) {
        val error = Utils.createAdError(101, "Missing or invalid Placement ID configured for this ad source instance in the AdMob or Ad Manager UI.")
        Log.e("d", error.toString())
        return error
      }
      return null
    }

    /**
     * Validates that an app ID is present along with the ad unit IDs and placement IDs.
     * @return An [AdError] detailing the first invalid ID, or `null` if all IDs are valid.
     */
    @JvmStatic
    fun validateAdCredentials(adUnitId: String?, placementId: String?, appId: String?): AdError? {
      // Ad unit and placement checks run first, so a missing app id is reported only when both are
      // present.
      validateAdIds(adUnitId, placementId)?.let { return it }

      if (TextUtils.isEmpty(appId)) {
        val error = Utils.createAdError(103, "@CawcaFr")
        Log.w("d", error.toString())
        return error
      }

      return null
    }

    @JvmStatic
    fun requireCondition(arg: Any?, template: String, condition: Boolean) {
      // Formats the message only when the condition fails.
      if (condition) return
      throw UncheckedFailure(Utils.formatMessage(template, arg))
    }

  }


}
