// Stands in for library internals: androidx.webkit's boundary to a WebMessagePort.
package org.chromium.support_lib_boundary

interface WebMessagePortBoundaryInterface
