/*
 * Base application that starts Koin dependency injection, then sets up error reporting, the Coil
 * image loader, background file logging and a handler for when the session ends. The injected
 * properties resolve lazily from Koin, so none of them can be read before onCreate has called
 * startKoin. Subclasses must supply the error-reporting setup and may add to the module list
 * before calling super.onCreate.
 */
package br.com.zenroza.joinin.rep

import android.app.Application
import android.content.Intent
import br.com.pelnovia.androidlibraries.misc.setupFileLogging
import br.com.zenroza.joinin.rep.di.ConfigHolder
import br.com.zenroza.joinin.rep.di.appModule
import br.com.zenroza.joinin.rep.di.appRepoModule
import br.com.zenroza.joinin.rep.di.configProviderModule
import br.com.zenroza.joinin.rep.di.endpointModule
import br.com.zenroza.joinin.rep.di.mainNetworkModule
import br.com.zenroza.joinin.rep.di.viewModelModule
import br.com.zenroza.joinin.rep.ui.auth.AuthActivity
import br.com.zenroza.joinin.rep.util.Deauther
import br.com.zenroza.joinin.rep.util.ISharedPreferencesUtils
import coil.Coil
import coil.ImageLoader
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.androidx.workmanager.koin.workManagerFactory
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.context.startKoin
import timber.log.Timber

abstract class BaseJoinInApplication : Application(), KoinComponent {

    val deauther: Deauther by inject()

    abstract fun setupErrorReporting()

    private val configHolder by inject<ConfigHolder>()
    private val sharedPreferencesUtils by inject<ISharedPreferencesUtils>()
    val imageLoader by inject<ImageLoader>()

    /**
     * startKoin reads this mutable list, so any additions must be made before super.onCreate runs.
     */
    open val modules = arrayListOf(
        endpointModule,
        mainNetworkModule,
        appModule,
        appRepoModule,
        configProviderModule,
        viewModelModule
    )

    override fun onCreate() {
        super.onCreate()

        // Start Koin
        startKoin {
            androidLogger()
            androidContext(this@BaseJoinInApplication)
            workManagerFactory()
            modules(modules)
        }

        setupErrorReporting()
        // This is the first read of imageLoader, which resolves it from the Koin graph started
        // just above.
        Coil.setImageLoader(imageLoader)

        // Runs on an IO coroutine so that onCreate does not wait for it. If setup throws,
        // Timber.uprootAll removes all planted trees.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                setupFileLogging(this@BaseJoinInApplication)
            } catch (exp: Exception) {
                exp.printStackTrace()
                Timber.uprootAll()
            }
        }

        // When the deauther fires, a true argument marks the session as expired. A
        // FINISH_ACTIVITY_BROADCAST intent is then broadcast, and AuthActivity is started in a
        // new, cleared task.
        deauther.callback = {
            if (it) AuthActivity.sessionExpired = true
            val intent = Intent().apply { action = "FINISH_ACTIVITY_BROADCAST" }
            sendBroadcast(intent)

            Intent().run {
                setClass(this@BaseJoinInApplication, AuthActivity::class.java)
                action = AuthActivity::class.java.name
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                startActivity(this)
            }
        }
    }
}
