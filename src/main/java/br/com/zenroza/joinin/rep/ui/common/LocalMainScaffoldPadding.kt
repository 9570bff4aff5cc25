/*
 * Carries padding values down the composition tree to any composable that reads them.
 */
package br.com.zenroza.joinin.rep.ui.common

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.staticCompositionLocalOf

val LocalMainScaffoldPadding = staticCompositionLocalOf<PaddingValues> {
    // Reading it where no value has been provided throws an IllegalStateException.
    error("No padding provided")
}
