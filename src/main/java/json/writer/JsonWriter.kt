/*
 * Holds one boolean flag and one untyped target, and the constructor chosen decides what they
 * mean. Each method that uses target casts it to the type it needs, so the instance must be built
 * for that method's purpose. The methods fall into groups: JSON output into a JsonBuffer, where
 * flag marks the first element of a block; deframer callbacks, where onClosed and onFailed set
 * flag so later producers are closed; a list of capture-request futures; completing a
 * CallbackToFutureAdapter completer; biometric prompt setup on a FragmentManager; bottom-sheet
 * insets; text direction; billing event logging; and playing a raw sound.
 */
package json.writer

import android.content.Context
import android.content.res.AssetFileDescriptor
import android.hardware.camera2.CameraCaptureSession
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.os.BaseBundle
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import json.writer.BackStackRecord
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelStoreOwner
import authcheck.AuthenticatorChecker
import biometric.AuthFragment
import biometric.AuthViewModel
import biometric.BiometricFeatures
import biometric.FingerprintSupport
import androidx.biometric.BiometricPrompt.PromptInfo
import biometric.PromptLifecycleObserver
import biometric.ShowPromptTask
import callbacks.AuthCallback
import camera.ComboCaptureCallback
import camera.RequestListener
import com.google.android.gms.internal.play_billing.zze
import com.google.android.gms.internal.play_billing.zzlk
import com.renvemex.authy.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import androidx.concurrent.futures.CallbackToFutureAdapter
import completers.FutureCompleter
import com.google.common.util.concurrent.ListenableFuture
import crypto.CryptoFactory
import display.DisplayMode
import events.Event
import events.Priority
import functions.SimpleFunction
import futures.FutureCallback
import futures.FutureChains
import futures.ImmediateFuture
import futures.ListFuture
import injection.ServiceInjector
import providers.ProviderAdapter
import rpc.DeframerListener
import rpc.MessageProducer
import rpc.RpcUtil
import sound.CompletionListener
import sound.ErrorListener
import tasks.CallbackRunnable
import text.TextDirectionAlgorithm
import transport.Transport
import transportcallbacks.TransportCallback
import traversal.Node
import traversal.Visitor
import viewmodels.KeyedViewModelProvider
import com.google.android.material.internal.ViewUtils
import com.google.android.material.internal.ViewUtils.RelativePadding
import androidx.core.view.WindowInsetsCompat
import java.io.Closeable
import java.io.IOException
import java.util.ArrayList
import java.util.Arrays
import java.util.Collections
import java.util.LinkedList
import java.util.Objects
import java.util.concurrent.Executor
import java.util.concurrent.TimeoutException
import java.util.logging.Level

/**
 * Implements four callback interfaces, but each one works only when target holds the matching
 * object. For example, the DeframerListener methods need a DeframerListener target.
 */
open class JsonWriter : FutureCallback<Any?>, DeframerListener, ViewUtils.OnApplyWindowInsetsListener, Visitor {
    // Shared state; what it means depends on the constructor that created the instance.
    var flag: Boolean = false
    /**
     * Nullable only where a method accepts null, as authenticate and isRtl do; the other methods
     * cast it to a non-null type.
     */
    var target: Any? = null

    constructor() {
        val mode = DisplayMode.STANDALONE
        flag = true
        target = mode
    }

    /**
     * Prepares an instance for authenticate. Target becomes the fragment's child FragmentManager
     * and flag is false, so a newly created AuthFragment gets host_activity false. Throws
     * IllegalArgumentException for a null fragment.
     */
    constructor(fragment: Fragment?, executor: Executor, callback: AuthCallback) {
        if (fragment == null) {
            throw IllegalArgumentException("Fragment must not be null.")
        }
        val childFragmentManager = fragment.childFragmentManager
        val viewModelStore = fragment.viewModelStore
        val defaultViewModelProviderFactory = fragment.defaultViewModelProviderFactory
        val defaultViewModelCreationExtras = fragment.defaultViewModelCreationExtras
        val provider = KeyedViewModelProvider(viewModelStore, defaultViewModelProviderFactory, defaultViewModelCreationExtras)
        val modelClass = AuthViewModel::class
        val qualifiedName = modelClass.qualifiedName
            ?: throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")
        // The key is the default key prefix plus the qualified class name, so every lookup of
        // AuthViewModel on the same store uses the same key.
        val viewModel = provider.getViewModel(
            modelClass,
            "androidx.lifecycle.ViewModelProvider.DefaultKey:" + qualifiedName
        ) as AuthViewModel
        fragment.lifecycle.a(PromptLifecycleObserver(viewModel))
        flag = false
        target = childFragmentManager
        viewModel.executor = executor
        viewModel.callback = callback
    }

