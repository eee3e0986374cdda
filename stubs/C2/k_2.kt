// Stands in for library internals: Hilt's application-context module, holding the context as `a`.
package C2

import android.content.Context

class k_2(@JvmField val a: Context)
