/*
 * Supplies the up-navigation arrow icon for app bars, showing the back arrow with a localized
 * content description so screen readers can announce it.
 */
package br.com.zenroza.joinin.rep.ui.common.components.navigation

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import br.com.zenroza.joinin.rep.R

@Composable
fun ArrowUpIcon() {
    Icon(
        Icons.Filled.ArrowBack,
        contentDescription = stringResource(R.string.nav_app_bar_navigate_up_description)
    )
}
