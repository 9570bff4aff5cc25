package br.com.zenroza.joinin.rep.ui.identification.camera

import androidx.compose.runtime.Composable

import br.com.zenroza.joinin.rep.ui.common.components.common.LoadingIndicatorOrTopBar

@Composable
fun TwoPaneLoadingIndicator(
    isLoading: Boolean,
    isSubmitted: Boolean,
    isEnabled: Boolean,
    onRetry: () -> Unit
) {
    LoadingIndicatorOrTopBar(
        isLoading = isLoading,
        isVerified = isSubmitted && isEnabled,
        onRetry = onRetry
    )
}