    /**
     * Flag is true here, so logEvent skips every event and onSuccess removes null entries.
     */
    constructor(value: Any?) {
        target = value
        flag = true
    }

    /**
     * Flag keeps its default of false.
     */
    constructor(value: Any?, ignored: Boolean) {
        target = value
    }

    constructor(value: Any?, flag: Boolean, ignored: Boolean) {
        this.flag = flag
        target = value
    }

    /**
     * Used for isRtl, where defaultValue is the answer when no algorithm is set or the algorithm
     * returns neither 0 nor 1.
     */
    constructor(algorithm: TextDirectionAlgorithm?, defaultValue: Boolean) : this(algorithm as Any?, false) {
        flag = defaultValue
    }

    /**
     * Target is a synchronized list that wrapCaptureCallback appends to and that combinedFuture
     * and cancelAll read. Flag decides whether wrapCaptureCallback records anything.
     */
    constructor(flag: Boolean) {
        target = Collections.synchronizedList(ArrayList<Any?>())
        this.flag = flag
    }

    constructor(flag: Boolean, text: String?) {
        this.flag = flag
        target = text
    }

    /**
     * Leaves flag false and target null.
     */
    constructor(ignored: Int)

    /**
     * Returns early when flag is set, so an instance built with flag true never schedules an
     * event.
     */
    fun logEvent(event: zzlk) {
        if (flag) {
            zze.zzl("BillingLogger", "Skipping logging since initialization failed.")
            return
        }
        // Any Throwable from the cast or from schedule is caught and reported under the same tag,
        // so it does not reach the caller.
        try {
            (target as Transport).schedule(Event(event, Priority.DEFAULT), TransportCallback(5))
        } catch (e: Throwable) {
            zze.zzl("BillingLogger", "logging failed.")
        }
    }

    /**
     * Once onClosed or onFailed has set flag, producers are closed instead of being forwarded. A
     * producer that is not Closeable is simply dropped.
     */
    override fun onMessages(producer: MessageProducer) {
        if (flag) {
            // Already closed: just release the producer
            if (producer is Closeable) {
                try {
                    producer.close()
                } catch (e: IOException) {
                    // Only IOException from close is logged; other exceptions propagate.
                    RpcUtil.logger.log(Level.WARNING, "exception caught in closeQuietly", e)
                }
            }
            return
        }
        (target as DeframerListener).onMessages(producer)
    }

    /**
     * Joins the visited values with ", ", where flag marks that nothing has been written yet.
     * Example: with flag true and values 1, 2 and 3 visited in turn, the builder gets "1, 2, 3".
     */
    override fun visit(node: Node, value: Int) {
        val first = flag
        val builder = target as StringBuilder
        if (first) {
            flag = false
        } else {
            builder.append(", ")
        }
        builder.append(value)
    }

