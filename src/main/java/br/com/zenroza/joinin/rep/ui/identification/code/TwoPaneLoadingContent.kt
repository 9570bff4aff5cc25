/*
 * Holds the loading and top bar flags for the two-pane layout and renders them through
 * LoadingIndicatorOrTopBar when invoked. The back callback is passed through unchanged.
 */
package br.com.zenroza.joinin.rep.ui.identification.code

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.Composable
import br.com.zenroza.joinin.rep.ui.common.components.common.LoadingIndicatorOrTopBar

/**
 * All values are fixed at construction, so a new instance is needed whenever any flag changes.
 */
class TwoPaneLoadingContent(
    private val isLoading: Boolean,
    private val hasTopBar: Boolean,
    private val isBackEnabled: Boolean,
    private val onNavigateBack: () -> Unit
) {
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    operator fun invoke() {
        // The back arrow is shown only when hasTopBar and isBackEnabled are both true.
        LoadingIndicatorOrTopBar(
            isLoading = isLoading,
            allowBackNavigation = hasTopBar && isBackEnabled,
            onNavigateUp = onNavigateBack
        )
    }
}
