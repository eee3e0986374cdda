package base

import android.os.Bundle
import app.base.LocaleAwareActivity
import androidx.lifecycle.ViewModelProvider
import app.di.ActivityComponentImpl
import app.di.Injector
import com.renvemex.authy.app.App
import dagger.hilt.internal.GeneratedComponentManager

/**
 * Base of the app's activities: injects the activity and each fragment it hosts from the app
 * component, and builds their view models through it.
 */
abstract class BaseActivity : LocaleAwareActivity(), GeneratedComponentManager<Any> {
    /**
     * Lazy, so it is built at onCreate's injection, once application is set.
     */
    private val activityComponent by lazy { ActivityComponentImpl(this, (application as App).component) }

    override fun generatedComponent(): Any = activityComponent

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = Injector.Factory(activityComponent.component)

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injects and registers before super.onCreate, which recreates saved fragments, so those
        // are injected too. True also covers child fragments.
        Injector.inject(this, activityComponent.component)
        supportFragmentManager.registerFragmentLifecycleCallbacks(Injector.FragmentInjector(activityComponent.component), true)
        super.onCreate(savedInstanceState)
    }
}
