package app.injection

import androidx.fragment.app.Fragment
import dagger.hilt.android.internal.managers.FragmentComponentManager

/**
 * Builds a fragment's component from its host activity's component (Hilt's
 * FragmentComponentManager); findActivity unwraps a context down to its activity.
 */
class ComponentManager(fragment: Fragment) : FragmentComponentManager(fragment)
