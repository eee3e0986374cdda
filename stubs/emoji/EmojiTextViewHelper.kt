// Stands in for library internals: the emoji text view helper.
package emoji

import android.widget.TextView

class EmojiTextViewHelper(val textView: TextView?)
