package app.di

import androidx.lifecycle.SavedStateHandle

/** What a view model's component keeps of its owner: the saved state handle. */
class ActivityRetainedComponent(val savedStateHandle: SavedStateHandle?)
