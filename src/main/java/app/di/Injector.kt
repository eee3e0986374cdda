package app.di

import android.app.Activity
import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.CreationExtras
import addaccount.AddAccountComponent
import app.splash.SplashFragment_GeneratedInjector
import com.renvemex.authy.data.room.database.TotpDatabase
import dagger.hilt.android.components.FragmentComponent
import dagger.hilt.android.internal.builders.FragmentComponentBuilder
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.internal.GeneratedComponent
import javax.inject.Inject
import recentlydeleted.RecentlyDeletedEntryPoint
import search.SearchEntryPoint

/**
 * Does at run time what Hilt's generated code would: fills `@Inject` fields and builds view models
 * from the application component, by the declared type of each field or constructor parameter.
 */
object Injector {

    /** The object of [type] that the components provide, or null when none does. */
    fun provide(component: AppComponent, type: Class<*>, extras: CreationExtras? = null): Any? {
        // Each call builds its own ViewModelComponent, whose retained part holds no saved state
        // handle.
        val viewModels = ViewModelComponent(component, ActivityRetainedComponent(null))
        // A lambda, so the database is reached only when an entry that needs it is picked.
        val database = { component.totpDatabaseProvider.get() as TotpDatabase }
        // Order matters: the first entry whose class is the requested type or a subtype of it
        // wins, so a request for Any gets the PreferenceManager. A field typed ContextWrapper
        // matches no entry and gets null.
        val candidates: List<Pair<Class<*>, () -> Any?>> = listOf(
            app.util.PreferenceManager::class.java to { component.provideEncryptedPrefs() },
            app.totp.TotpDao::class.java to { AppComponent.provideTotpDao(component) },
            dao.RecentlyDeletedDao::class.java to { database().recentlyDeletedDao() },
            TotpDatabase::class.java to database,
            com.google.firebase.auth.FirebaseAuth::class.java to { component.firebaseAuthProvider.get() },
            com.google.firebase.firestore.FirebaseFirestore::class.java to { component.firestoreProvider.get() },
            com.google.firebase.remoteconfig.FirebaseRemoteConfig::class.java to { component.firebaseRefProvider.get() },
            com.google.firebase.analytics.FirebaseAnalytics::class.java to {
                // The Firebase instance is taken for the application context, not for the
                // requesting screen.
                com.google.firebase.analytics.FirebaseAnalytics.getInstance(component.module.applicationContext)
            },
            addaccount.CameraManager::class.java to { component.holderProvider.get() },
            kotlinx.coroutines.CoroutineDispatcher::class.java to { component.coroutineDispatcherProvider.get() },
            app.auth.account.AccountServices::class.java to { viewModels.repositoryProvider.get() },
            app.auth.signin.TotpSyncRepository::class.java to { viewModels.viewModelProvider.get() },
            app.totp.TotpRepository::class.java to { viewModels.useCaseProvider.get() },
            SavedStateHandle::class.java to { extras?.createSavedStateHandle() },
            Context::class.java to { component.contextProvider.get() },
        )
        // Null when no entry matches, and also when the matched entry yields null, as
        // SavedStateHandle does without extras.
        return candidates.firstOrNull { type.isAssignableFrom(it.first) }?.second?.invoke()
    }

    /** Fills every `@Inject` field of [target] and of its superclasses. */
    fun inject(target: Any, component: AppComponent) {
        var type: Class<*>? = target.javaClass
        // Subclass fields are filled first, then each superclass's, stopping before Any.
        while (type != null && type != Any::class.java) {
            for (field in type.declaredFields) {
                if (field.isAnnotationPresent(Inject::class.java)) {
                    // Lets private fields be set; without it set() throws IllegalAccessException.
                    field.isAccessible = true
                    // No extras here, so a SavedStateHandle field gets null. A field of a type no
                    // entry provides is set to null too, which overwrites any initial value.
                    field.set(target, provide(component, field.type))
                }
            }
            type = type.superclass
        }
    }

    /** Builds a view model through its first constructor whose parameters the components provide. */
    class Factory(private val component: AppComponent) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
            // Most parameters first: a model with both (TotpDao) and () constructors is built
            // through the TotpDao one. Only public constructors are listed.
            for (constructor in modelClass.constructors.sortedByDescending { it.parameterCount }) {
                // Extras are passed so a SavedStateHandle parameter comes from this creation's
                // extras.
                val args = constructor.parameterTypes.map { provide(component, it, extras) }
                // A null argument means a parameter no entry provides; the next, shorter
                // constructor is tried.
                if (args.none { it == null }) {
                    @Suppress("UNCHECKED_CAST")
                    return constructor.newInstance(*args.toTypedArray()) as T
                }
            }
            // ViewModelFactory catches this exception type to fall back to the activity's default
            // factory.
            throw IllegalArgumentException("Cannot create ${modelClass.name}")
        }
    }

    /** Injects each fragment of an activity before it attaches and gives it the view model factory. */
    class FragmentInjector(private val component: AppComponent) : FragmentManager.FragmentLifecycleCallbacks() {
        /**
         * Runs before the fragment attaches, so its fields are filled before its own onAttach and
         * onCreate.
         */
        override fun onFragmentPreAttached(fm: FragmentManager, f: Fragment, context: Context) {
            inject(f, component)
            // Fragment keeps its default view model factory in this private field, found by name.
            // If the library renames it, this throws NoSuchFieldException.
            val defaultFactory = Fragment::class.java.getDeclaredField("mDefaultFactory")
            defaultFactory.isAccessible = true
            defaultFactory.set(f, Factory(component))
        }
    }
}

/** The activity's component: builds the component of each fragment the activity hosts. */
class ActivityComponentImpl(val activity: Activity, val component: AppComponent) : GeneratedComponent,
    FragmentComponentManager.FragmentComponentBuilderEntryPoint, DefaultViewModelFactories.ActivityEntryPoint {

    /**
     * The fragment is recorded but build() does not read it. Every fragment component wraps the
     * same application component.
     */
    override fun fragmentComponentBuilder(): FragmentComponentBuilder = object : FragmentComponentBuilder {
        var fragment: Fragment? = null
        override fun fragment(fragment: Fragment): FragmentComponentBuilder = apply { this.fragment = fragment }
        override fun build(): FragmentComponent = FragmentComponentImpl(component)
    }

    // No view model is keyed for Hilt, so every one goes to the default factory.
    override fun getHiltInternalFactoryFactory(): DefaultViewModelFactories.InternalFactoryFactory =
        DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(emptyMap(), null)

    fun factoryParts() = FactoryParts(emptyMap<Class<*>, Boolean>(), this)

    class FactoryParts(val keys: Map<Class<*>, Boolean>, val builder: Any)
}

/** A fragment's component: what the screens that check their component cast it to. */
class FragmentComponentImpl(component: AppComponent) : AppComponentHolder(component), FragmentComponent,
    GeneratedComponent, DefaultViewModelFactories.FragmentEntryPoint, AddAccountComponent, SearchEntryPoint,
    RecentlyDeletedEntryPoint, SplashFragment_GeneratedInjector {
    /**
     * As for the activity, no view model is keyed, so the default factory builds them all.
     */
    override fun getHiltInternalFactoryFactory(): DefaultViewModelFactories.InternalFactoryFactory =
        DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(emptyMap(), null)
}
