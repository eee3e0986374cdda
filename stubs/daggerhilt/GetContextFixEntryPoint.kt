// Stands in for library internals: Hilt's entry point for the fragment getContext() fix flag.
package daggerhilt

import dagger.hilt.android.flags.FragmentGetContextFix

interface GetContextFixEntryPoint : FragmentGetContextFix.FragmentGetContextFixEntryPoint {
    override fun getDisableFragmentGetContextFix(): MutableSet<Boolean> = mutableSetOf()
}
