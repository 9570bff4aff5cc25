/*
 * Registers app-wide singletons that Koin creates eagerly at startup rather than on first request.
 */
package br.com.zenroza.joinin.rep.di

import br.com.zenroza.joinin.rep.util.ISharedPreferencesUtils
import br.com.zenroza.joinin.rep.util.ViewColorHolder
import br.com.zenroza.joinin.rep.util.impl.SharedPreferencesUtils
import org.koin.core.module.Module
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.bind
import org.koin.dsl.module

val appModule: Module = module(createdAtStart = true) {
        // Any request for ISharedPreferencesUtils gets this same SharedPreferencesUtils instance.
        singleOf(::SharedPreferencesUtils).bind<ISharedPreferencesUtils>()
        singleOf(::ViewColorHolder)
    }
