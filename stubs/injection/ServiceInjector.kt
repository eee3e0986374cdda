// Stands in for library internals: the biometric manager's injector of system services.
package injection

import android.content.Context

class ServiceInjector(val context: Context?, val kind: Int)