    /**
     * Shows the biometric prompt, or the device-credential fallback, through an AuthFragment held
     * in target's FragmentManager under the BiometricFragment tag. Does nothing when target is
     * null or manager.L() returns true.
     */
    fun authenticate(promptInfo: PromptInfo) {
        val manager = target as FragmentManager?
        if (manager != null && !manager.L()) {
            var fragment = (target as FragmentManager).C("androidx.biometric.BiometricFragment") as AuthFragment?
            if (fragment == null) {
                val hostActivity = flag
                fragment = AuthFragment()
                val bundle = Bundle()
                bundle.putBoolean("host_activity", hostActivity)
                fragment.arguments = bundle
                val addManager = target as FragmentManager
                val transaction = BackStackRecord(addManager)
                transaction.c(0, fragment, "androidx.biometric.BiometricFragment", 1)
                transaction.e(true)
                val pendingManager = target as FragmentManager
                pendingManager.x(true)
                pendingManager.D()
            }
            val viewModel = fragment.viewModel
            viewModel.promptInfo = promptInfo
            val requested = promptInfo.authenticators
            // A value of 0 means no authenticators were given, so 255 is used. Example: requested
            // 0 gives 255, which never equals 15, so cryptoObject is set to null.
            val authenticators = if (requested == 0) 255 else requested
            val sdk = Build.VERSION.SDK_INT
            // A CryptoFactory object is created only below API 30 and only for exactly 15. Every
            // other case clears any earlier cryptoObject.
            if (sdk < 30 && authenticators == 15) {
                viewModel.cryptoObject = CryptoFactory.create()
            } else {
                viewModel.cryptoObject = null
            }
            // The text is cleared when device credentials are not used, so text from an earlier
            // call does not remain.
            if (fragment.usesDeviceCredential()) {
                fragment.viewModel.negativeButtonText = fragment.getString(R.string.confirm_device_credential_password)
            } else {
                fragment.viewModel.negativeButtonText = null
            }
            val context = fragment.context
            // Leaving this block normally and leaving it through return@checks both lead to the
            // fallback. Only the prompt paths return from the method.
            run checks@{
                // On API 29 without fingerprint, face or iris hardware, go straight to the fallback
                if (sdk == 29) {
                    val fingerprintArguments: BaseBundle = fragment.arguments!!
                    val fingerprintContext = fragment.context
                    // Each getBoolean uses a PackageManager feature check as its default when the
                    // key is absent, so fragment arguments can override the detected hardware.
                    if (!fingerprintArguments.getBoolean(
                            "has_fingerprint",
                            fingerprintContext != null && fingerprintContext.packageManager != null
                                    && FingerprintSupport.hasFingerprint(fingerprintContext.packageManager)
                        )
                    ) {
                        val faceArguments: BaseBundle = fragment.arguments!!
                        val faceContext = fragment.context
                        if (!faceArguments.getBoolean(
                                "has_face",
                                sdk >= 29 && faceContext != null && faceContext.packageManager != null
                                        && BiometricFeatures.hasFace(faceContext.packageManager)
                            )
                        ) {
                            val irisArguments: BaseBundle = fragment.arguments!!
                            val irisContext = fragment.context
                            if (!irisArguments.getBoolean(
                                    "has_iris",
                                    sdk >= 29 && irisContext != null && irisContext.packageManager != null
                                            && BiometricFeatures.hasIris(irisContext.packageManager)
                                )
                            ) {
                                return@checks
                            }
                        }
                    }
                }
                // The prompt is shown when device credentials are not used, or when
                // canAuthenticate(255) returns 0. Any other result falls through to the fallback.
                if (!fragment.usesDeviceCredential()
                    || AuthenticatorChecker(ServiceInjector(context, 2)).canAuthenticate(255) == 0
                ) {
                    if (fragment.viewModel.delayPrompt) {
                        // With delayPrompt set, the prompt is posted to the fragment's handler to
                        // run 600 ms later instead of being shown now.
                        fragment.handler.postDelayed(ShowPromptTask(fragment), 600L)
                        return
                    }
                    fragment.showPrompt()
                    return
                }
            }
            // fallbackRequested is set before showFallback runs.
            fragment.viewModel.fallbackRequested = true
            fragment.showFallback()
        }
    }

