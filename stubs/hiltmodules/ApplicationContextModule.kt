// Stands in for library internals: Hilt's application-context module, holding the application context.
package hiltmodules

import android.content.Context

class ApplicationContextModule(@JvmField val applicationContext: Context)
