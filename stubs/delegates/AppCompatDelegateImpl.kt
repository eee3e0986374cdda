// Stands in for library internals: appcompat's package-private AppCompatDelegateImpl (its panels,
// whether it has an action bar, whether it is destroyed, its window; callOnPanelClosed and closePanel
// close a panel) and its PanelFeatureState (the feature id and the panel's menu).
package delegates

import android.view.Menu
import android.view.Window

interface PanelFeatureState {
    val featureId: Int
    val menu: Any?
}

interface AppCompatDelegateImpl {
    val panels: Array<PanelFeatureState?>?
    val hasActionBar: Boolean
    val isDestroyed: Boolean
    val window: Window

    fun callOnPanelClosed(featureId: Int, panel: PanelFeatureState?, menu: Menu?)

    fun closePanel(panel: PanelFeatureState, doCallback: Boolean)
}
