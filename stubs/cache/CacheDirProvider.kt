// Stands in for library internals: Lottie's network cache provider, read only by DelegatingHandler's cache
// directory helpers.
package cache

import android.content.Context

interface CacheDirProvider {
    val appContext: Context
}
