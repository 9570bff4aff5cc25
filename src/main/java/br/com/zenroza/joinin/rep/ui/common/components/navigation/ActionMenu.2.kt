package br.com.zenroza.joinin.rep.ui.common.components.navigation

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import br.com.zenroza.joinin.rep.R

val menuIconComposable = @Composable {
    Icon(
        imageVector = Icons.Filled.Menu,
        contentDescription = "Menu"
    )
}

/**
 * Unlike menuIconComposable, this reads its description from resources through stringResource, so
 * it can only be evaluated inside composition and follows the device locale.
 */
val moreVertIconComposable = @Composable {
    Icon(
        imageVector = Icons.Filled.MoreVert,
        contentDescription = stringResource(R.string.more_desc)
    )
}

/**
 * The click handler is empty, so tapping this navigation button does nothing yet.
 */
private val actionMenuButton = @Composable {
    IconButton(
        onClick = { },
        content = menuIconComposable
    )
}

/**
 * TopAppBar is experimental in Material 3, so this opt-in is required to compile.
 */
@OptIn(ExperimentalMaterial3Api::class)
private var topAppBar: @Composable () -> Unit = {
    TopAppBar(
        title = { Text(text = "App bar") },
        navigationIcon = actionMenuButton
    )
}
