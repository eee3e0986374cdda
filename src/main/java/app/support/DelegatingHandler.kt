/*
 * Lets a single class stand in for many unrelated callbacks, listeners and helpers: each instance
 * stores one delegate object and an integer kind, both set by whichever constructor built it.
 * Every method casts delegate to the type it needs and forwards to it, so a method only works on
 * an instance whose delegate has that type; otherwise the cast throws ClassCastException. Where
 * several roles share a method signature, as in toString, onSuccess and the Throwable onFailure,
 * kind picks the branch. The companion's buildCacheFileName feeds the cache methods, and
 * buildTraceRecord recurses through new instances built for each subtrace.
 */
package app.support

import ads.InterstitialCallback
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.emoji2.viewsintegration.EmojiEditTextHelper
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import cache.CacheDirProvider
import callbacks.CapturingCallback
import clock.TimeSource
import com.airbnb.lottie.network.FileExtension
import com.google.android.gms.tasks.OnCanceledListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.firebase.perf.metrics.Trace
import com.renvemex.authy.R
import com.renvemex.authy.ui.activities.MainActivity
import common.ClosableResource
import common.Texts
import compat.CompatUtils
import concurrent.FutureResult
import continuations.TaskContinuation
import core.Checks
import core.ValueConsumer
import coroutines.ContinuationRef
import correction.ErrorCorrector
import counters.MetricCounter
import crash.CrashController
import crash.TaskAwaiter
import crash.UncaughtExceptionTask
import crashsettings.SettingsProvider
import datastore.DataStoreApi
import delegates.WindowDelegate
import descriptors.TypeDescriptor
import fallback.FallbackHandler
import flows.DataStream
import functional.Transform2
import functions.ValueMapper
import futures.AsyncTransform
import futures.FutureHelpers
import futures.FutureListener
import com.google.zxing.common.reedsolomon.ReedSolomonException
import com.google.zxing.common.reedsolomon.GenericGF
import http.HeaderListBuilder
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.ArrayList
import java.util.Arrays
import java.util.Collections
import java.util.Objects
import java.util.WeakHashMap
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeoutException
import jsonconfig.FormatKey
import kotlin.reflect.KClass
import androidx.appcompat.view.menu.MenuPresenter
import androidx.appcompat.view.menu.MenuBuilder
import androidx.navigation.NavDestination
import androidx.navigation.NavController
import navbar.ItemSelectedListener
import navbar.NavigationMenuView
import net.ServerAddress
import observers.DataObserver
import org.chromium.support_lib_boundary.StaticsBoundaryInterface
import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface
import org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface
import org.json.JSONException
import org.json.JSONObject
import placeholders.SharedInstance
import records.SessionRecord
import records.TraceRecord
import records.TraceRecordBuilder
import remoteconfig.AdConfig
import com.google.zxing.ChecksumException
import sessions.SessionData
import settings.Settings
import settings.SettingsTransform
import transforms.SettingsV3Transform
import updates.UpdateBlock
import util.Values
import viewcompat.InsetsListener
import viewcompat.ViewTools
import viewcompat.WindowInsetsData
import viewmodel.EmptyExtras
import androidx.lifecycle.viewmodel.CreationExtras
import viewmodelfactory.DefaultFactory
import viewmodelprovider.ViewModelResolver
import workers.SerialTaskQueue

/**
 * One object serving many callback roles; [kind] selects the behaviour where roles share a method.
 */
class DelegatingHandler : AsyncTransform, DataObserver, FutureListener, ProviderFactory, InsetsListener, DataStoreApi, OnSuccessListener<Any?>, OnFailureListener, OnCanceledListener, MenuPresenter.Callback, MenuBuilder.Callback {

    /**
     * Closing a menu is handed to the window delegate; allMenusAreClosing is not consulted.
     */
    override fun onCloseMenu(
        menu: MenuBuilder,
        allMenusAreClosing: Boolean,
    ) {
        (delegate as WindowDelegate).closeMenu(menu)
    }

    override fun onMenuModeChange(
        menu: MenuBuilder,
    ) {
    }

