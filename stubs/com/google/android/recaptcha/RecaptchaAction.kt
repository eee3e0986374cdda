// Stands in for library internals: a reCAPTCHA action name.
package com.google.android.recaptcha

class RecaptchaAction(val action: String)
