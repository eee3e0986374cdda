// Stands in for library internals: Firebase Auth's reCAPTCHA client. There is no reCAPTCHA
// service here, so every token request fails.
package recaptcha

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.android.recaptcha.RecaptchaAction

class RecaptchaClient {
    fun getToken(tenant: String?, forceRefresh: Boolean, action: RecaptchaAction?): Task<Any?> =
        Tasks.forException(IllegalStateException("reCAPTCHA is not available"))
}