    /**
     * Maps the three bottom navigation items to their destinations, using the NavController and
     * MainActivity held by the navigation view's listener; nothing is navigated when no listener
     * is set.
     */
    override fun onMenuItemSelected(
        menu: MenuBuilder,
        item: MenuItem,
    ): Boolean {
        var notSelected = false
        val navigationView = delegate as NavigationMenuView
        val listener: ItemSelectedListener? = navigationView.itemSelectedListener
        if (listener != null) {
            val selectedCallback = listener as CapturingCallback
            val navController = selectedCallback.first as NavController
            val activity = selectedCallback.second as MainActivity
            val itemId = item.itemId
            if (itemId == R.id.bottom_nav_home) {
                val destination: NavDestination? = navController.currentDestination
                // Navigation is skipped when the current destination already is the target, so
                // reselecting the tab does not navigate again; a null current destination still
                // navigates.
                if (destination == null || destination.id != R.id.fragmentHome) {
                    navController.navigate(R.id.fragmentHome, null)
                }
                MainActivity.maybeShowInterstitial(activity, InterstitialCallback(0))
            } else if (itemId == R.id.bottom_nav_tools) {
                val destination: NavDestination? = navController.currentDestination
                if (destination == null || destination.id != R.id.newToolsFragment) {
                    navController.navigate(R.id.newToolsFragment, null)
                }
                MainActivity.maybeShowInterstitial(activity, InterstitialCallback(0))
            } else if (itemId == R.id.bottom_nav_settings) {
                val destination: NavDestination? = navController.currentDestination
                if (destination == null || destination.id != R.id.settings_fragment) {
                    navController.navigate(R.id.settings_fragment, null)
                }
                // Home and tools always call maybeShowInterstitial after navigating, but settings
                // does so only when the current ad config's isSettingInterstitial flag is set.
                if (AdConfig.current.adsScreenControl.isSettingInterstitial) {
                    MainActivity.maybeShowInterstitial(activity, InterstitialCallback(0))
                }
            } else {
                notSelected = true
            }
        }
        return notSelected
    }

    /**
     * The mapping runs synchronously on the calling thread, and its value is wrapped in an already
     * completed future.
     */
    override fun apply(
        input: Any?,
    ): FutureResult {
        return FutureHelpers.completed((delegate as ValueMapper).map(input))
    }

    override fun accept(
        input: Any?,
    ) {
        (delegate as ValueConsumer).accept(input)
    }

    /**
     * Forwards the submenu to the window callback when one is present; the result is true whether
     * or not a callback existed.
     */
    override fun onOpenSubMenu(
        menu: MenuBuilder,
    ): Boolean {
        val callback = (delegate as WindowDelegate).window.callback
        if (callback != null) {
            callback.onMenuOpened(108, menu)
        }
        return true
    }

    override fun forwardCollect(
        transform: Transform2,
        continuation: ContinuationRef,
    ): Any? {
        // The incoming transform is wrapped in an UpdateBlock before the delegate store collects
        // with it, so the delegate never receives transform directly.
        val block = UpdateBlock(transform, null)
        val result = (delegate as DataStoreApi).forwardCollect(
            block,
            continuation,
        )
        return result
    }

    override fun getData(): DataStream {
        return (delegate as DataStoreApi).getData()
    }

    /**
     * Stores the insets on the toolbar layout only when it fits system windows, and stores null
     * otherwise.
     */
    override fun onApplyInsets(
        view: View,
        insets: WindowInsetsData,
    ): WindowInsetsData {
        val toolbarLayout = delegate as CollapsingToolbarLayout
        val animators: WeakHashMap<*, *> = ViewTools.animatorMap
        val lastInsets: WindowInsetsData?
        if (toolbarLayout.fitsSystemWindows) {
            lastInsets = insets
        } else {
            lastInsets = null
        }
        // Layout is requested only when the stored value changes, so repeated identical insets
        // cause no relayout; Objects.equals treats two nulls as equal.
        if (!Objects.equals(toolbarLayout.A, lastInsets)) {
            toolbarLayout.A = lastInsets
            toolbarLayout.requestLayout()
        }
        // The return value comes from consuming the incoming insets, not from the value stored on
        // the layout.
        return insets.impl.consumeInsets()
    }

    override fun getSupportedFeatures(): Array<String> {
        return (delegate as WebViewProviderFactoryBoundaryInterface).supportedFeatures
    }

    /**
     * Both the WebView provider here and the statics below come from the wrapped factory and pass
     * through CompatUtils.castTo with the target boundary interface before the Kotlin cast.
     */
    override fun createWebView(
        view: WebView,
    ): WebViewProviderBoundaryInterface {
        val webViewProvider = CompatUtils.castTo(
            WebViewProviderBoundaryInterface::class.java,
            (delegate as WebViewProviderFactoryBoundaryInterface).createWebView(view)
        )
        return webViewProvider as WebViewProviderBoundaryInterface
    }

