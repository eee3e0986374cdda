// Stands in for library internals: androidx.webkit's boundary to a JavaScript reply proxy.
package org.chromium.support_lib_boundary

interface JsReplyProxyBoundaryInterface : IsomorphicObjectBoundaryInterface
