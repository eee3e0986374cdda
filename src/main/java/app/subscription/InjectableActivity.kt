/*
 * Activity base that lazily builds a per-activity dependency component and exposes it to generated
 * code. It also supplies a view-model factory built from that component. The component manager is
 * created once under a lock, and onCreate reaches the retained ComponentViewModel through it and
 * fills its extras holder. onDestroy empties that holder.
 */
package app.subscription

import android.app.Activity
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider
import app.base.LocaleAwareActivity
import app.di.ActivityComponentImpl
import app.hilt.factories.ActivityEntryPoint
import app.hilt.factories.ViewModelFactory
import app.component.GeneratedComponentOwner
import app.hilt.listeners.ContextAvailableListener
import app.hilt.managers.ActivityComponentManager
import app.hilt.managers.ComponentViewModel
import app.hilt.state.ExtrasHolder
import app.hilt.viewmodel.ViewModelCreationHelper
import app.util.ContextUtils
import com.renvemex.authy.ui.activities.AuthActivity

abstract class InjectableActivity : LocaleAwareActivity(), GeneratedComponentOwner {
    private var extrasHolder: ExtrasHolder? = null
    /**
     * Volatile so that the unlocked first check in getComponentManager sees a manager published by
     * another thread.
     */
    @Volatile
    private var componentManager: ActivityComponentManager? = null
    private val componentLock = Any()
    var hasInjected = false

    init {
        // Registered in the initializer, so the listener is in place before the activity's context
        // becomes available.
        addOnContextAvailableListener(ContextAvailableListener(this as AuthActivity, 1))
    }

    // GeneratedComponentOwner
    final override fun generatedComponent(): Any {
        return getComponentManager().generatedComponent()
    }

    final override val defaultViewModelProviderFactory: ViewModelProvider.Factory get() {
        val defaultFactory = super.defaultViewModelProviderFactory
        // The returned factory wraps the platform default with the key map and builder taken from
        // the activity's entry point, and it is rebuilt on every read of this property.
        val factoryParts = (ContextUtils.getEntryPoint(
            this,
            ActivityEntryPoint::class.java
        ) as ActivityComponentImpl).factoryParts()
        return ViewModelFactory(
            factoryParts.keys as Map<*, *>,
            defaultFactory,
            factoryParts.builder as ActivityComponentImpl
        )
    }

    fun getComponentManager(): ActivityComponentManager {
        // Double-checked locking: the second null check inside the lock stops two threads from
        // each creating a manager.
        if (componentManager == null) {
            synchronized(componentLock) {
                if (componentManager == null) {
                    componentManager =
                        ActivityComponentManager(this as Activity)
                }
            }
        }

        return componentManager as ActivityComponentManager
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (application is GeneratedComponentOwner) {
            val retainedManager = getComponentManager().delegate as ActivityComponentManager
            val owner = retainedManager.owner as ComponentActivity
            val factory = ViewModelCreationHelper(retainedManager.delegate as ComponentActivity, 2)
            val viewModelProvider =
                ViewModelProvider(
                    owner.viewModelStore,
                    factory,
                    owner.defaultViewModelCreationExtras
                )
            val modelName = ComponentViewModel::class.qualifiedName
                ?: throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")
            // The key repeats the one ViewModelProvider uses by default for a class. This returns
            // the same ComponentViewModel a plain get would, retained across configuration
            // changes.
            val holder = viewModelProvider.get(
                "androidx.lifecycle.ViewModelProvider.DefaultKey:$modelName",
                ComponentViewModel::class.java
            ).holder
            extrasHolder = holder
            // Only filled when empty. Because onDestroy nulls the extras, each new creation stores
            // its own defaultViewModelCreationExtras.
            if (holder.extras == null) {
                holder.extras = defaultViewModelCreationExtras
            }
        }
    }

    final override fun onDestroy() {
        super.onDestroy()
        extrasHolder?.extras = null
    }
}
