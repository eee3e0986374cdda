package app.util

import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import kotlin.jvm.internal.Intrinsics

/**
 * Small shared helpers.
 */
object CommonUtils {

    const val ONE = 1

    /**
     * Maps 1 to 1 and 2 to -1; any other value throws.
     */
    @JvmStatic
    fun signOf(value: Int): Int {
        // Any value other than 1 or 2 throws NullPointerException rather than returning 0, so
        // callers must pass only 1 or 2.
        return if (value == ONE) 1 else if (value == 2) -1 else throw NullPointerException()
    }

    @JvmStatic
    fun scaleOffset(value: Float, origin: Float, scale: Float, offset: Float): Float {
        // Shifts by origin before scaling, so value equal to origin maps exactly to offset; for
        // example (5 - 3) * 2 + 1 = 5.
        return (value - origin) * scale + offset
    }

    @JvmStatic
    fun hashScaled(base: Int, factor: Int, key: String): Int {
        // The sum and product use Int arithmetic and wrap silently on overflow.
        return (base + key.hashCode()) * factor
    }

    /**
     * Extracts the bundle value.
     */
    @JvmStatic
    fun getBundleValue(bundle: Bundle, bundleName: String, tag: String, tagName: String, key: String): Any? {
        // Only key is read; bundleName, tag and tagName do not affect the result.
        return bundle.get(key)
    }

    @JvmStatic
    fun appendInt(value: Int, text: String): String {
        val sb = StringBuilder(text)
        sb.append(value)
        return sb.toString()
    }

    @JvmStatic
    fun appendLong(value: Long, text: String): String {
        val sb = StringBuilder(text)
        sb.append(value)
        return sb.toString()
    }

    /**
     * Appends the view's label to the given builder and returns the builder's text.
     */
    @JvmStatic
    fun appendViewText(view: RecyclerView, builder: StringBuilder): String {
        // The builder passed in is mutated, so its contents keep the appended label after the
        // call.
        builder.append(view.C())
        return builder.toString()
    }

    @JvmStatic
    fun buildSeparated(value: Int, text: String, separator: String): StringBuilder {
        // The separator always follows the number, so joined results end with a trailing
        // separator.
        val sb = StringBuilder(text)
        sb.append(value)
        sb.append(separator)
        return sb
    }

    /**
     * Throws the standard parameter-is-null exception for the named parameter when the value is 0.
     */
    @JvmStatic
    fun checkNotNullWithMessage(value: Int, message: String) {
        // Only zero triggers the throw; any non-zero value returns normally.
        if (value == 0) {
            Intrinsics.checkNotNullParameter(null, message)
        }
    }

    /**
     * Throws ClassCastException for any non-null value.
     */
    @JvmStatic
    fun checkNullTyped(value: util.g_2?) {
        if (value != null) throw ClassCastException()
    }

    /**
     * Throws ClassCastException for any non-null value.
     */
    @JvmStatic
    fun checkNull(value: Any?) {
        if (value != null) throw ClassCastException()
    }

    @JvmStatic
    fun compareWith(visitor: traversal.ValueVisitor, leftTag: String, left: traversal.VisitedValue, rightTag: String, right: traversal.VisitedValue): Boolean {
        // Only right is passed on; leftTag, left and rightTag are ignored.
        return visitor.test(right)
    }

    /**
     * Returns the JSON token name for a token index.
     */
    @JvmStatic
    fun jsonTokenName(token: Int): String {
        // Indices start at 1; zero and anything above 10 give the literal text "null", not a null
        // reference.
        return when (token) {
            1 -> "BEGIN_ARRAY"
            2 -> "END_ARRAY"
            3 -> "BEGIN_OBJECT"
            4 -> "END_OBJECT"
            5 -> "NAME"
            6 -> "STRING"
            7 -> "NUMBER"
            8 -> "BOOLEAN"
            9 -> "NULL"
            10 -> "END_DOCUMENT"
            else -> "null"
        }
    }

    /**
     * Returns the value type name for a type index.
     */
    @JvmStatic
    fun valueTypeName(type: Int): String {
        // Indices start at 1; zero and anything above 12 give the literal text "null", not a null
        // reference.
        return when (type) {
            1 -> "NULL_VALUE"
            2 -> "BOOLEAN_VALUE"
            3 -> "INTEGER_VALUE"
            4 -> "DOUBLE_VALUE"
            5 -> "TIMESTAMP_VALUE"
            6 -> "STRING_VALUE"
            7 -> "BYTES_VALUE"
            8 -> "REFERENCE_VALUE"
            9 -> "GEO_POINT_VALUE"
            10 -> "ARRAY_VALUE"
            11 -> "MAP_VALUE"
            12 -> "VALUETYPE_NOT_SET"
            else -> "null"
        }
    }
}