    override fun getStatics(): StaticsBoundaryInterface {
        val statics = CompatUtils.castTo(
            StaticsBoundaryInterface::class.java,
            (delegate as WebViewProviderFactoryBoundaryInterface).statics
        )
        return statics as StaticsBoundaryInterface
    }

    /**
     * Converts the Trace delegate into a record holding its name, start time in microseconds,
     * duration, counter values, nested subtraces, attributes and sessions.
     */
    fun buildTraceRecord(): TraceRecord {
        val builder: TraceRecordBuilder = TraceRecord.newBuilder()
        builder.setName((delegate as Trace).name)
        builder.setClientStartTimeUs((delegate as Trace).startTime.micros)
        val trace = delegate as Trace
        // Duration is measured from the start timer against the end timer, in microseconds like the start
        // time.
        builder.setDurationUs(trace.startTime.getDurationMicros(trace.endTime))
        // Each counter is added under its name with the current value of its count.
        for (counter in ((delegate as Trace).counters.values as Collection<MetricCounter>)) {
            val counterName = counter.name
            builder.putCounter(counter.count.get(), counterName)
        }
        val subtraces = (delegate as Trace).subtraces
        if (!subtraces.isEmpty()) {
            // Each subtrace is wrapped in a fresh handler of kind 14 and converted by this same
            // method, so nested traces are recorded to any depth.
            for (subtrace in subtraces as ArrayList<Trace>) {
                builder.addSubtrace(DelegatingHandler(subtrace, 14).buildTraceRecord())
            }
        }
        builder.putAllAttributes((delegate as Trace).attributes)
        val sessionTrace = delegate as Trace
        // The session list is copied while holding its own monitor, skipping null entries, so
        // later changes to the trace's list do not reach the record.
        val sessionList = synchronized(sessionTrace.sessions) {
            val nonNullSessions = ArrayList<SessionData>()
            for (session in sessionTrace.sessions as List<SessionData?>) {
                if (session != null) {
                    nonNullSessions.add(session)
                }
            }
            Collections.unmodifiableList(nonNullSessions)
        }
        // When toRecords yields null, no sessions are added to the builder.
        val sessions: Array<SessionRecord>? = SessionData.toRecords(sessionList)
        if (sessions != null) {
            builder.addAllSessions(Arrays.asList(*sessions))
        }
        return builder.build() as TraceRecord
    }

    /**
     * Reads one interleaved block of data and check bytes starting at from, corrects it in place
     * and writes back only the data bytes. Mode 0 uses every byte, mode 1 the even offsets and
     * mode 2 the odd offsets.
     */
    @Throws(ChecksumException::class)
    fun decodeInterleaved(
        data: ByteArray,
        from: Int,
        length: Int,
        checkLength: Int,
        mode: Int,
    ) {
        // For example length 10 and checkLength 6 read 16 bytes; in mode 1 or 2 only every other
        // byte is used, so buf holds 8 values.
        val blockLength = length + checkLength
        val stride = if (mode == 0) 1 else 2
        val buf = IntArray(blockLength / stride)
        for (i in 0 until blockLength) {
            // With mode 2, offset 5 passes because 5 % 2 == 1 and lands in buf[2]; offset 4 is
            // skipped.
            if (mode == 0 || i % 2 == mode - 1) {
                buf[i / stride] = data[i + from].toInt() and 255
            }
        }
        // The corrector gets the number of check symbols for this block; a failed correction is
        // rethrown as the shared ChecksumException instance.
        try {
            (delegate as ErrorCorrector).correct(checkLength / stride, buf)
        } catch (e: ReedSolomonException) {
            throw ChecksumException.getChecksumInstance()
        }
        // Only the first length offsets are written back, so the check bytes in data stay as they
        // were.
        var i = 0
        while (i < length) {
            if (mode == 0 || i % 2 == mode - 1) {
                data[i + from] = buf[i / stride].toByte()
            }
            i = i + 1
        }
    }

    /**
     * Goes through the Kotlin class so that both overloads share one key scheme.
     */
    fun getViewModel(
        modelClass: Class<*>,
    ): ViewModel {
        return getViewModelForKClass(modelClass.kotlin)
    }

