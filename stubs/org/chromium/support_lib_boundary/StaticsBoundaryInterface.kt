// Stands in for library internals: androidx.webkit's boundary to the WebView provider's statics.
package org.chromium.support_lib_boundary

interface StaticsBoundaryInterface
