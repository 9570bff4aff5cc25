package br.com.zenroza.joinin.rep.ui.identification.camera

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope

/**
 * Runs permissionRequest immediately when the effect starts, not at disposal; the returned cleanup
 * does nothing.
 */
fun DisposableEffectScope.TwoPaneDisposeEffect(permissionRequest: (() -> Unit)?): DisposableEffectResult {
    permissionRequest?.invoke()
    return onDispose {}
}
