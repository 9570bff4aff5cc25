/*
 * Keeps the success screen's fixed composable pieces as top-level lambda values, so each is
 * created once and shared. A preview renders the screen content with zero padding and an empty
 * callback.
 */
package br.com.zenroza.joinin.rep.ui.success

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import br.com.zenroza.joinin.rep.R
import br.com.zenroza.joinin.rep.ui.common.components.navigation.ArrowUpIcon

val emptyTitle: @Composable () -> Unit = {
}

val navigationIcon: @Composable () -> Unit = {
    ArrowUpIcon()
}

/**
 * It has a RowScope receiver so it can be passed straight in as a button's content.
 */
val continueButtonContent: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.continue_label))
}

internal val successScreenPreview: @Composable () -> Unit = {
    ClockInSuccessScreenContent(PaddingValues(0.dp)) { }
}
