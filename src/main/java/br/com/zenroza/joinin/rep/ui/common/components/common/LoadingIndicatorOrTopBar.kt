/*
 * Draws the screen's top app bar and an identification dialog that shows the current access name
 * and a version string. The info action opens the dialog. The loading flag, scroll behavior and
 * colors pass unchanged to InsetSmallTopAppBar. Whether the dialog is shown is local remembered
 * state: the info button sets it to true, and either the OK button or a dismiss request sets it
 * back to false. The showAppBarIcons flag decides whether two extra icons appear, through
 * visibility lambdas that are checked each time the bar reads them.
 */
package br.com.zenroza.joinin.rep.ui.common.components.common

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Info
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarColors
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import br.com.zenroza.joinin.rep.R
import br.com.zenroza.joinin.rep.ui.common.components.navigation.ActionItemSpec
import br.com.zenroza.joinin.rep.ui.common.components.navigation.InsetSmallTopAppBar
import br.com.zenroza.joinin.rep.ui.main.LocalRepAccessName

/**
 * onNavigateUp is wrapped as the bar's onNavigationClick whatever allowBackNavigation is set to.
 * That flag only decides whether the arrow icon is passed. Colors default to the standard Material
 * 3 top bar colors, and the scroll behavior may be null.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun LoadingIndicatorOrTopBar(
    isLoading: Boolean,
    showAppBarIcons: Boolean = false,
    colors: TopAppBarColors = TopAppBarDefaults.topAppBarColors(),
    behavior: TopAppBarScrollBehavior? = null,
    allowBackNavigation: Boolean = false,
    onNavigateUp: () -> Unit,
) {
    // The flag is kept with remember, not rememberSaveable, so an open dialog closes when the
    // activity is recreated, for example on rotation.
    var showDialog by remember { mutableStateOf(false) }
    // The access name is read from the composition local at this level, so providing a different
    // value recomposes the dialog text with the new name.
    val accessName = LocalRepAccessName.current

    // The dialog is only added to the composition while the flag is true. Tapping OK and a dismiss
    // request, such as back or a tap outside, both reset it, so the dialog never stays stuck open.
    if (showDialog) {
        AlertDialog(
            confirmButton = { Button(onClick = { showDialog = false }) { Text(stringResource(id = R.string.ok)) } },
            onDismissRequest = { showDialog = false },
            title = { Text(stringResource(id = R.string.identification)) },
            text = {
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // The access line is omitted when LocalRepAccessName provides null, leaving
                    // only the version line.
                    accessName?.let {
                        // The access_name resource is formatted with the name as its argument.
                        Text(
                            text = stringResource(R.string.access_name, it),
                            textAlign = TextAlign.Center
                        )
                    }
                    // The version passed to the version_name format is a literal written in this
                    // call, so changing the shown version means editing this line.
                    Text(
                        text = stringResource(R.string.version_name, "1.3.1"),
                        textAlign = TextAlign.Center
                    )
                }
            }
        )
    }

    // The navigation slot holds the back arrow only when going back is allowed; the info button
    // is the first action. While loading, the bar's progress indicator covers the bar.
    InsetSmallTopAppBar(
        title = identificationTitle,
        navigationIcon = if (allowBackNavigation) arrowUpNavigationIcon else null,
        actions = listOf(
            ActionItemSpec(
                name = stringResource(R.string.identification),
                content = { IconButton(onClick = { showDialog = true }) { Icon(imageVector = Icons.Default.Info, contentDescription = null) } }
            ),
            // These icons are display-only, with no click handlers; they are hidden unless
            // showAppBarIcons is set.
            ActionItemSpec(
                name = stringResource(R.string.qr_code_desc),
                visibility = { showAppBarIcons },
                content = {
                    Icon(
                        painter = painterResource(id = R.drawable.qr_code_51dp),
                        contentDescription = stringResource(R.string.qr_code_desc)
                    )
                }
            ),
            ActionItemSpec(
                name = stringResource(R.string.profile_picture_desc),
                visibility = { showAppBarIcons },
                content = {
                    Icon(
                        painter = painterResource(id = R.drawable.account_circle_52dp),
                        contentDescription = stringResource(R.string.profile_picture_desc)
                    )
                }
            )
        ),
        scrollBehavior = behavior,
        colors = colors,
        loading = isLoading,
        onNavigationClick = { onNavigateUp() }
    )
}
