/*
 * Holds the application-wide objects. There are seven providers, each a SingletonProvider with its
 * own index wrapped by DoubleCheck.provider, so the first get() builds the object and later calls
 * return that same instance. Callers cast each result to the type its index yields. provideTotpDao
 * reads the cached database and asks it for its DAO. provideEncryptedPrefs builds a new
 * PreferenceManager from the module's application context on every call.
 */
package app.di

import android.content.Context
import com.renvemex.authy.data.room.database.TotpDatabase
import dagger.hilt.internal.GeneratedComponent
import dagger.internal.DoubleCheck
import dagger.internal.Provider
import app.totp.TotpDao
import app.util.PreferenceManager

class AppComponent(val module: hiltmodules.ApplicationContextModule) : ComponentContract,
    daggerhilt.GetContextFixEntryPoint,
    daggerhilt.SingletonEntryPoint,
    GeneratedComponent {
    val self: AppComponent = this
    
    val firebaseAuthProvider: Provider<Any> = DoubleCheck.provider(SingletonProvider(this, 0))
    val holderProvider: Provider<Any> = DoubleCheck.provider(SingletonProvider(this, 1))
    val coroutineDispatcherProvider: Provider<Any> = DoubleCheck.provider(SingletonProvider(this, 2))
    /**
     * Index 3 builds the Room database, so through this wrapper every DAO handed out comes from
     * one database instance.
     */
    val totpDatabaseProvider: Provider<Any> = DoubleCheck.provider(SingletonProvider(this, 3))
    val firebaseRefProvider: Provider<Any> = DoubleCheck.provider(SingletonProvider(this, 4))
    val contextProvider: Provider<Any> = DoubleCheck.provider(SingletonProvider(this, 5))
    val firestoreProvider: Provider<Any> = DoubleCheck.provider(SingletonProvider(this, 6))

    companion object {
        @JvmStatic
        fun provideTotpDao(component: AppComponent): TotpDao {
            val database = component.totpDatabaseProvider.get() as TotpDatabase
            val result = database.totpDao()
            daggerhilt.ProvidesChecks.checkNotNull(result)
            return result
        }
    }

    fun provideEncryptedPrefs(): PreferenceManager {
        val context: Context = module.applicationContext
        daggerhilt.ProvidesChecks.checkNotNull(context)
        return PreferenceManager(context)
    }
}
