package components

import android.content.Context
import android.view.LayoutInflater
import androidx.fragment.app.Fragment
import dagger.hilt.android.internal.managers.FragmentComponentManager

/** The context a Hilt fragment hands out: its base context, tied to the fragment. */
typealias ContextWrapper = android.content.ContextWrapper

/** Wraps [base] so that lookups through it reach [fragment]'s component. */
fun ContextWrapper(base: Context?, fragment: Fragment): ContextWrapper =
    FragmentComponentManager.createContextWrapper(base, fragment)

/** Wraps [inflater]'s context so that views inflated with it reach [fragment]'s component. */
fun ContextWrapper(inflater: LayoutInflater, fragment: Fragment): ContextWrapper =
    FragmentComponentManager.createContextWrapper(inflater, fragment)
