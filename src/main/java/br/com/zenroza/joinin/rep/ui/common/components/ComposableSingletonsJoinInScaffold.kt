/*
 * Defines four shared composable lambdas that emit nothing, for the top bar, bottom bar, snackbar
 * host and floating action button slots. Each is built once with its own key and tracked set to
 * false. Each receives the composer and change flags, and when the flags match and the composer is
 * skipping, it jumps to its group's end. Otherwise it returns without emitting anything.
 */
package br.com.zenroza.joinin.rep.ui.common.components

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance

// Empty composable slots; they only skip their group when nothing changed.
val emptyTopBar: ComposableLambda = composableLambdaInstance(607483690, false) { composer: Composer, changed: Int ->
    if ((changed and 0xb) == 2 && composer.skipping) {
        composer.skipToGroupEnd()
    }
}

/**
 * Same empty body as the top bar slot, under a separate key.
 */
val emptyBottomBar: ComposableLambda = composableLambdaInstance(1906272282, false) { composer: Composer, changed: Int ->
    if ((changed and 0xb) == 2 && composer.skipping) {
        composer.skipToGroupEnd()
    }
}

val emptySnackbarHost: ComposableLambda = composableLambdaInstance(-1425438469, false) { composer: Composer, changed: Int ->
    if ((changed and 0xb) == 2 && composer.skipping) {
        composer.skipToGroupEnd()
    }
}

val emptyFloatingActionButton: ComposableLambda = composableLambdaInstance(747331130, false) { composer: Composer, changed: Int ->
    if ((changed and 0xb) == 2 && composer.skipping) {
        composer.skipToGroupEnd()
    }
}
