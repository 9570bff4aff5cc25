/*
 * Concrete application that reports errors through Sentry and adds the network and app-config
 * modules to the base module list.
 */
package br.com.zenroza.joinin.rep

import br.com.zenroza.joinin.rep.di.appConfigModule
import br.com.zenroza.joinin.rep.di.networkModule
import io.sentry.Sentry
import io.sentry.android.core.AndroidLogger
import io.sentry.android.core.SentryAndroid

class JoinInApplication : BaseJoinInApplication() {

  override fun setupErrorReporting() {
    // Error dispatch - Sentry
    SentryAndroid.init(this, AndroidLogger()) { }
    Sentry.getCurrentScopes().configureScope { }
  }

  override fun onCreate() {
    // This must come before super.onCreate, which passes the list to startKoin.
    modules.addAll(
      listOf(
        networkModule,
        appConfigModule
      )
    )
    super.onCreate()
  }
}