    fun getViewModelForKClass(
        modelClass: KClass<*>,
    ): ViewModel {
        val canonicalName = modelClass.qualifiedName
        if (canonicalName != null) {
            // For a class com.example.Model the key is this prefix followed by com.example.Model,
            // so every request for the same class uses the same key.
            val key = "androidx.lifecycle.ViewModelProvider.DefaultKey:" + canonicalName
            return (delegate as ViewModelResolver).resolve(modelClass, key)
        }
        // qualifiedName is null for local and anonymous classes, so they cannot be looked up.
        throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")
    }

    /**
     * Two-level lookup: delegate maps a descriptor to an inner map keyed by format; the result is
     * null when either level has no entry.
     */
    fun lookupSerializer(
        descriptor: TypeDescriptor,
        type: FormatKey,
    ): Any? {
        val map = (delegate as ConcurrentHashMap<Any, Any>).get(
            descriptor
        ) as Map<Any?, Any?>?
        return map?.get(type)
    }

    /**
     * Cancellation, either failure overload taking Exception and, outside kinds 1 and 2, success
     * all count the latch down, so a waiter is released by whichever outcome arrives first.
     */
    override fun onCanceled() {
        (delegate as CountDownLatch).countDown()
    }

    override fun onFailure(
        e: Exception,
    ) {
        (delegate as CountDownLatch).countDown()
    }

    /**
     * For kind 10 the delegate is the flat header array from the header constructor, printed one
     * name-value pair per line; every other kind uses the default toString.
     */
    override fun toString(): String {
        if (this.kind != 10) {
            return super.toString()
        } else {
            var i: Int
            var value: String?
            val sb = StringBuilder()
            val namesAndValues = delegate as Array<String?>
            // Pairs are counted by halving the size, so ["Host", "a", "Accept", "b"] prints "Host:
            // a" and "Accept: b" lines, and a trailing odd element is not printed.
            val length = namesAndValues.size / 2
            i = 0
            while (i < length) {
                val name: String?
                val nameIndex = i * 2
                if (nameIndex >= 0 && nameIndex < namesAndValues.size) {
                    name = namesAndValues[nameIndex]
                } else {
                    name = null
                }
                sb.append(name)
                sb.append(": ")
                val valueIndex = nameIndex + 1
                if (valueIndex >= 0 && valueIndex < namesAndValues.size) {
                    value = namesAndValues[valueIndex]
                } else {
                    value = null
                }
                sb.append(value)
                sb.append("\n")
                i = i + 1
            }
            return sb.toString()
        }
    }

    /**
     * Returns the network cache directory under the app's cache dir, deleting a plain file of the
     * same name first so that mkdirs can create the directory.
     */
    fun getCacheDirectory(): File {
        val provider = delegate as CacheDirProvider
        val file = File(provider.appContext.cacheDir, "lottie_network_cache")
        if (file.isFile) {
            file.delete()
        }
        if (!file.exists()) {
            file.mkdirs()
        }
        return file
    }

    /**
     * Probes the final, non-temporary names in the order JSON, ZIP, GZIP and returns the first
     * that exists, or null when none does.
     */
    fun findCachedFile(
        url: String,
    ): File? {
        val jsonFile = File(getCacheDirectory(), buildCacheFileName(url, FileExtension.JSON, false))
        if (jsonFile.exists()) {
            return jsonFile
        }
        val zipFile = File(getCacheDirectory(), buildCacheFileName(url, FileExtension.ZIP, false))
        if (zipFile.exists()) {
            return zipFile
        }
        val gzipFile = File(getCacheDirectory(), buildCacheFileName(url, FileExtension.GZIP, false))
        if (gzipFile.exists()) {
            return gzipFile
        }
        return null
    }

    /**
     * Copies the stream into a file named with the temporary flag set, so it differs from the
     * names findCachedFile probes; use closes both streams even when reading or writing throws.
     */
    @Throws(IOException::class)
    fun writeCacheFile(
        url: String,
        inputStream: InputStream,
        fileType: FileExtension,
    ): File {
        val fileName = buildCacheFileName(url, fileType, true)
        val file = File(getCacheDirectory(), fileName)
        inputStream.use { input ->
            FileOutputStream(file).use { output ->
                val buffer = ByteArray(1024)
                while (true) {
                    val read = input.read(buffer)
                    // read returns -1 only at end of stream, and a zero-length read just loops
                    // again.
                    if (read == -1) {
                        break
                    }
                    output.write(buffer, 0, read)
                }
                output.flush()
            }
        }
        return file
    }

