// Stands in for library internals: Hilt's entry point for the fragment getContext() fix flag.
package v7

import dagger.hilt.android.flags.FragmentGetContextFix

interface a_2 : FragmentGetContextFix.FragmentGetContextFixEntryPoint {
    override fun getDisableFragmentGetContextFix(): MutableSet<Boolean> = mutableSetOf()
}
