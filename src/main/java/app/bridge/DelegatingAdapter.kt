/*
 * Implements many unrelated callback, provider and reader interfaces in one class. The interfaces
 * cover camera image readers and use-case configs, a transport listener, a WebView message
 * listener, ad view-state walkers, menu, inset and swipe callbacks, manifest-based session
 * settings, Lottie values, a gzip byte reader, camera quirk lists and a Data Matrix decoder. Each
 * constructor stores a kind tag and a backing object in delegate. Most methods cast delegate to
 * the one type they need and forward to it or read from it, so a method works only on an instance
 * built with a matching delegate. A few methods do their own work and keep any state on the
 * delegate object: decode, the two ad-session root walkers, the gzip readers and the token-refresh
 * failure handler.
 */
package app.bridge

import camera.ForwardingImageListener

import camera.CloseableImageReader
import camera.ImageProxy
import camera.SettableImageProxy

import datamatrix.ECBlocks

import rpc.Status

import camera.TagBundle
import camera.UseCaseConfigBuilder
import camera.UseCaseConfig
import camera.CaptureType
import camera.Config
import camera.OnImageAvailableListener
import camera.ImageReaderProxy
import camera.MutableConfig
import camera.MutableOptionsBundle
import camera.OptionsBundle
import camera.ReadableConfig

import rpc.ManagedChannel
import rpc.TransportListener
import rpc.GzipInflatingBuffer

import camera.FutureCallback

import correction.DecoderOrMessagePort
import crash.ControllerContinuation

import emoji.EmojiTextViewHelper

import lottie.PathKeyframeAnimation


import android.app.UiModeManager
import android.content.Context
import android.graphics.Typeface
import android.media.Image
import android.net.Uri
import android.os.BaseBundle
import android.os.Bundle
import android.util.Log
import android.util.Size
import android.view.Surface
import android.view.View
import android.view.ViewParent
import android.view.Window
import android.webkit.WebView
import android.widget.TextView

import androidx.appcompat.view.menu.MenuBuilder
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import fontcallbacks.TextAppearanceFontCallback

import com.google.android.gms.common.logging.Logger
import com.google.android.gms.common.util.DefaultClock
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.android.material.behavior.SwipeDismissBehavior
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.firebase.FirebaseException

import session.SettingsProvider

import com.airbnb.lottie.value.Keyframe
import com.google.zxing.ChecksumException
import com.google.zxing.FormatException
import com.google.zxing.common.BitMatrix
import com.google.zxing.common.BitSource
import com.google.zxing.common.DecoderResult
import com.google.zxing.common.reedsolomon.GenericGF
import com.google.zxing.common.reedsolomon.ReedSolomonException
import delegates.PanelFeatureState
import delegates.AppCompatDelegateImpl


import java.io.UnsupportedEncodingException
import java.lang.reflect.InvocationHandler
import java.nio.ByteBuffer
import java.util.Collections
import java.util.IdentityHashMap
import java.util.UUID
import java.util.WeakHashMap
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicInteger
import java.util.zip.CRC32

import kotlin.time.DurationUnit
import androidx.appcompat.view.menu.MenuPresenter

import components.ComponentKey
import components.ComponentEntry

import org.chromium.support_lib_boundary.IsomorphicObjectBoundaryInterface
import org.chromium.support_lib_boundary.JsReplyProxyBoundaryInterface
import org.chromium.support_lib_boundary.WebMessageBoundaryInterface
import org.chromium.support_lib_boundary.WebMessageListenerBoundaryInterface
import org.chromium.support_lib_boundary.WebMessagePayloadBoundaryInterface
import org.chromium.support_lib_boundary.WebMessagePortBoundaryInterface
import org.json.JSONException
import org.json.JSONObject

import util.EnumOrdinals

import coreview.ViewPropertyAnimators

import coreview.AccessibilityViewCommand

