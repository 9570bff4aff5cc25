/*
 * Provides one shared Coil image loader, built from the Android application context.
 */
package br.com.zenroza.joinin.rep.di

import coil.ImageLoader
import coil.decode.SvgDecoder
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.module

val appConfigModule: Module = module {
        single {
            val context = androidContext()
            ImageLoader.Builder(context)
                .components {
                    // Adds SVG decoding on top of Coil's default decoders.
                    add(SvgDecoder.Factory())
                }
                .build()
        }
    }
