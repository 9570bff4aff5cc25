package br.com.zenroza.joinin.rep.ui.identification.code

import androidx.compose.runtime.Composable
import br.com.zenroza.joinin.rep.ui.common.components.common.LoadingIndicatorOrTopBar

/**
 * Values are captured at construction, so a changed flag needs a new instance to show.
 */
class TwoPaneLoadingContent(
    private val isLoading: Boolean,
    private val hasTopBar: Boolean,
    private val isBackEnabled: Boolean,
    private val onNavigateBack: () -> Unit
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The top bar is shown only when hasTopBar and isBackEnabled are both true.
        LoadingIndicatorOrTopBar(
            isLoading = isLoading,
            topBar = hasTopBar && isBackEnabled,
            onNavigateBack = onNavigateBack
        )
    }
}
