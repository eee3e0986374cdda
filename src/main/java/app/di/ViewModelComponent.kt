/*
 * Builds the repository and service objects used at view-model scope from the singletons held in
 * AppComponent. The seven FactoryProvider fields each take an index from 0 to 6 together with both
 * components. The companion functions do the wiring: each reads Firebase auth, Firestore and the
 * application context from the cached providers and takes a fresh PreferenceManager from
 * provideEncryptedPrefs. The two TOTP repositories also take both DAOs from the one cached
 * TotpDatabase.
 */
package app.di

import app.auth.account.AccountServices
import android.content.Context
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.renvemex.authy.data.room.database.TotpDatabase
import app.totp.TotpRepository
import app.auth.signin.TotpSyncRepository
import dagger.hilt.internal.GeneratedComponent

class ViewModelComponent(val component: AppComponent, handle: ActivityRetainedComponent) : daggerhilt.ViewModelEntryPoint, GeneratedComponent {
    val repositoryProvider: FactoryProvider = FactoryProvider(component, this, 0)
    val viewModelProvider: FactoryProvider = FactoryProvider(component, this, 1)
    val useCaseProvider: FactoryProvider = FactoryProvider(component, this, 2)
    val sessionProvider: FactoryProvider = FactoryProvider(component, this, 3)
    val databaseProvider: FactoryProvider = FactoryProvider(component, this, 4)
    val prefsProvider: FactoryProvider = FactoryProvider(component, this, 5)
    val extrasProvider: FactoryProvider = FactoryProvider(component, this, 6)

    companion object {
        // Builds a TotpSyncRepository. Its constructor takes the recently-deleted DAO before the
        // TOTP DAO, and auth before Firestore. TotpRepository takes both pairs the other way
        // round, so the positional order here must match each constructor.
        @JvmStatic
        fun createViewModel(viewModelComponent: ViewModelComponent): TotpSyncRepository {
            val component = viewModelComponent.component
            // recentlyDeletedDao is fetched straight from the database and null-checked here,
            // while the TOTP DAO goes through AppComponent.provideTotpDao, which does the same
            // check.
            val recentlyDeletedDao = (component.totpDatabaseProvider.get() as TotpDatabase).recentlyDeletedDao()
            daggerhilt.ProvidesChecks.checkNotNull(recentlyDeletedDao)
            val totpDao = AppComponent.provideTotpDao(component)
            val context = component.contextProvider.get() as Context
            val auth = component.firebaseAuthProvider.get() as FirebaseAuth
            val firestore = component.firestoreProvider.get() as FirebaseFirestore
            val prefs = component.provideEncryptedPrefs()
            return TotpSyncRepository(recentlyDeletedDao, totpDao, context, auth, firestore, prefs)
        }

        @JvmStatic
        fun createUseCase(viewModelComponent: ViewModelComponent): TotpRepository {
            val component = viewModelComponent.component
            val totpDao = AppComponent.provideTotpDao(component)
            val recentlyDeletedDao = (component.totpDatabaseProvider.get() as TotpDatabase).recentlyDeletedDao()
            daggerhilt.ProvidesChecks.checkNotNull(recentlyDeletedDao)
            val context = component.contextProvider.get() as Context
            val firestore = component.firestoreProvider.get() as FirebaseFirestore
            val auth = component.firebaseAuthProvider.get() as FirebaseAuth
            val prefs = component.provideEncryptedPrefs()
            return TotpRepository(totpDao, recentlyDeletedDao, context, firestore, auth, prefs)
        }

        // AccountServices needs no DAO, only auth, Firestore, the context and a new
        // PreferenceManager.
        @JvmStatic
        fun createRepository(viewModelComponent: ViewModelComponent): AccountServices {
            val component = viewModelComponent.component
            return AccountServices(
                component.firebaseAuthProvider.get() as FirebaseAuth,
                component.firestoreProvider.get() as FirebaseFirestore,
                component.contextProvider.get() as Context,
                component.provideEncryptedPrefs()
            )
        }
    }
}
