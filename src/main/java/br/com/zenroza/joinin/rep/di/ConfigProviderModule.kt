/*
 * Provides the ConfigHolder singleton and a string named baseUrl taken from it.
 */
package br.com.zenroza.joinin.rep.di

import org.koin.core.module.Module
import org.koin.core.module.dsl.singleOf
import org.koin.core.qualifier.named
import org.koin.dsl.module

val configProviderModule: Module = module {
        // The factory re-reads the holder on every lookup, so later baseUrl changes are picked up.
        factory<String>(qualifier = named("baseUrl")) {
            get<ConfigHolder>().baseUrl ?: ""
        }

        singleOf(::ConfigHolder)
    }