    /**
     * The port comes from the scheme's ordinal: 0 gives 443, 1 gives 80, and any other ordinal
     * throws AssertionError naming the scheme.
     */
    fun getPort(): Int {
        val address = delegate as ServerAddress
        val scheme = address.scheme
        val ordinal = Values.ordinal(scheme)
        return if (ordinal != 0) {
            if (ordinal != 1) {
                val unhandledScheme = address.scheme
                val sb = StringBuilder()
                sb.append(Texts.nameOf(unhandledScheme))
                sb.append(" not handled")
                val message = sb.toString()
                throw AssertionError(message)
            } else {
                80
            }
        } else 443
    }

    /**
     * Errors from the observed source are only logged, not rethrown.
     */
    override fun onError(
        e: Throwable,
    ) {
        CompatUtils.logError("ObserverToConsumerAdapter", "Unexpected error in Observable", e)
    }

    private fun ignoreFailure(e: Throwable) {
    }

    /**
     * Only kind 1 reacts, by closing its resource; every other kind ignores the failure.
     */
    override fun onFailure(
        e: Throwable,
    ) {
        if (this.kind != 1) {
        } else {
            (delegate as ClosableResource).close()
        }
    }

    /**
     * Kind 1 ignores the result, kind 2 runs its Runnable, and every other kind counts down its
     * latch; the result value itself is never used.
     */
    override fun onSuccess(
        result: Any?,
    ) {
        if (this.kind != 1 && this.kind != 2) {
            (delegate as CountDownLatch).countDown()
        } else if (this.kind != 1) {
            val d = result as Void?
            (delegate as Runnable).run()
        } else {
            val d2 = result as Void?
        }
    }

    /**
     * Handles a crash while holding the controller's monitor, so two threads crashing at once are
     * processed one after the other.
     */
    fun handleUncaughtException(
        settingsProvider: SettingsProvider,
        thread: Thread,
        e: Throwable,
    ) {
        val controller = delegate as CrashController
        synchronized(controller) {
            val builder = StringBuilder()
            builder.append("Handling uncaught exception \"")
            builder.append(e)
            builder.append("\" from thread ")
            builder.append(thread.name)
            val message = builder.toString()
            if (0 != 0) {
                Log.d("FirebaseCrashlytics", message, null)
            }
            val timeNowMillis = System.currentTimeMillis()
            val queue: SerialTaskQueue = controller.workers.queue
            val exceptionTask = UncaughtExceptionTask(
                controller,
                timeNowMillis,
                e,
                thread,
                settingsProvider
            )
            // The task is chained onto the queue's tail under the queue lock, so it starts only
            // after the previously queued task, and the tail then points at the newest task.
            val task = synchronized(queue.lock) {
                queue.tail = queue.tail.continueWithTask(queue.executor, TaskContinuation(
                    exceptionTask,
                    21
                ))
                queue.tail
            }
            // The crashing thread waits for the queued task; a timeout or any other exception is
            // logged rather than propagated.
            try {
                TaskAwaiter.await(task)
            } catch (unused: TimeoutException) {
                Log.e(
                    "FirebaseCrashlytics", "Cannot send reports. Timed out while fetching settings.", null
                )
            } catch (e2: java.lang.Exception) {
                Log.e("FirebaseCrashlytics", "Error handling uncaught exception", e2)
            }
        }
    }

    /**
     * Picks the parser from settings_version: only version 3 gets SettingsV3Transform, while any
     * other value logs and uses a FallbackHandler of kind 10; a missing key makes getInt throw
     * JSONException.
     */
    @Throws(JSONException::class)
    fun parseSettings(
        jsonObject: JSONObject,
    ): Settings {
        val settingsVersion = jsonObject.getInt("settings_version")
        val transform: SettingsTransform = if (settingsVersion != 3) {
            Log.e(
                "FirebaseCrashlytics",
                "Could not determine SettingsJsonTransform for settings version " + settingsVersion +
                    ". Using default settings values.",
                null
            )
            FallbackHandler(10)
        } else {
            SettingsV3Transform()
        }
        return transform.transform(
            delegate as TimeSource,
            jsonObject
        )
    }

    /**
     * Copies the builder's flat name/value list into an array for the kind 10 branch of toString.
     */
    constructor(
        headers: HeaderListBuilder,
    ) {
        this.kind = 10
        this.delegate = (headers.namesAndValues as ArrayList<String>).toTypedArray()
    }

