package app.support

/** emoji2's helper that adds emoji support to an EditText. */
typealias EditTextHelper = androidx.emoji2.viewsintegration.EmojiEditTextHelper
