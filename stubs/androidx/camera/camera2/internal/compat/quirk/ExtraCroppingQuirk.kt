// Stands in for library internals: CameraX's extra-cropping device quirk.
package androidx.camera.camera2.internal.compat.quirk

class ExtraCroppingQuirk