    /**
     * Kind 20 wraps the EditText in an EmojiEditTextHelper as the delegate.
     */
    constructor(editText: EditText) {
        this.kind = 20
        Checks.requireNonNull(editText, "editText cannot be null")
        this.delegate = EmojiEditTextHelper(editText)
    }

    constructor(adHostView: ConstraintLayout, view: AppCompatImageView) {
        this.kind = 27
        this.delegate = view
    }

    /**
     * Kind 23 stores a ViewModelResolver over the given store, factory and default extras, which
     * getViewModelForKClass resolves through.
     */
    constructor(
        store: ViewModelStore,
        factory: ViewModelProvider.Factory,
        defaultCreationExtras: CreationExtras,
    ) {
        this.kind = 23
        this.delegate = ViewModelResolver(store, factory, defaultCreationExtras)
    }

    /**
     * Takes the factory and extras from the owner when it provides defaults, and otherwise uses
     * DefaultFactory and EmptyExtras.
     */
    constructor(owner: ViewModelStoreOwner) : this(
        owner.viewModelStore,
        if (owner is HasDefaultViewModelProviderFactory) {
            owner.defaultViewModelProviderFactory
        } else {
            DefaultFactory.INSTANCE
        },
        if (owner is HasDefaultViewModelProviderFactory) {
            owner.defaultViewModelCreationExtras
        } else {
            EmptyExtras.INSTANCE
        },
    )

    /**
     * Uses the given factory but still takes default extras from the owner when it offers them.
     */
    constructor(owner: ViewModelStoreOwner, factory: ViewModelProvider.Factory) : this(
        owner.viewModelStore,
        factory,
        if (owner is HasDefaultViewModelProviderFactory) {
            owner.defaultViewModelCreationExtras
        } else {
            EmptyExtras.INSTANCE
        },
    )

    /**
     * Stores any value with a caller-chosen kind, as buildTraceRecord does for subtraces with kind
     * 14.
     */
    constructor(value: Any, kind: Int) {
        this.kind = kind
        this.delegate = value
    }

    /**
     * Builds its own delegate from kind: 6 takes SharedInstance.instance, 12 an ErrorCorrector, 22
     * a CountDownLatch with count 1, and any other kind an empty ConcurrentHashMap with initial
     * capacity 16.
     */
    constructor(kind: Int) {
        val value: Any
        this.kind = kind
        value = if (kind != 6) {
            if (kind == 12) {
                ErrorCorrector(GenericGF.MAXICODE_FIELD_64, 8)
            } else if (kind != 22) {
                ConcurrentHashMap<Any, Any>(16)
            } else {
                CountDownLatch(1)
            }
        } else {
            SharedInstance.instance
        }
        this.delegate = value
    }

    /**
     * Set once by the constructor; each method casts it to the type that method expects.
     */
    val delegate: Any

    /**
     * Mutable, so assigning it later changes which branch toString, onSuccess and onFailure take.
     */
    var kind: Int

    companion object {
        /**
         * Builds the cache file name from the URL, file type and temporary flag; findCachedFile
         * and writeCacheFile both call it, so their names stay consistent.
         */
        @JvmStatic
        fun buildCacheFileName(
            url: String,
            fileType: FileExtension,
            temporary: Boolean,
        ): String {
            var extension = fileType.extension
            if (temporary) {
                extension = Values.concat(".temp", extension)
            }
            var key = url.replace(Regex("\\W+"), "")
            // keeps the whole file name within the file system's length limit
            val maxLength = 242 - extension.length
            // An overlong key is replaced by the 32-character hex MD5 of the stripped key, or
            // truncated to maxLength if MD5 is unavailable; with a 5-character extension, keys
            // over 237 characters take this path.
            if (key.length > maxLength) {
                val digest: MessageDigest
                try {
                    digest = MessageDigest.getInstance("MD5")
                } catch (e: NoSuchAlgorithmException) {
                    key = key.substring(0, maxLength)
                    return Texts.join3("lottie_cache_", key, extension)
                }
                val hash = digest.digest(key.toByteArray())
                val builder = StringBuilder()
                for (b in hash) {
                    // %02x on a negative byte formats its unsigned value, so -1 becomes ff and
                    // every byte adds exactly two hex digits.
                    builder.append(String.format("%02x", b))
                }
                key = builder.toString()
            }
            return Texts.join3("lottie_cache_", key, extension)
        }
    }
}
