/*
 * Forwards isLoading and onNavigateUp unchanged to LoadingIndicatorOrTopBar and allows back
 * navigation only when isSubmitted and isEnabled are both true. For example, isSubmitted true with
 * isEnabled false disallows it.
 */
package br.com.zenroza.joinin.rep.ui.identification.camera

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.Composable

import br.com.zenroza.joinin.rep.ui.common.components.common.LoadingIndicatorOrTopBar

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TwoPaneLoadingIndicator(
    isLoading: Boolean,
    isSubmitted: Boolean,
    isEnabled: Boolean,
    onNavigateUp: () -> Unit
) {
    LoadingIndicatorOrTopBar(
        isLoading = isLoading,
        allowBackNavigation = isSubmitted && isEnabled,
        onNavigateUp = onNavigateUp
    )
}