    /**
     * Applies insets to a view managed by the BottomSheetBehavior in target; padding holds the
     * view's initial relative padding. Top, left and right values come from the insets of type 7.
     * The insets of type 32 are used only for the bottom value stored when flag is set.
     */
    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat, padding: RelativePadding): WindowInsetsCompat {
        val impl = insets.impl
        val systemBars = impl.getInsets(7)
        val gestureInsets = impl.getInsets(32)
        val top = systemBars.top
        val behavior = target as BottomSheetBehavior<*>
        // The top inset is stored on every call, whatever the behavior's option fields hold.
        behavior.w = top
        val rtl = ViewUtils.isLayoutRtl(view)
        var paddingBottom = view.paddingBottom
        var paddingLeft = view.paddingLeft
        var paddingRight = view.paddingRight
        // When o is set, bottom padding becomes the bottom inset plus the initial bottom padding.
        // For example, an inset of 48 and an initial padding of 16 give 64.
        if (behavior.o) {
            val bottomInset = insets.bottomInset()
            behavior.v = bottomInset
            paddingBottom = bottomInset + padding.bottom
        }
        val left = systemBars.left
        if (behavior.p) {
            // In RTL the left side is the end, so end padding is used there. Example: RTL with
            // start 8, end 16 and a left inset of 24 gives paddingLeft 40.
            paddingLeft = (if (rtl) padding.end else padding.start) + left
        }
        val right = systemBars.right
        if (behavior.q) {
            paddingRight = (if (rtl) padding.start else padding.end) + right
        }
        // Assumes the layout params are MarginLayoutParams; the cast throws otherwise.
        val layoutParams = view.layoutParams as ViewGroup.MarginLayoutParams
        var changed = false
        if (behavior.s && layoutParams.leftMargin != left) {
            layoutParams.leftMargin = left
            changed = true
        }
        if (behavior.t && layoutParams.rightMargin != right) {
            layoutParams.rightMargin = right
            changed = true
        }
        if (behavior.u && layoutParams.topMargin != systemBars.top) {
            layoutParams.topMargin = systemBars.top
            changed = true
        }
        // Layout params are assigned back only when a margin changed, which avoids a layout
        // request on every insets pass.
        if (changed) {
            view.layoutParams = layoutParams
        }
        // Top padding is kept as it is; only left, right and bottom take values from the insets.
        view.setPadding(paddingLeft, view.paddingTop, paddingRight, paddingBottom)
        val handleGestureInsets = flag
        // With flag set, the mandatory gesture bottom inset goes to behavior.m. P() runs only if o
        // or flag is set.
        if (handleGestureInsets) {
            behavior.m = gestureInsets.bottom
        }
        if (behavior.o || handleGestureInsets) {
            behavior.P()
        }
        // The insets are returned as received, not consumed.
        return insets
    }

    /**
     * With flag set, registers a new RequestListener's completer in target's list and returns a
     * ComboCaptureCallback over the listener and the caller's callback. With flag clear, returns
     * callback unchanged.
     */
    fun wrapCaptureCallback(callback: CameraCaptureSession.CaptureCallback): CameraCaptureSession.CaptureCallback {
        if (flag) {
            val listener = RequestListener(3)
            val requests = target as MutableList<Any?>
            val holder = listener.completer as FutureCompleter
            // The holder joins the list before anything else happens, so combinedFuture and
            // cancelAll calls made afterwards include it.
            requests.add(holder)
            val description = "RequestListener $listener monitoring $this"
            val runnable = CallbackRunnable(this, listener, holder, 26)
            val executor = AuthCallback.executor()
            // Runnable is registered on the holder's future, to run on the executor from
            // AuthCallback.executor().
            holder.future.addListener(runnable, executor)
            val callbacks = Arrays.asList<CameraCaptureSession.CaptureCallback>(listener, callback)
            return ComboCaptureCallback(callbacks)
        }
        return callback
    }

    /**
     * Sets flag before forwarding, so producers that arrive later are closed by onMessages.
     */
    override fun onClosed(hasPartial: Boolean) {
        flag = true
        (target as DeframerListener).onClosed(hasPartial)
    }

    fun flagValue(): Boolean {
        return flag
    }

    override fun onProgress(count: Int) {
        (target as DeframerListener).onProgress(count)
    }

    /**
     * An empty list gives ImmediateFuture.EMPTY at once. Otherwise ListFuture gets a snapshot
     * copy, so entries added later are not included. Its result is transformed through
     * ProviderAdapter over SimpleFunction(17) and wrapped by FutureChains.nonCancellable.
     */
    fun combinedFuture(): ListenableFuture<*> {
        val requests = target as List<*>
        if (requests.isEmpty()) {
            return ImmediateFuture.EMPTY
        }
        val list = ArrayList<Any?>(requests)
        val listFuture = ListFuture(ArrayList<Any?>(list), false, AuthCallback.executor())
        val mapper = SimpleFunction(17)
        val executor = AuthCallback.executor()
        return FutureChains.nonCancellable(FutureChains.transform(listFuture, ProviderAdapter(mapper, 9), executor))
    }

    /**
     * Like onClosed, this sets flag before forwarding the failure.
     */
    override fun onFailed(e: Throwable) {
        flag = true
        (target as DeframerListener).onFailed(e)
    }

    /**
     * Requires non-null text and 0 <= count <= text.length, else throws IllegalArgumentException.
     * A checkRtl result of 0 gives true, 1 gives false, and any other value gives the default. For
     * example, a default of true and a result of 2 give true.
     */
    fun isRtl(count: Int, text: CharSequence?): Boolean {
        if (text == null || count < 0 || text.length - count < 0) {
            throw IllegalArgumentException()
        }
        val algorithm = target as TextDirectionAlgorithm?
        if (algorithm == null) {
            return flagValue()
        }
        val result = algorithm.checkRtl(count, text)
        return if (result != 0) (if (result != 1) flagValue() else false) else true
    }

    /**
     * A TimeoutException fails the completer. Every other failure completes it with an empty list,
     * so callers see no error.
     */
    override fun onFailure(e: Throwable) {
        val timedOut = e is TimeoutException
        val completer = target as CallbackToFutureAdapter.Completer<Any?>
        if (timedOut) {
            completer.setException(e)
        } else {
            completer.set(Collections.emptyList<Any?>())
        }
    }

    /**
     * Completes with a copy of the list. With flag set, every null entry is removed first, so [a,
     * null, b, null] becomes [a, b].
     */
    override fun onSuccess(result: Any?) {
        val list = result as List<*>
        val copy = ArrayList<Any?>(list)
        if (flag) {
            copy.removeAll(Collections.singleton(null))
        }
        (target as CallbackToFutureAdapter.Completer<Any?>).set(copy)
    }

    /**
     * Plays the raw beep resource once at volume 0.1 through a new MediaPlayer, using target as
     * the Context.
     */
    fun playSound() {
        val player = MediaPlayer()
        player.setAudioAttributes(AudioAttributes.Builder().setContentType(2).build())
        player.setOnCompletionListener(CompletionListener())
        player.setOnErrorListener(ErrorListener())
        try {
            val descriptor: AssetFileDescriptor = (target as Context).resources.openRawResourceFd(R.raw.beep)
            // The descriptor is closed in finally right after setDataSource, whether or not that
            // call succeeds.
            try {
                player.setDataSource(descriptor.fileDescriptor, descriptor.startOffset, descriptor.length)
            } finally {
                descriptor.close()
            }
            player.setVolume(0.1f, 0.1f)
            player.prepare()
            player.start()
        } catch (e: IOException) {
            player.reset()
            player.release()
        }
    }

    /**
     * Cancels each future with mayInterruptIfRunning true, working through a LinkedList snapshot
     * so target's list is not changed. A null entry makes requireNonNull throw, and the entries
     * after it stay uncancelled.
     */
    fun cancelAll() {
        val queue = LinkedList(target as List<*>)
        while (!queue.isEmpty()) {
            val future = queue.poll() as ListenableFuture<*>?
            Objects.requireNonNull(future)
            future!!.cancel(true)
        }
    }

    /**
     * Used to mark the beginning of a new block, such as an array or object.
     */
    open fun beginBlock() {
        // True marks that no element of the block has been written yet;
        // PrettyJsonWriter.beforeValue relies on this to skip the first newline.
        flag = true
    }

    /**
     * Called before each element; the pretty writer starts a new line
     * unless this is the first element of the block.
     */
    open fun beforeValue() {
        // The base writer writes nothing between elements; it only clears the first-element mark.
        flag = false
    }

    /**
     * Used to mark the ending of a block.
     */
    open fun endBlock() {}

    /**
     * Writes a space character in the pretty writer; does nothing here.
     */
    open fun writeSpace() {}

    /**
     * Starts a new element line; the pretty writer also writes the line break and indentation.
     */
    open fun writeNewline() {
        flag = false
    }

    /**
     * Writes a raw string to the Json string.
     */
    open fun writeRaw(value: String) {
        (target as JsonBuffer).append(value)
    }

    /**
     * Reserves one slot at the current position, stores the char there, then moves position
     * forward by one.
     */
    open fun writeChar(char: Char) {
        val buffer = target as JsonBuffer
        buffer.ensureCapacity(buffer.position, 1)
        (buffer.array as CharArray)[buffer.position++] = char
    }

    /**
     * Writes value in double quotes, escaped according to StringEscapes. The fast path reserves
     * value.length + 2, copies value after the opening quote and scans the copy. Example: "ab" at
     * position 10 puts quotes at 10 and 13, a at 11 and b at 12, and leaves position at 14.
     */
    open fun writeString(value: String) {
        val buffer = target as JsonBuffer
        val needed = value.length + 2
        buffer.ensureCapacity(buffer.position, needed)
        val chars = buffer.array as CharArray
        val quotePos = buffer.position
        val start = quotePos + 1
        chars[quotePos] = '"'
        val length = value.length
        value.toCharArray(chars, start, 0, length)
        val end = length + start
        var pos = start
        while (pos < end) {
            val ch = chars[pos]
            val markers = StringEscapes.ESCAPE_MARKERS
            // A character needs escaping only if its code is below the ESCAPE_MARKERS size and its
            // marker is non-zero. Characters with higher codes are copied unchanged.
            if (ch.code >= markers.size || markers[ch.code].toInt() == 0) {
                pos++
                continue
            }
            // A character needs escaping: rewrite the rest of the value, growing the buffer as needed
            val valueLength = value.length
            // Escapes make the output longer than the space reserved earlier, so capacity is
            // checked again before each character. Copying restarts at value index pos - start and
            // overwrites the tail already copied.
            for (index in pos - start until valueLength) {
                buffer.ensureCapacity(pos, 2)
                val c = value[index]
                val escapeMarkers = StringEscapes.ESCAPE_MARKERS
                val next: Int
                if (c.code < escapeMarkers.size) {
                    val marker = escapeMarkers[c.code]
                    if (marker.toInt() != 0) {
                        // Marker 1 means the replacement string is taken from ESCAPE_STRINGS.
                        if (marker.toInt() == 1) {
                            val escape = StringEscapes.ESCAPE_STRINGS[c.code]!!
                            buffer.ensureCapacity(pos, escape.length)
                            escape.toCharArray(buffer.array as CharArray, pos, 0, escape.length)
                            pos = escape.length + pos
                            buffer.position = pos
                            continue
                        }
                        // Any other non-zero marker is written as a backslash followed by the
                        // marker itself as a character.
                        val array = buffer.array as CharArray
                        array[pos] = '\\'
                        array[pos + 1] = marker.toInt().toChar()
                        pos += 2
                        buffer.position = pos
                        continue
                    }
                    (buffer.array as CharArray)[pos] = c
                    next = pos + 1
                } else {
                    (buffer.array as CharArray)[pos] = c
                    next = pos + 1
                }
                pos = next
            }
            // The closing quote goes after the rewritten tail, and position ends just past it.
            buffer.ensureCapacity(pos, 1)
            (buffer.array as CharArray)[pos] = '"'
            buffer.position = pos + 1
            return
        }
        // When nothing needed escaping, the copy already in place stays and only the closing quote
        // is added.
        chars[end] = '"'
        buffer.position = end + 1
    }

    /**
     * Numbers are written unquoted in their toString form. For example, writeInt(-42) appends -42.
     */
    open fun writeByte(value: Byte) {
        writeRaw(value.toString())
    }

    open fun writeShort(value: Short) {
        writeRaw(value.toString())
    }

    open fun writeInt(value: Int) {
        writeRaw(value.toString())
    }

    open fun writeLong(value: Long) {
        writeRaw(value.toString())
    }

    companion object {
        /**
         * Looks in the activity when useActivity is true and otherwise in the parent fragment. A
         * null activity also falls back to the parent fragment. Throws IllegalStateException when
         * neither exists.
         */
        @JvmStatic
        fun findViewModel(fragment: Fragment, useActivity: Boolean): AuthViewModel {
            var owner: ViewModelStoreOwner? = if (useActivity) fragment.activity else null
            if (owner == null) {
                owner = fragment.parentFragment
            }
            if (owner == null) {
                throw IllegalStateException("view model not found")
            }
            return ProviderAdapter(owner).get(AuthViewModel::class.java) as AuthViewModel
        }
    }
}
