package br.com.zenroza.joinin.rep.ui.identification.camera

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope

/**
 * Runs onDisposed immediately when the effect starts, not at disposal; the returned cleanup does
 * nothing.
 */
fun DisposableEffectScope.TwoPaneDisposeEffect(onDisposed: (() -> Unit)?): DisposableEffectResult {
    onDisposed?.invoke()
    return onDispose {}
}
