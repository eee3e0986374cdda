// Stands in for library internals: androidx.webkit's boundary to one WebView's provider.
package org.chromium.support_lib_boundary

interface WebViewProviderBoundaryInterface
