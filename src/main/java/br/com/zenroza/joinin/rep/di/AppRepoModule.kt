/*
 * Binds each repository interface to its implementation, so consumers depend only on the
 * interfaces.
 */
package br.com.zenroza.joinin.rep.di

import br.com.zenroza.joinin.rep.repository.clockin.ClockInRepository
import br.com.zenroza.joinin.rep.repository.clockin.IClockInRepository
import br.com.zenroza.joinin.rep.repository.config.ConfigRepository
import br.com.zenroza.joinin.rep.repository.config.IConfigRepository
import org.koin.core.module.Module
import org.koin.core.module.dsl.factoryOf
import org.koin.dsl.bind
import org.koin.dsl.module

val appRepoModule: Module = module {
        // factoryOf builds a new repository on every injection, so no repository instance is
        // shared between consumers.
        factoryOf(::ConfigRepository).bind<IConfigRepository>()
        factoryOf(::ClockInRepository).bind<IClockInRepository>()
    }