class DelegatingAdapter : ReadableConfig, FutureCallback<Any?>, ImageReaderProxy, TransportListener, CallbackToFutureAdapter.Resolver<Any?>, WebMessageListenerBoundaryInterface, OnFailureListener, omsdk.ViewStateBuilder,
    UseCaseConfigBuilder, AccessibilityViewCommand, OnApplyWindowInsetsListener, SuccessContinuation<Any?, Any?>, omsdkcopy.ViewStateBuilder, TextAppearanceFontCallback, lottie.AnimatableValue, SettingsProvider, MenuPresenter.Callback {

    /**
     * Tag set by the constructors: fixed values 0, 5, 16, 21 and 27, or whatever the caller
     * passes. Only a() reads it, where 15 selects one of two pairs of logging and UI-mode helpers.
     */
    @JvmField
    val kind: Int

    /**
     * Backing object whose runtime type must match the interface method being called; a mismatch
     * shows up as a failed cast at call time, not at construction. The gzip readers,
     * attachCompleter and the token-refresh handler change state on the object it refers to.
     */
    @JvmField
    var delegate: Any?

    constructor(kind: Int) {
        this.kind = kind
        // Kind 12 builds the decoder object that decode later hands each Reed-Solomon block to.
        // Kind 13 starts a counter at zero, and kind 19 shares one singleton. Any other kind
        // leaves delegate null, so a method that casts it will throw.
        delegate = when (kind) {
            12 -> DecoderOrMessagePort(GenericGF.DATA_MATRIX_FIELD_256, 8)
            13 -> AtomicInteger(0)
            19 -> placeholders.SharedSingleton.instance
            else -> null
        }
    }

    /**
     * Prepares a stream-sharing use-case config in place and tags it with kind 16. A preset target
     * class other than StreamSharing is rejected; then the capture type and target class are
     * written, and a target name is added only if none exists.
     */
    constructor(config: MutableOptionsBundle) {
        kind = 16
        delegate = config
        var nameOption: Any? = null
        var targetClassOption: Any? = null
        // retrieveOption throws IllegalArgumentException for an absent option, so the catch turns
        // "not set" into a null value.
        try {
            targetClassOption = config.retrieveOption(camera.TargetConfig.OPTION_TARGET_CLASS)
        } catch (e: IllegalArgumentException) {
            // option not set
        }
        val targetClass = targetClassOption as Class<*>?
        if (targetClass != null && targetClass != camera.StreamSharing::class.java) {
            // The check runs before any option is written, so a rejected bundle is left unchanged.
            throw IllegalArgumentException("Invalid target class configuration for $this: $targetClass")
        }
        val captureType = CaptureType.STREAM_SHARING
        (delegate as MutableOptionsBundle).insertOption(UseCaseConfig.OPTION_CAPTURE_TYPE, captureType)
        val options = delegate as MutableOptionsBundle
        options.insertOption(camera.TargetConfig.OPTION_TARGET_CLASS, camera.StreamSharing::class.java)
        try {
            nameOption = options.retrieveOption(camera.TargetConfig.OPTION_TARGET_NAME)
        } catch (e: IllegalArgumentException) {
            // option not set
        }
        // A caller-supplied name is kept. Otherwise the name is the canonical class name, a dash
        // and a random UUID, for example "camera.StreamSharing-" followed by the UUID, so two
        // configs built here get different names.
        if (nameOption == null) {
            val name = camera.StreamSharing::class.java.canonicalName + "-" + UUID.randomUUID()
            options.insertOption(camera.TargetConfig.OPTION_TARGET_NAME, name)
        }
    }

    constructor(context: Context) {
        kind = 27
        // Flag 128 is PackageManager.GET_META_DATA, which is needed for metaData to be filled. An
        // app without manifest meta-data yields null, replaced by Bundle.EMPTY, so the settings
        // getters return null instead of failing.
        val metaData = context.packageManager.getApplicationInfo(context.packageName, 128).metaData
        delegate = metaData ?: Bundle.EMPTY
    }

    constructor(textView: TextView?) {
        kind = 21
        // Fails at construction with the given message when textView is null, before the helper is
        // built.
        core.Preconditions.checkNotNull(textView, "textView cannot be null")
        delegate = EmojiTextViewHelper(textView)
    }

    /**
     * Pairs any delegate with any kind; nothing here checks that the two match the methods called
     * later.
     */
    constructor(delegate: Any?, kind: Int) {
        this.kind = kind
        this.delegate = delegate
    }

    constructor(list: List<*>) {
        kind = 5
        // ArrayList(list) copies the elements, so later changes to the caller's list are not seen
        // by contains, get or quirkNames.
        delegate = ArrayList<Any?>(list)
    }

    constructor(set: Set<*>) {
        kind = 0
        // Kind 0 with a fresh HashMap as delegate; an empty set leaves the map empty.
        delegate = HashMap<Any?, Any?>()
        for (entry in set as Set<ComponentEntry>) {
            val map = delegate as HashMap<Any?, Any?>
            map.put(ComponentKey::class.java, entry.value)
        }
    }

    /**
     * Does nothing beyond the state check; checkState throws with the given message when the flag
     * read through G is false.
     */
    override fun transportShutdown(status: Status?) {
        core.Preconditions.checkState("Channel must have been shut down", (delegate as ManagedChannel).G.get())
    }

    /**
     * No work is done when the transport becomes ready.
     */
    override fun transportReady() {
    }

    /**
     * Reads from the manifest meta-data bundle stored by the Context constructor. It returns null
     * when the key is absent, so callers can tell "not configured" apart from a rate of 0.0.
     */
    override fun samplingRate(): Double? {
        val bundle: BaseBundle = delegate as Bundle
        return if (bundle.containsKey("firebase_sessions_sampling_rate")) bundle.getDouble("firebase_sessions_sampling_rate") else null
    }

    /**
     * Rebuilds the edge-to-edge callback on every inset dispatch. The previous callback is first
     * removed from the behavior's W list, so callbacks built from older insets do not pile up. The
     * new one is added only if the list does not already hold it. The insets are returned
     * unchanged, so this listener does not consume them.
     */
    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val dialog = delegate as bottomsheet.BottomSheetDialogFields
        val previousCallback = dialog.edgeToEdgeCallback
        if (previousCallback != null) {
            dialog.behavior.W.remove(previousCallback)
        }
        val edgeToEdgeCallback = bottomsheet.EdgeToEdgeCallback(dialog.edgeToEdgeEnabled, insets)
        dialog.edgeToEdgeCallback = edgeToEdgeCallback
        edgeToEdgeCallback.setWindow(dialog.window)
        val behavior: BottomSheetBehavior<*> = dialog.behavior
        val callback = dialog.edgeToEdgeCallback
        val callbacks = behavior.W
        if (!callbacks.contains(callback)) {
            callbacks.add(callback)
        }
        return insets
    }

    /**
     * Runs the same check as transportShutdown first, so none of the channel fields or calls below
     * are touched unless it passes. It then sets I, calls E(false) and the static y and z, in that
     * order.
     */
    override fun transportTerminated() {
        val channel = delegate as ManagedChannel
        core.Preconditions.checkState("Channel must have been shut down", channel.G.get())
        channel.I = true
        channel.E(false)
        ManagedChannel.y(channel)
        ManagedChannel.z(channel)
    }

    /**
     * Pure pass-through to the wrapped reader; the same holds for Z, o, getWidth, getHeight, r and
     * close below.
     */
    override fun J(): Surface? {
        return (delegate as ImageReaderProxy).J()
    }

    /**
     * The bundle-backed settings have nothing to refresh, so this completes at once with Unit.
     */
    override fun updateSettings(continuation: coroutines.CoroutineContinuation?): Any? {
        return Unit
    }

    /**
     * Picks a point animation when the first keyframe is static and a path animation otherwise. An
     * empty keyframe list makes get(0) throw IndexOutOfBoundsException.
     */
    override fun createAnimation(): lottie.BaseKeyframeAnimation {
        val keyframes = delegate as List<*>
        if ((keyframes.get(0) as Keyframe<*>).isStatic()) {
            return lottie.PointKeyframeAnimation(keyframes, 1)
        }
        return PathKeyframeAnimation(keyframes)
    }

    override fun getKeyframes(): List<*>? {
        return delegate as List<*>
    }

    /**
     * Returns the argument unchanged.
     */
    override fun O(value: camera.b_2?): camera.b_2? {
        return value
    }

    /**
     * True only for exactly one keyframe that is itself static. An empty list yields false without
     * reaching get(0), because the size test is evaluated first.
     */
    override fun isStatic(): Boolean {
        val keyframes = delegate as List<*>
        return keyframes.size == 1 && (keyframes.get(0) as Keyframe<*>).isStatic()
    }

    /**
     * Forwards the in-use flag for the channel's E to Z.updateObjectInUse.
     */
    override fun transportInUse(inUse: Boolean) {
        val channel = delegate as ManagedChannel
        channel.Z.updateObjectInUse(channel.E, inUse)
    }

    /**
     * Matches subclasses too, through isAssignableFrom, unlike get below, which needs the exact
     * class. A null quirkClass throws on the first element but returns false for an empty list.
     */
    fun contains(quirkClass: Class<*>?): Boolean {
        for (quirk in delegate as ArrayList<camera.Quirk>) {
            if (quirkClass!!.isAssignableFrom(quirk.javaClass)) {
                return true
            }
        }
        return false
    }

    /**
     * Wraps the caller's listener in a ForwardingImageListener built with this adapter before
     * handing it and the unchanged executor to the delegate's U.
     */
    override fun U(listener: OnImageAvailableListener?, executor: Executor?) {
        val wrappedListener = ForwardingImageListener(4, this, listener)
        (delegate as ImageReaderProxy).U(wrappedListener, executor)
    }

    /**
     * Reads the codewords from the symbol, de-interleaves and error-corrects the blocks
     * and decodes the resulting data into text and byte segments.
     */
    @Throws(ChecksumException::class, FormatException::class)
    fun decode(bits: BitMatrix?): DecoderResult {
        // The parser supplies the version, the mapping matrix and single-module reads; all
        // codeword placement below works in mapping-matrix rows and columns.
        val parser = datamatrix.BitMatrixParser(bits)
        val version = parser.version as datamatrix.Version
        val totalCodewords = version.totalCodewords
        val codewords = ByteArray(totalCodewords)
        val mapping = parser.mappingBitMatrix as BitMatrix
        val numRows = mapping.height
        // The placement walk starts at row 4, column 0. Each corner flag lets its special pattern
        // be read at most once per decode.
        var column = 0
        var corner1Read = false
        var resultOffset = 0
        var corner2Read = false
        var corner3Read = false
        var corner4Read = false
        var row = 4
        var numColumns: Int
        // Each pass reads one corner codeword or runs one up-right plus one down-left diagonal
        // sweep. The walk ends only when row and column have both passed the matrix edges.
        do {
            numColumns = mapping.width
            // Corner 1 fires when the walk reaches row numRows at column 0. Its eight bits are
            // packed most significant first by shifting left before each OR. Read in order,
            // modules 1,0,1,1,0,0,0,1 give binary 10110001 = 177.
            if (row == numRows && column == 0 && !corner1Read) {
                val lastRow = numRows - 1
                var value = (if (parser.readModule(lastRow, 0, numRows, numColumns)) 1 else 0) shl 1
                if (parser.readModule(lastRow, 1, numRows, numColumns)) {
                    value = value or 1
                }
                value = value shl 1
                if (parser.readModule(lastRow, 2, numRows, numColumns)) {
                    value = value or 1
                }
                value = value shl 1
                if (parser.readModule(0, numColumns - 2, numRows, numColumns)) {
                    value = value or 1
                }
                value = value shl 1
                val lastColumn = numColumns - 1
                if (parser.readModule(0, lastColumn, numRows, numColumns)) {
                    value = value or 1
                }
                value = value shl 1
                if (parser.readModule(1, lastColumn, numRows, numColumns)) {
                    value = value or 1
                }
                value = value shl 1
                if (parser.readModule(2, lastColumn, numRows, numColumns)) {
                    value = value or 1
                }
                value = value shl 1
                if (parser.readModule(3, lastColumn, numRows, numColumns)) {
                    value = value or 1
                }
                // After any corner pattern the walk takes one ordinary diagonal step, two rows up
                // and two columns right, so the following sweep resumes from the right place.
                codewords[resultOffset] = value.toByte()
                row -= 2
                column += 2
                resultOffset++
                corner1Read = true
            } else {
                val secondLastRow = numRows - 2
                // Corner 2 applies only when numColumns is not a multiple of 4 and the walk sits
                // at row numRows-2, column 0. For example, 10 columns pass the test, since 10 and
                // 3 is 2.
                if (row == secondLastRow && column == 0 && (numColumns and 3) != 0 && !corner2Read) {
                    var value = (if (parser.readModule(numRows - 3, 0, numRows, numColumns)) 1 else 0) shl 1
                    if (parser.readModule(secondLastRow, 0, numRows, numColumns)) {
                        value = value or 1
                    }
                    value = value shl 1
                    if (parser.readModule(numRows - 1, 0, numRows, numColumns)) {
                        value = value or 1
                    }
                    value = value shl 1
                    if (parser.readModule(0, numColumns - 4, numRows, numColumns)) {
                        value = value or 1
                    }
                    value = value shl 1
                    if (parser.readModule(0, numColumns - 3, numRows, numColumns)) {
                        value = value or 1
                    }
                    value = value shl 1
                    if (parser.readModule(0, numColumns - 2, numRows, numColumns)) {
                        value = value or 1
                    }
                    value = value shl 1
                    val lastColumn = numColumns - 1
                    if (parser.readModule(0, lastColumn, numRows, numColumns)) {
                        value = value or 1
                    }
                    value = value shl 1
                    if (parser.readModule(1, lastColumn, numRows, numColumns)) {
                        value = value or 1
                    }
                    codewords[resultOffset] = value.toByte()
                    row -= 2
                    column += 2
                    resultOffset++
                    corner2Read = true
                } else if (row == numRows + 4 && column == 2 && (numColumns and 7) == 0 && !corner3Read) {
                    val lastRow = numRows - 1
                    var value = (if (parser.readModule(lastRow, 0, numRows, numColumns)) 1 else 0) shl 1
                    val lastColumn = numColumns - 1
                    if (parser.readModule(lastRow, lastColumn, numRows, numColumns)) {
                        value = value or 1
                    }
                    value = value shl 1
                    val thirdLastColumn = numColumns - 3
                    if (parser.readModule(0, thirdLastColumn, numRows, numColumns)) {
                        value = value or 1
                    }
                    value = value shl 1
                    val secondLastColumn = numColumns - 2
                    if (parser.readModule(0, secondLastColumn, numRows, numColumns)) {
                        value = value or 1
                    }
                    value = value shl 1
                    if (parser.readModule(0, lastColumn, numRows, numColumns)) {
                        value = value or 1
                    }
                    value = value shl 1
                    if (parser.readModule(1, thirdLastColumn, numRows, numColumns)) {
                        value = value or 1
                    }
                    value = value shl 1
                    if (parser.readModule(1, secondLastColumn, numRows, numColumns)) {
                        value = value or 1
                    }
                    value = value shl 1
                    if (parser.readModule(1, lastColumn, numRows, numColumns)) {
                        value = value or 1
                    }
                    codewords[resultOffset] = value.toByte()
                    row -= 2
                    column += 2
                    resultOffset++
                    corner3Read = true
                } else {
                    // Corner 4 is the remaining special case: row numRows-2, column 0 and
                    // numColumns of the form 8k+4, such as 12, where 12 and 7 is 4. Every other
                    // position goes to the normal diagonal sweep inside this block.
                    if (row != secondLastRow || column != 0 || (numColumns and 7) != 4 || corner4Read) {
                        // Diagonal sweep up-right, then down-left
                        var readMapping: BitMatrix
                        do {
                            // A codeword is read only where the position lies inside the matrix
                            // and readMappingMatrix has no bit set there. Positions outside the
                            // matrix or already marked are stepped past without a read.
                            readMapping = parser.readMappingMatrix as BitMatrix
                            if (row < numRows && column >= 0 && !readMapping.get(column, row)) {
                                codewords[resultOffset] = parser.readUtah(row, column, numRows, numColumns).toByte()
                                resultOffset++
                            }
                            val nextRow = row - 2
                            val nextColumn = column + 2
                            if (nextRow < 0 || nextColumn >= numColumns) {
                                break
                            }
                            row = nextRow
                            column = nextColumn
                        } while (true)
                        // Moves the start point to the down-left sweep: one row up, five columns
                        // right. If an up-right sweep stops at row 0, column 4, the next sweep
                        // starts at row -1, column 9, fails the row test and only steps on.
                        row--
                        column += 5
                        do {
                            if (row >= 0 && column < numColumns && !readMapping.get(column, row)) {
                                codewords[resultOffset] = parser.readUtah(row, column, numRows, numColumns).toByte()
                                resultOffset++
                            }
                            val nextRow = row + 2
                            val nextColumn = column - 2
                            if (nextRow >= numRows || nextColumn < 0) {
                                break
                            }
                            row = nextRow
                            column = nextColumn
                        } while (true)
                        // Moves the start point to the next up-right sweep: five rows down, one
                        // column left.
                        row += 5
                        column--
                        continue
                    }
                    // Corner 4 bits, packed like the other corners: three modules of column 0 near
                    // the bottom, then top-right modules.
                    var value = (if (parser.readModule(numRows - 3, 0, numRows, numColumns)) 1 else 0) shl 1
                    if (parser.readModule(secondLastRow, 0, numRows, numColumns)) {
                        value = value or 1
                    }
                    value = value shl 1
                    if (parser.readModule(numRows - 1, 0, numRows, numColumns)) {
                        value = value or 1
                    }
                    value = value shl 1
                    if (parser.readModule(0, numColumns - 2, numRows, numColumns)) {
                        value = value or 1
                    }
                    value = value shl 1
                    val lastColumn = numColumns - 1
                    if (parser.readModule(0, lastColumn, numRows, numColumns)) {
                        value = value or 1
                    }
                    value = value shl 1
                    if (parser.readModule(1, lastColumn, numRows, numColumns)) {
                        value = value or 1
                    }
                    value = value shl 1
                    if (parser.readModule(2, lastColumn, numRows, numColumns)) {
                        value = value or 1
                    }
                    value = value shl 1
                    if (parser.readModule(3, lastColumn, numRows, numColumns)) {
                        value = value or 1
                    }
                    codewords[resultOffset] = value.toByte()
                    row -= 2
                    column += 2
                    resultOffset++
                    corner4Read = true
                }
            }
        } while (row < numRows || column < numColumns)
        // Every codeword slot of the version must be filled by the walk; a different count means
        // the symbol does not match its version and is reported as a format error.
        if (resultOffset != version.totalCodewords) {
            throw FormatException.getFormatInstance()
        }
        // One data block is built for each unit of count in each ECB group, each sized data
        // codewords plus the shared ecCodewords. A group with count 2, 5 data codewords and
        // ecCodewords 7 gives two 12-byte blocks.
        val ecBlocks: ECBlocks = version.ecBlocks
        val groups = ecBlocks.blocks as Array<datamatrix.ECB>
        var totalBlocks = 0
        for (group in groups) {
            totalBlocks += group.count
        }
        val blocks = arrayOfNulls<datamatrix.DataBlock>(totalBlocks)
        val groupCount = groups.size
        var groupIndex = 0
        var blockCount = 0
        var ecCodewords: Int
        do {
            ecCodewords = ecBlocks.ecCodewords
            if (groupIndex >= groupCount) {
                break
            }
            val group = groups[groupIndex]
            var k = 0
            while (k < group.count) {
                val dataCodewords = group.dataCodewords
                val blockBytes = ByteArray(ecCodewords + dataCodewords)
                blocks[blockCount] = datamatrix.DataBlock(dataCodewords, blockBytes)
                k++
                blockCount++
            }
            groupIndex++
        } while (true)
        // dataIndex starts as block 0's data length, and shorterLength is one less. Positions
        // below shorterLength are dealt round-robin across all blocks: with 2 blocks, c0 goes to
        // block 0, c1 to block 1 and c2 to block 0 at position 1.
        var dataIndex = blocks[0]!!.codewords.size - ecCodewords
        val shorterLength = dataIndex - 1
        var rawOffset = 0
        for (i in 0 until shorterLength) {
            var k = 0
            while (k < blockCount) {
                blocks[k]!!.codewords[i] = codewords[rawOffset]
                k++
                rawOffset++
            }
        }
        // Version number 24 is handled on its own. Only its first 8 blocks take a codeword at
        // position shorterLength. While EC codewords are dealt, the block order is rotated by 8,
        // and blocks past index 7 write one position earlier, matching a data part one codeword
        // shorter.
        val specialVersion = version.versionNumber == 24
        val blocksWithExtra = if (specialVersion) 8 else blockCount
        var extraIndex = 0
        while (extraIndex < blocksWithExtra) {
            blocks[extraIndex]!!.codewords[shorterLength] = codewords[rawOffset]
            extraIndex++
            rawOffset++
        }
        // EC codewords fill positions from dataIndex to the block size, again one per block in
        // each round.
        val maxLength = blocks[0]!!.codewords.size
        while (dataIndex < maxLength) {
            var k = 0
            while (k < blockCount) {
                val target = if (specialVersion) (k + 8) % blockCount else k
                val position = if (specialVersion && target > 7) dataIndex - 1 else dataIndex
                blocks[target]!!.codewords[position] = codewords[rawOffset]
                k++
                rawOffset++
            }
            dataIndex++
        }
        // All codewords must be dealt out; a different total is rejected with
        // IllegalArgumentException.
        if (rawOffset != totalCodewords) {
            throw IllegalArgumentException()
        }
        var totalDataBytes = 0
        for (i in 0 until totalBlocks) {
            totalDataBytes += blocks[i]!!.numDataCodewords
        }
        val resultBytes = ByteArray(totalDataBytes)
        for (blockIndex in 0 until totalBlocks) {
            val block = blocks[blockIndex]!!
            val blockBytes = block.codewords
            val dataCount = block.numDataCodewords
            val length = blockBytes.size
            // Bytes are widened to unsigned ints 0..255 because Kotlin bytes are signed; byte -1
            // becomes 255.
            val ints = IntArray(length)
            for (k in 0 until length) {
                ints[k] = blockBytes[k].toInt() and 0xff
            }
            // The block and its EC codeword count go to c on the decoder built for kind 12. A
            // ReedSolomonException is rethrown as ChecksumException, so callers see only ZXing's
            // checksum error for an uncorrectable block.
            try {
                (delegate as DecoderOrMessagePort).c(blockBytes.size - dataCount, ints)
            } catch (e: ReedSolomonException) {
                throw ChecksumException.getChecksumInstance()
            }
            // Only the data part is copied back from ints; the EC codewords are not used after
            // this step.
            for (k in 0 until dataCount) {
                blockBytes[k] = ints[k].toByte()
            }
            // Data bytes are re-interleaved by block index. With 3 blocks, data byte k of block 1
            // lands at index 3k+1.
            for (k in 0 until dataCount) {
                resultBytes[k * totalBlocks + blockIndex] = blockBytes[k]
            }
        }
        // The bit source reads the corrected data bytes. builder collects the decoded text,
        // trailer collects text appended at the end, and byteSegments keeps raw Base 256 bytes.
        val source = BitSource(resultBytes)
        val builder = StringBuilder(100)
        val trailer = StringBuilder(0)
        val byteSegments = ArrayList<ByteArray>(1)
        // Mode 2 is the ASCII loop. Other mode values are mapped through EnumOrdinals.ordinalOf to
        // the C40, Text, X12, EDIFACT and Base 256 branches. The outer loop stops when mode
        // becomes 1 or the bits run out.
        var mode = 2
        do {
            // Defaults to 6 so that codeword 240, which leaves the ASCII loop without setting
            // nextMode, continues in mode 6.
            var nextMode = 6
            if (mode == 2) {
                var upperShift = false
                asciiLoop@ while (true) {
                    var value = source.readBits(8)
                    // Codeword 0 is invalid in ASCII mode.
                    if (value == 0) {
                        throw FormatException.getFormatInstance()
                    }
                    // Values 1..128 encode one character as value-1, so 66 gives 'A' (65); after
                    // upper shift, 128 is added first. The loop ends after one character so the
                    // outer loop rechecks the remaining bits.
                    if (value <= 128) {
                        if (upperShift) {
                            value += 128
                        }
                        builder.append((value - 1).toChar())
                        nextMode = 2
                        break
                    }
                    // 129 sets mode 1, which ends decoding and leaves any later codewords unread.
                    if (value == 129) {
                        nextMode = 1
                        break
                    }
                    // Values 130..229 encode two digits as value-130, zero-padded: 135 appends
                    // "05" and 229 appends "99".
                    if (value <= 229) {
                        value -= 130
                        if (value < 10) {
                            builder.append('0')
                        }
                        builder.append(value)
                    } else {
                        when (value) {
                            // Codewords 230, 231, 238, 239 and 240 leave the ASCII loop for
                            // another mode. 232 appends the group separator, 233, 234 and 241 are
                            // accepted and ignored, and 235 sets upper shift for the next
                            // character.
                            230 -> {
                                nextMode = 3
                                break@asciiLoop
                            }
                            231 -> {
                                nextMode = 7
                                break@asciiLoop
                            }
                            232 -> builder.append('\u001d')
                            233, 234, 241 -> {
                            }
                            235 -> upperShift = true
                            236 -> {
                                builder.append("")
                                trailer.insert(0, "")
                            }
                            237 -> {
                                builder.append("")
                                trailer.insert(0, "")
                            }
                            238 -> {
                                nextMode = 5
                                break@asciiLoop
                            }
                            239 -> {
                                nextMode = 4
                                break@asciiLoop
                            }
                            240 -> break@asciiLoop
                            else -> {
                                // Any other value fails, except 254 when no bits remain after it.
                                if (value != 254 || source.available() != 0) {
                                    throw FormatException.getFormatInstance()
                                }
                            }
                        }
                    }
                    // Digit pairs, shifts and ignored codewords keep the loop going until the data
                    // runs out.
                    if (source.available() <= 0) {
                        nextMode = 2
                        break
                    }
                }
                mode = nextMode
            } else {
                // Any index outside 2..6 is a format error, and after any non-ASCII branch
                // decoding returns to ASCII.
                val modeIndex = EnumOrdinals.ordinalOf(mode)
                if (modeIndex == 2) {
                    // C40 reads codeword pairs, each unpacked by parseTwoBytes into three values.
                    // It stops when exactly 8 bits remain, so a lone last byte is read in ASCII,
                    // or when a pair starts with 254.
                    val values = IntArray(3)
                    var upperShift = false
                    // shift holds the pending shift set (0 none, 1..3 after a value of 0..2) and
                    // applies to the next value only. It lives outside the pair loop, so a shift
                    // can carry from one pair into the next.
                    var shift = 0
                    do {
                        if (source.available() == 8) {
                            break
                        }
                        val first = source.readBits(8)
                        if (first == 254) {
                            break
                        }
                        datamatrix.DecodedBitStreamParser.parseTwoBytes(first, source.readBits(8), values)
                        for (k in 0 until 3) {
                            var value = values[k]
                            if (shift != 0) {
                                if (shift != 1) {
                                    if (shift != 2) {
                                        if (shift != 3) {
                                            throw FormatException.getFormatInstance()
                                        }
                                        // Shift 3 maps a value straight to char value+96, or
                                        // value+224 after upper shift; 1 gives 'a' (97).
                                        if (!upperShift) {
                                            value += 96
                                            builder.append(value.toChar())
                                        } else {
                                            value += 224
                                            builder.append(value.toChar())
                                            upperShift = false
                                        }
                                    } else if (value >= 27) {
                                        // In shift 2, 27 appends the group separator and 30 sets
                                        // upper shift; 28, 29 and values above 30 fail.
                                        if (value != 27) {
                                            if (value != 30) {
                                                throw FormatException.getFormatInstance()
                                            }
                                            upperShift = true
                                        } else {
                                            builder.append('\u001d')
                                        }
                                    } else {
                                        // Shift 2 values below 27 come from C40_SHIFT2_SET_CHARS,
                                        // plus 128 once after upper shift.
                                        var ch = datamatrix.DecodedBitStreamParser.C40_SHIFT2_SET_CHARS[value].toInt()
                                        if (!upperShift) {
                                            builder.append(ch.toChar())
                                        } else {
                                            ch += 128
                                            builder.append(ch.toChar())
                                            upperShift = false
                                        }
                                    }
                                } else if (!upperShift) {
                                    // Shift 1 appends the value itself as a control character
                                    // 0..39, plus 128 after upper shift.
                                    builder.append(value.toChar())
                                } else {
                                    value += 128
                                    builder.append(value.toChar())
                                    upperShift = false
                                }
                                shift = 0
                            } else if (value < 3) {
                                // Values 0, 1 and 2 select shift 1, 2 and 3 for the next value; 1
                                // followed by 27 appends the group separator.
                                shift = value + 1
                            } else {
                                // Basic values 3..39 come from C40_BASIC_SET_CHARS; 40 and above
                                // fail.
                                if (value >= 40) {
                                    throw FormatException.getFormatInstance()
                                }
                                var ch = datamatrix.DecodedBitStreamParser.C40_BASIC_SET_CHARS[value].toInt()
                                if (upperShift) {
                                    ch += 128
                                    builder.append(ch.toChar())
                                    upperShift = false
                                } else {
                                    builder.append(ch.toChar())
                                }
                            }
                        }
                    } while (source.available() > 0)
                } else if (modeIndex == 3) {
                    // Text mode has the same structure as C40 and differs only in its basic,
                    // shift-2 and shift-3 tables.
                    val values = IntArray(3)
                    var upperShift = false
                    var shift = 0
                    do {
                        if (source.available() == 8) {
                            break
                        }
                        val first = source.readBits(8)
                        if (first == 254) {
                            break
                        }
                        datamatrix.DecodedBitStreamParser.parseTwoBytes(first, source.readBits(8), values)
                        for (k in 0 until 3) {
                            var value = values[k]
                            if (shift != 0) {
                                if (shift != 1) {
                                    if (shift != 2) {
                                        if (shift != 3) {
                                            throw FormatException.getFormatInstance()
                                        }
                                        // Text shift 3 allows only 0..31 and maps through
                                        // TEXT_SHIFT3_SET_CHARS, where C40 instead adds 96.
                                        if (value >= 32) {
                                            throw FormatException.getFormatInstance()
                                        }
                                        var ch = datamatrix.DecodedBitStreamParser.TEXT_SHIFT3_SET_CHARS[value].toInt()
                                        if (!upperShift) {
                                            builder.append(ch.toChar())
                                        } else {
                                            ch += 128
                                            builder.append(ch.toChar())
                                            upperShift = false
                                        }
                                    } else if (value >= 27) {
                                        if (value != 27) {
                                            if (value != 30) {
                                                throw FormatException.getFormatInstance()
                                            }
                                            upperShift = true
                                        } else {
                                            builder.append('\u001d')
                                        }
                                    } else {
                                        var ch = datamatrix.DecodedBitStreamParser.TEXT_SHIFT2_SET_CHARS[value].toInt()
                                        if (!upperShift) {
                                            builder.append(ch.toChar())
                                        } else {
                                            ch += 128
                                            builder.append(ch.toChar())
                                            upperShift = false
                                        }
                                    }
                                } else if (!upperShift) {
                                    builder.append(value.toChar())
                                } else {
                                    value += 128
                                    builder.append(value.toChar())
                                    upperShift = false
                                }
                                shift = 0
                            } else if (value < 3) {
                                shift = value + 1
                            } else {
                                if (value >= 40) {
                                    throw FormatException.getFormatInstance()
                                }
                                var ch = datamatrix.DecodedBitStreamParser.TEXT_BASIC_SET_CHARS[value].toInt()
                                if (upperShift) {
                                    ch += 128
                                    builder.append(ch.toChar())
                                    upperShift = false
                                } else {
                                    builder.append(ch.toChar())
                                }
                            }
                        }
                    } while (source.available() > 0)
                } else if (modeIndex == 4) {
                    // X12 has no shifts. Values 0..3 are CR, '*', '>' and space; 4..13 add 44
                    // giving '0'..'9'; 14..39 add 51 giving 'A'..'Z'. For example, 14 gives 65,
                    // 'A'.
                    val values = IntArray(3)
                    do {
                        if (source.available() == 8) {
                            break
                        }
                        val first = source.readBits(8)
                        if (first == 254) {
                            break
                        }
                        datamatrix.DecodedBitStreamParser.parseTwoBytes(first, source.readBits(8), values)
                        for (k in 0 until 3) {
                            var value = values[k]
                            when (value) {
                                0 -> builder.append('\r')
                                1 -> builder.append('*')
                                2 -> builder.append('>')
                                3 -> builder.append(' ')
                                else -> {
                                    if (value < 14) {
                                        value += 44
                                        builder.append(value.toChar())
                                    } else {
                                        if (value >= 40) {
                                            throw FormatException.getFormatInstance()
                                        }
                                        value += 51
                                        builder.append(value.toChar())
                                    }
                                }
                            }
                        }
                    } while (source.available() > 0)
                } else if (modeIndex == 5) {
                    // EDIFACT reads six-bit values four at a time while more than 16 bits remain.
                    // Value 31 unlatches back to ASCII.
                    edifactLoop@ while (source.available() > 16) {
                        for (k in 0 until 4) {
                            var value = source.readBits(6)
                            if (value == 31) {
                                // Skips to the next byte boundary; at bitOffset 0 bitsLeft is 8
                                // and nothing is skipped.
                                val bitsLeft = 8 - source.bitOffset
                                if (bitsLeft != 8) {
                                    source.readBits(bitsLeft)
                                }
                                break@edifactLoop
                            }
                            // Values with bit 0x20 clear get 0x40 added, so 1 gives 'A' (0x41),
                            // while 0x21 stays '!'.
                            if ((value and 0x20) == 0) {
                                value = value or 0x40
                            }
                            builder.append(value.toChar())
                        }
                        if (source.available() <= 0) {
                            break
                        }
                    }
                } else {
                    // Base 256 is the only remaining valid index.
                    if (modeIndex != 6) {
                        throw FormatException.getFormatInstance()
                    }
                    var offset = source.byteOffset
                    // The length codeword is unrandomized with position offset+1; each later byte
                    // uses a position counter that advances by one.
                    val lengthCodeword = source.readBits(8)
                    var position = offset + 2
                    var count = datamatrix.DecodedBitStreamParser.unrandomize255State(lengthCodeword, offset + 1)
                    // Length 0 means the field runs to the end of the data. A first value of 250
                    // or more starts a two-byte length (first-249)*250+second: 251 then 10 gives
                    // 2*250+10 = 510.
                    if (count == 0) {
                        count = source.available() / 8
                    } else if (count >= 250) {
                        count -= 249
                        val secondLengthCodeword = source.readBits(8)
                        offset += 3
                        count = count * 250 + datamatrix.DecodedBitStreamParser.unrandomize255State(secondLengthCodeword, position)
                        position = offset
                    }
                    if (count < 0) {
                        throw FormatException.getFormatInstance()
                    }
                    val segment = ByteArray(count)
                    var k = 0
                    while (k < count) {
                        // Every byte of the field needs 8 more bits; a short field is a format
                        // error instead of a partial segment.
                        if (source.available() < 8) {
                            throw FormatException.getFormatInstance()
                        }
                        segment[k] = datamatrix.DecodedBitStreamParser.unrandomize255State(source.readBits(8), position).toByte()
                        k++
                        position++
                    }
                    // The bytes are kept raw in byteSegments and also appended as ISO-8859-1 text,
                    // one char per byte.
                    byteSegments.add(segment)
                    try {
                        builder.append(java.lang.String(segment, "ISO8859_1").toString())
                    } catch (e: UnsupportedEncodingException) {
                        throw IllegalStateException("Platform does not support required encoding: " + e)
                    }
                }
                // Every non-ASCII branch hands control back to ASCII for the next round.
                mode = 2
            }
        } while (mode != 1 && source.available() > 0)
        // Text collected in trailer goes after everything decoded.
        if (trailer.length > 0) {
            builder.append(trailer)
        }
        val text = builder.toString()
        // Segments are reported as null when no Base 256 field appeared, not as an empty list.
        val segments = if (byteSegments.isEmpty()) null else byteSegments
        return DecoderResult(resultBytes, text, segments, null)
    }

    /**
     * Needs the exact runtime class, so a subclass of quirkClass is not returned; null when
     * nothing matches.
     */
    fun get(quirkClass: Class<*>?): camera.Quirk? {
        for (quirk in delegate as ArrayList<camera.Quirk>) {
            if (quirk.javaClass == quirkClass) {
                return quirk
            }
        }
        return null
    }

    /**
     * Reads from an Image.Plane delegate; getPixelStride and getRowStride do the same.
     */
    fun getBuffer(): ByteBuffer? {
        return (delegate as Image.Plane).buffer
    }

    fun getPixelStride(): Int {
        return (delegate as Image.Plane).pixelStride
    }

    override fun Z(): Int {
        return (delegate as ImageReaderProxy).Z()
    }

    /**
     * Builds the state JSON for the view with all four dimensions 0; noOutputDevice is true only
     * when the device-status mapping gives 1. Kind 15 reads the UI mode manager from
     * UiModeAndErrorLog and logs through ErrorLogAndStatus. Other kinds read it from UiModeHolder
     * and log through UiModeAndErrorLog.
     */
    override fun a(view: View?): JSONObject {
        when (this.kind) {
            15 -> {
                var noOutputDevice = false
                val state = omsdk.ViewStateJson.build(0, 0, 0, 0)
                val uiModeManager: UiModeManager? = omsdk.UiModeAndErrorLog.uiModeManager
                val currentModeType = uiModeManager?.currentModeType
                // The TELEVISION status is chosen only when a manager exists and the current mode
                // type is 4; every other case uses status 2.
                val deviceStatus = if (uiModeManager != null && currentModeType != 1 && currentModeType == 4) omsdk.DeviceStatus.TELEVISION else 2
                when (omsdk.DeviceStatusSwitch.mapping[EnumOrdinals.ordinalOf(deviceStatus)]) {
                    1 -> noOutputDevice = true
                }
                // A JSON failure is logged, and the state object is still returned.
                try {
                    state.put("noOutputDevice", noOutputDevice)
                } catch (e: JSONException) {
                    omsdk.ErrorLogAndStatus.logError("Error with setting output device status", e)
                }
                return state
            }
            else -> {
                var noOutputDevice = false
                val state = omsdk.ViewStateJson.build(0, 0, 0, 0)
                val uiModeManager: UiModeManager? = omsdk.UiModeHolder.uiModeManager
                val currentModeType = uiModeManager?.currentModeType
                val deviceStatus = if (uiModeManager != null && currentModeType != 1 && currentModeType == 4) omsdk.ErrorLogAndStatus.TELEVISION else 2
                when (omsdk.DeviceStatusSwitch.mapping[EnumOrdinals.ordinalOf(deviceStatus)]) {
                    1 -> noOutputDevice = true
                }
                try {
                    state.put("noOutputDevice", noOutputDevice)
                } catch (e: JSONException) {
                    omsdk.UiModeAndErrorLog.logError("Error with setting output device status", e)
                }
                return state
            }
        }
    }

    override fun onCloseMenu(menu: MenuBuilder, allMenusAreClosing: Boolean) {
        var closedMenu = menu
        // A closed submenu is resolved to its root menu, because panels are looked up by the menu
        // they own.
        val rootMenu = menu.rootMenu
        var index = 0
        val isSubMenu = rootMenu !== closedMenu
        if (isSubMenu) {
            closedMenu = rootMenu
        }
        val appCompatDelegate = delegate as AppCompatDelegateImpl
        val panels = appCompatDelegate.panels
        val panelCount = panels?.size ?: 0
        var panel: PanelFeatureState? = null
        // Linear search over the panels; panel ends as null when none matches or panels is null.
        while (true) {
            if (index >= panelCount) {
                panel = null
                break
            }
            panel = panels!![index]
            if (panel != null && panel.menu === closedMenu) {
                break
            }
            index++
        }
        if (panel != null) {
            // For a submenu the panel is reported closed with the root menu, then closed with
            // true. For a root menu the caller's allMenusAreClosing flag is passed through.
            if (isSubMenu) {
                appCompatDelegate.callOnPanelClosed(panel.featureId, panel, rootMenu)
                appCompatDelegate.closePanel(panel, true)
            } else {
                appCompatDelegate.closePanel(panel, allMenusAreClosing)
            }
        }
    }

    fun getRowStride(): Int {
        return (delegate as Image.Plane).rowStride
    }

    /**
     * Serves bytes already copied into inflaterInput between start and end before reading from
     * gzippedData.
     */
    fun readUnsignedByte(): Int {
        val buffer = delegate as GzipInflatingBuffer
        val end = buffer.inflaterInputEnd
        var start = buffer.inflaterInputStart
        val value: Int
        if (end - start > 0) {
            value = buffer.inflaterInput[start].toInt() and 0xff
            start++
            buffer.inflaterInputStart = start
        } else {
            value = buffer.gzippedData.readUnsignedByte()
        }
        // The CRC and bytesConsumed are updated for either source, so the checksum covers every
        // byte read through here.
        buffer.crc.update(value)
        buffer.bytesConsumed++
        return value
    }

    /**
     * Little-endian: Kotlin evaluates the left call first, so bytes 0x34 then 0x12 give 0x1234.
     */
    fun readUnsignedShort(): Int {
        return readUnsignedByte() or (readUnsignedByte() shl 8)
    }

    override fun close() {
        (delegate as ImageReaderProxy).close()
    }

    fun readableBytes(): Int {
        val buffer = delegate as GzipInflatingBuffer
        // Counts buffered bytes not yet consumed plus the unread compressed bytes.
        return buffer.inflaterInputEnd - buffer.inflaterInputStart + buffer.gzippedData.readableBytes
    }

    /**
     * The delegate's e0 result is passed through wrapImage; m below does the same, and a null
     * image stays null.
     */
    override fun e0(): ImageProxy? {
        return wrapImage((delegate as ImageReaderProxy).e0())
    }

    override fun getHeight(): Int {
        return (delegate as ImageReaderProxy).getHeight()
    }

    /**
     * Advertises the two WebView features this listener handles in onPostMessage.
     */
    override fun getSupportedFeatures(): Array<String> {
        return arrayOf("WEB_MESSAGE_LISTENER", "WEB_MESSAGE_ARRAY_BUFFER")
    }

    override fun getWidth(): Int {
        return (delegate as ImageReaderProxy).getWidth()
    }

    /**
     * Stores the completer on the ListFuture once; a second call fails checkState. The returned
     * string only labels the future for debugging.
     */
    override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any?>): Any {
        val listFuture = delegate as camera.ListFuture
        core.Preconditions.checkState("The result can only set once!", listFuture.completer == null)
        listFuture.completer = completer
        return "ListFuture[$this]"
    }

    /**
     * Dismisses the view when canSwipeDismissView allows it: the view is shifted a full width
     * sideways, hidden by alpha 0 and reported to the listener. It returns false with no change
     * otherwise.
     */
    override fun perform(view: View?): Boolean {
        val behavior = delegate as SwipeDismissBehavior<View>
        val canSwipe = behavior.canSwipeDismissView(view!!)
        var rtl = 0
        if (canSwipe) {
            val viewCompatMap: WeakHashMap<*, *> = ViewPropertyAnimators.map
            // Layout direction 1 is right-to-left.
            if (view!!.layoutDirection == 1) {
                rtl = 1
            }
            val swipeDirection = behavior.e
            // The shift is leftward when e is 0 with right-to-left layout, or 1 with
            // left-to-right, and rightward otherwise; a 300-pixel view with e 0 in right-to-left
            // moves by -300.
            view.offsetLeftAndRight(if (swipeDirection == 0 && rtl != 0 || swipeDirection == 1 && rtl == 0) -view.width else view.width)
            view.alpha = 0.0f
            val listener = behavior.listener
            if (listener != null) {
                listener.onDismiss(view)
            }
            return true
        }
        return false
    }

    /**
     * Null when the key is absent, so callers can tell "not set" from false.
     */
    override fun sessionEnabled(): Boolean? {
        val bundle: BaseBundle = delegate as Bundle
        return if (bundle.containsKey("firebase_sessions_enabled")) bundle.getBoolean("firebase_sessions_enabled") else null
    }

    override fun m(): ImageProxy? {
        return wrapImage((delegate as ImageReaderProxy).m())
    }

    /**
     * Collects the root views of ad sessions whose ad view is attached and shown and has no
     * ancestor with alpha 0. Each root is kept once, ordered by z, and then walked with processor
     * using the delegate as the builder.
     */
    override fun n(view: View?, state: JSONObject?, processor: omsdk.NodeProcessor?, isTopLevel: Boolean, deep: Boolean) {
        val rootViews = ArrayList<View>()
        val registry = omsdk.AdSessionRegistry.instance
        if (registry != null) {
            val sessions = Collections.unmodifiableCollection(registry.adSessions)
            // Capacity is sized from the session count, such as 13 for 5 sessions, to limit
            // rehashing of the identity map.
            val capacity = sessions.size * 2 + 3
            val seenRoots = IdentityHashMap<View, View>(capacity)
            sessionLoop@ for (session in sessions as Collection<omsdk.AdSession>) {
                val sessionView = session.adView.get() as View?
                if (sessionView != null && sessionView.isAttachedToWindow && sessionView.isShown) {
                    // Climbs the parent chain; any fully transparent view on the way skips the
                    // whole session.
                    var current: View? = sessionView
                    while (current != null) {
                        if (current.alpha == 0.0f) {
                            continue@sessionLoop
                        }
                        val parent: ViewParent? = current.parent
                        if (parent is View) {
                            current = parent
                            continue
                        }
                        current = null
                    }
                    val rootView = sessionView.rootView
                    // Roots are compared by identity, so sessions sharing one window root add it
                    // only once.
                    if (rootView != null && !seenRoots.containsKey(rootView)) {
                        seenRoots.put(rootView, rootView)
                        val rootZ = rootView.z
                        // Insertion sort by z, keeping arrival order for equal z. Existing z
                        // values [0, 2] with a new root of z 1 become [0, 1, 2].
                        var size = rootViews.size
                        while (size > 0 && rootViews.get(size - 1).z > rootZ) {
                            size--
                        }
                        rootViews.add(size, rootView)
                    }
                }
            }
        }
        for (rootView in rootViews) {
            val walker = delegate as omsdk.ViewStateBuilder
            (processor as omsdk.TreeWalker).a(rootView, walker, state, deep)
        }
    }

    override fun o(): Int {
        return (delegate as ImageReaderProxy).o()
    }

    /**
     * Only FirebaseException schedules a retry; other failures are ignored.
     */
    override fun onFailure(exception: Exception) {
        if (exception is FirebaseException) {
            val logger: Logger = appcheck.TokenRefresher.logger
            logger.v("Failure to refresh token; scheduling refresh after failure")
            val refresher = (delegate as appcheck.TokenRefresherHolder).tokenRefresher as appcheck.TokenRefresher
            val delaySeconds = refresher.delaySeconds.toInt()
            // The backoff delay doubles for 30, 60, 120, 240 and 480, stays at 960 and resets to
            // 30 for any other value. 480 becomes 960, 960 stays 960 and 45 becomes 30.
            refresher.delaySeconds = if (delaySeconds != 30 && delaySeconds != 60 && delaySeconds != 120 && delaySeconds != 240 && delaySeconds != 480) {
                if (delaySeconds != 960) 30L else 960L
            } else {
                2L * refresher.delaySeconds
            }
            val currentTimeMillis = DefaultClock.getInstance().currentTimeMillis()
            // The next refresh time and the posted task both use the new delay in milliseconds.
            refresher.nextRefreshTimeMillis = refresher.delaySeconds * 1000L + currentTimeMillis
            logger.v(strings.StringConcat.concat(refresher.nextRefreshTimeMillis, "Scheduling refresh for "))
            refresher.handler.postDelayed(refresher.refreshTask, refresher.delaySeconds * 1000L)
        }
    }

    /**
     * Any failure closes the delegate reader.
     */
    override fun onFailure(throwable: Throwable?) {
        (delegate as CloseableImageReader).close()
    }

    /**
     * Adapts a raw WebView post into compat types and passes it to the delegate listener. Each
     * port is wrapped in a DecoderOrMessagePort, the payload is converted to a WebMessageCompat,
     * and the reply proxy becomes a JavaScriptReplyProxy peer.
     */
    override fun onPostMessage(view: WebView?, message: InvocationHandler?, sourceOrigin: Uri?, isMainFrame: Boolean, replyProxy: InvocationHandler?) {
        val webMessage = compat.CompatUtils.castTo(WebMessageBoundaryInterface::class.java, message) as WebMessageBoundaryInterface
        val ports = webMessage.ports
        val messagePorts = arrayOfNulls<DecoderOrMessagePort>(ports.size)
        for (index in ports.indices) {
            val port = ports[index]
            // Kind 9 port object holding the boundary port it wraps, one per incoming port, in the
            // same order.
            val messagePort = DecoderOrMessagePort(9, false)
            messagePort.boundary = compat.CompatUtils.castTo(WebMessagePortBoundaryInterface::class.java, port) as WebMessagePortBoundaryInterface
            messagePorts[index] = messagePort
        }
        // With array-buffer support, payload type 0 is a string, 1 an array buffer, and any other
        // type leaves messageCompat null so the listener is not called. Without it, the plain data
        // string is used.
        val messageCompat: compat.WebMessageCompat?
        if (compat.ApiFeature.WEB_MESSAGE_ARRAY_BUFFER.isSupportedByWebView()) {
            val payload = compat.CompatUtils.castTo(WebMessagePayloadBoundaryInterface::class.java, webMessage.messagePayload) as WebMessagePayloadBoundaryInterface
            val type = payload.type
            if (type != 0) {
                if (type != 1) {
                    messageCompat = null
                } else {
                    val arrayBuffer = payload.asArrayBuffer
                    messageCompat = compat.WebMessageCompat(arrayBuffer, messagePorts)
                }
            } else {
                val text = payload.asString
                messageCompat = compat.WebMessageCompat(text, messagePorts)
            }
        } else {
            val data = webMessage.data
            messageCompat = compat.WebMessageCompat(data, messagePorts)
        }
        if (messageCompat != null) {
            val replyProxyBoundary: IsomorphicObjectBoundaryInterface =
                compat.CompatUtils.castTo(JsReplyProxyBoundaryInterface::class.java, replyProxy) as JsReplyProxyBoundaryInterface
            // getOrCreatePeer is given a factory for building the peer of this reply-proxy
            // boundary object.
            val replyProxyPeer = replyProxyBoundary.getOrCreatePeer(compat.ReplyProxyPeerFactory(replyProxyBoundary, 1)) as compat.JavaScriptReplyProxy
            (delegate as compat.WebMessageListener).onPostMessage(view, messageCompat, sourceOrigin, isMainFrame, replyProxyPeer)
        }
    }

    /**
     * Success needs no action here.
     */
    override fun onSuccess(result: Any?) {
    }

    /**
     * Returns the delegate as Config; getMutableConfig returns the same bundle as MutableConfig.
     */
    override fun getConfig(): Config {
        return delegate as Config
    }

    override fun r() {
        (delegate as ImageReaderProxy).r()
    }

    /**
     * The stored integer is in seconds and is converted through nanoseconds(..., SECONDS) before
     * wrapping; 1800 gives 1.8e12 ns. The result is null when the key is absent.
     */
    override fun sessionRestartTimeout(): durations.Duration? {
        val bundle: BaseBundle = delegate as Bundle
        val timeout: durations.Duration?
        if (bundle.containsKey("firebase_sessions_sessions_restart_timeout")) {
            val rawDuration = durations.DurationConversions.nanoseconds(bundle.getInt("firebase_sessions_sessions_restart_timeout"), DurationUnit.SECONDS)
            timeout = durations.Duration(rawDuration)
        } else {
            timeout = null
        }
        return timeout
    }

    /**
     * Only a root menu is reported, and only when the delegate has an action bar, a window
     * callback and is not destroyed. True is returned in every case.
     */
    override fun onOpenSubMenu(subMenu: MenuBuilder): Boolean {
        if (subMenu === subMenu.rootMenu) {
            val appCompatDelegate = delegate as AppCompatDelegateImpl
            if (appCompatDelegate.hasActionBar) {
                val callback: Window.Callback? = appCompatDelegate.window.callback
                if (callback != null && !appCompatDelegate.isDestroyed) {
                    callback.onMenuOpened(108, subMenu)
                }
            }
        }
        return true
    }

    /**
     * Null settings log a warning and skip sending. Otherwise the controller's a runs, cached
     * reports are sent with the stored id, and unsentReportsHandled is completed. Both paths
     * return an already-completed task.
     */
    override fun then(settings: Any?): Task<Any?> {
        val task: Task<Any?>
        if (settings == null) {
            Log.w("FirebaseCrashlytics", "Received null app settings at app startup. Cannot send cached reports", null)
            task = Tasks.forResult(null)
        } else {
            val continuation = delegate as ControllerContinuation
            crash.CrashReportController.a(continuation.controller as crash.CrashReportController)
            val controller = continuation.controller as crash.CrashReportController
            controller.reportSender.send(null, controller.idHolder.id)
            controller.unsentReportsHandled.trySetResult(null)
            task = Tasks.forResult(null)
        }
        return task
    }

    override fun getMutableConfig(): MutableConfig {
        return delegate as MutableOptionsBundle
    }

    /**
     * Same root collection, dedup and z ordering as n, but over the omsdkcopy session registry and
     * walker types.
     */
    override fun w(view: View?, state: JSONObject?, processor: omsdkcopy.NodeProcessor?, isTopLevel: Boolean, deep: Boolean) {
        val rootViews = ArrayList<View>()
        val registry = omsdkcopy.AdSessionRegistry.instance
        if (registry != null) {
            val sessions = Collections.unmodifiableCollection(registry.adSessions)
            val capacity = sessions.size * 2 + 3
            val seenRoots = IdentityHashMap<View, View>(capacity)
            sessionLoop@ for (session in sessions as Collection<omsdkcopy.AdSession>) {
                val sessionView = session.adView.get() as View?
                if (sessionView != null && sessionView.isAttachedToWindow && sessionView.isShown) {
                    var current: View? = sessionView
                    while (current != null) {
                        if (current.alpha == 0.0f) {
                            continue@sessionLoop
                        }
                        val parent: ViewParent? = current.parent
                        if (parent is View) {
                            current = parent
                            continue
                        }
                        current = null
                    }
                    val rootView = sessionView.rootView
                    if (rootView != null && !seenRoots.containsKey(rootView)) {
                        seenRoots.put(rootView, rootView)
                        val rootZ = rootView.z
                        var size = rootViews.size
                        while (size > 0 && rootViews.get(size - 1).z > rootZ) {
                            size--
                        }
                        rootViews.add(size, rootView)
                    }
                }
            }
        }
        for (rootView in rootViews) {
            val walker = delegate as omsdkcopy.ViewStateBuilder
            (processor as omsdkcopy.RootWalker).walk(rootView, walker, state, deep)
        }
    }

    /**
     * Builds the StreamSharingConfig from OptionsBundle.from applied to the mutable bundle.
     */
    override fun getUseCaseConfig(): UseCaseConfig {
        return camera.StreamSharingConfig(OptionsBundle.from(delegate as MutableOptionsBundle))
    }

    /**
     * The target is refreshed only when applyTypeface reports that the typeface was taken.
     */
    override fun onFontRetrieved(typeface: Typeface?) {
        val fontCallback = delegate as fontcallbacks.FontCallbackTarget
        if (fontCallback.applyTypeface(typeface)) {
            fontCallback.refresh(false)
        }
    }

    companion object {
        @JvmStatic
        fun skipBytes(reader: DelegatingAdapter, count: Int) {
            val buffer = reader.delegate as GzipInflatingBuffer
            val buffered = buffer.inflaterInputEnd - buffer.inflaterInputStart
            val crc: CRC32 = buffer.crc
            val remaining: Int
            if (buffered > 0) {
                val bytesToSkip = Math.min(buffered, count)
                val start = buffer.inflaterInputStart
                crc.update(buffer.inflaterInput, start, bytesToSkip)
                buffer.inflaterInputStart += bytesToSkip
                remaining = count - bytesToSkip
            } else {
                remaining = count
            }
            if (remaining > 0) {
                val bytes = ByteArray(512)
                var skipped = 0
                while (skipped < remaining) {
                    val chunk = Math.min(remaining - skipped, 512)
                    buffer.gzippedData.readBytes(bytes, 0, chunk)
                    crc.update(bytes, 0, chunk)
                    skipped += chunk
                }
            }
            buffer.bytesConsumed += count
        }

        @JvmStatic
        fun wrapImage(image: ImageProxy?): SettableImageProxy? {
            if (image == null) {
                return null
            }
            val tags = TagBundle.EMPTY
            return SettableImageProxy(image, Size(image.width, image.height), camera.ImageInfoWrapper(camera.ImmutableImageInfo(null, tags, image.getImageInfo().b())))
        }

        @JvmStatic
        fun quirkNames(quirks: DelegatingAdapter): String {
            val names = ArrayList<String>()
            for (quirk in quirks.delegate as ArrayList<camera.Quirk>) {
                names.add(quirk.javaClass.simpleName)
            }
            return names.joinToString(" | ")
        }
    }
}
