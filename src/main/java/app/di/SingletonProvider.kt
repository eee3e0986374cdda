/*
 * Builds the object behind each AppComponent provider, chosen by providerIndex: 0 FirebaseAuth, 1
 * a CameraManager given the application context, 2 the IO dispatcher, 3 the Room TotpDatabase, 4
 * FirebaseRemoteConfig, 5 the application context itself, 6 FirebaseFirestore. get() does no
 * caching of its own; AppComponent wraps each instance in DoubleCheck so that it runs once per
 * index.
 */
package app.di

import addaccount.CameraManager
import android.content.Context
import androidx.room.Room
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.renvemex.authy.data.room.database.TotpDatabase
import dagger.internal.Provider

class SingletonProvider(val component: AppComponent, val providerIndex: Int) : Provider<Any> {
    override fun get(): Any {
        
        when (providerIndex) {
            0 -> {
                return FirebaseAuth.getInstance()
            }
            1 -> {
                val context: Context = component.module.applicationContext
                // Each context read is passed through daggerhilt.ProvidesChecks.checkNotNull before use, as the other providers
                // do.
                daggerhilt.ProvidesChecks.checkNotNull(context)
                val cameraManager = CameraManager()
                cameraManager.context = context
                return cameraManager
            }
            2 -> {
                return coroutines.DispatcherModule.provideIoDispatcher()
            }
            3 -> {
                val context: Context = component.module.applicationContext
                daggerhilt.ProvidesChecks.checkNotNull(context)
                // The database file is named totp_database; only the DoubleCheck wrapper in
                // AppComponent keeps this build to a single call.
                return Room.databaseBuilder(context, TotpDatabase::class.java, "totp_database").build() as TotpDatabase
            }
            4 -> {
                return FirebaseRemoteConfig.getInstance()
            }
            5 -> {
                val context: Context = component.module.applicationContext
                daggerhilt.ProvidesChecks.checkNotNull(context)
                return context
            }
            6 -> {
                return FirebaseFirestore.getInstance()
            }
            else -> {
                // Any index outside 0..6 fails with an AssertionError carrying that index.
                throw AssertionError(providerIndex)
            }
        }
    }
}
