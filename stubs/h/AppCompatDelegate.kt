// Stands in for library internals: appcompat's package-private AppCompatDelegateImpl (w_2: L its
// panels, F whether it has an action bar, Q whether it is destroyed, l its window, q and s close a
// panel) and its PanelFeatureState (v_2: a the feature id, h the panel's menu).
package h

import android.view.Menu
import android.view.Window

interface v_2 {
    val a: Int
    val h: Any?
}

interface w_2 {
    val L: Array<v_2?>?
    val F: Boolean
    val Q: Boolean
    val l: Window

    fun q(featureId: Int, panel: v_2?, menu: Menu?)

    fun s(panel: v_2, doCallback: Boolean)
}
