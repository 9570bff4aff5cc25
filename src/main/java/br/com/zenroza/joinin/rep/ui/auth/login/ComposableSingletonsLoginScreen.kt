/*
 * Top-level composable lambdas supply the fixed text and logo pieces that a login screen slots
 * into its buttons, text fields and headers, with one set named for a single-pane layout and a
 * near-identical set for a two-pane layout. Each text lambda reads its string resource when it is
 * composed, so the text follows the current locale and none of them holds state. The logo lambda
 * loads the large app logo through Coil inside a scrollable, inset-aware column. The file-wide
 * opt-in is required because the preview at the end calls the experimental
 * WindowSizeClass.calculateFromSize.
 */
@file:OptIn(ExperimentalMaterial3WindowSizeClassApi::class)

package br.com.zenroza.joinin.rep.ui.auth.login

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.material3.windowsizeclass.ExperimentalMaterial3WindowSizeClassApi
import androidx.compose.material3.windowsizeclass.WindowSizeClass
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import br.com.zenroza.joinin.rep.R
import coil.compose.AsyncImage
import coil.request.ImageRequest

/**
 * The RowScope receiver matches the content slot of a Material3 Button, so this lambda can be
 * passed straight in as the button's content.
 */
val okButtonText: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(R.string.ok)
    )
}

/**
 * Takes no receiver, so it fits slots typed as a plain composable, such as a dialog's title or
 * text.
 */
val loginFailText: @Composable () -> Unit = {
    Text(
        text = stringResource(R.string.login_fail)
    )
}

/**
 * One line with ellipsis keeps a long translation from making the text field taller than the
 * others.
 */
val singlePaneUsernameLabel: @Composable () -> Unit = {
    Text(
        text = stringResource(R.string.user_label_login),
        overflow = TextOverflow.Ellipsis,
        maxLines = 1
    )
}

/**
 * Placeholder text shows only while the field is empty, and it is also cut to one line.
 */
val singlePaneUsernamePlaceholder: @Composable () -> Unit = {
    Text(
        text = stringResource(R.string.enter_user),
        overflow = TextOverflow.Ellipsis,
        maxLines = 1
    )
}

/**
 * The password label uses the same single-line ellipsis rule as the username label, so both fields
 * stay the same height.
 */
val singlePanePasswordLabel: @Composable () -> Unit = {
    Text(
        text = stringResource(R.string.password),
        overflow = TextOverflow.Ellipsis,
        maxLines = 1
    )
}

/**
 * The placeholder is cut to one line with an ellipsis, the same as the username placeholder.
 */
val singlePanePasswordPlaceholder: @Composable () -> Unit = {
    Text(
        text = stringResource(R.string.enter_password),
        overflow = TextOverflow.Ellipsis,
        maxLines = 1
    )
}

/**
 * It sets no maxLines, so a long translation of the button label can wrap inside the button.
 */
val singlePaneLoginButtonText: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(R.string.login)
    )
}

// Scrollable header with the app logo
val twoPaneLogo: @Composable () -> Unit = {
    Column(
        modifier = Modifier.fillMaxSize()
            .verticalScroll(rememberScrollState())
            .safeDrawingPadding()
            .imePadding()
            .padding(horizontal = 24.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The padding and insets come after verticalScroll, so they are applied inside the
        // scrolled content and the logo can still be scrolled into view when the keyboard takes up
        // space.
        Spacer(
            Modifier.height(24.dp)
        )
        // The logo is a drawable resource loaded through Coil with a crossfade. ContentScale.Fit
        // scales it to fit inside a box of full width by 180dp and keeps its aspect ratio.
        AsyncImage(
            model = ImageRequest.Builder(LocalContext.current)
                .data(R.drawable.joinin_logo_large)
                .crossfade(true)
                .build(),
            contentDescription = stringResource(R.string.logo_desc),
            modifier = Modifier.fillMaxWidth()
                .height(180.dp),
            contentScale = ContentScale.Fit,
        )
        // This spacer matches the 24dp spacer above the logo, so there is the same space above and
        // below it.
        Spacer(
            Modifier.height(24.dp)
        )
    }
}

/**
 * Duplicates singlePaneUsernameLabel; each set of field labels is bound to its own call site, so
 * editing one does not change the other.
 */
val twoPaneUsernameLabel: @Composable () -> Unit = {
    Text(
        text = stringResource(R.string.user_label_login),
        overflow = TextOverflow.Ellipsis,
        maxLines = 1
    )
}

/**
 * It matches singlePaneUsernamePlaceholder, and editing it changes only the two-pane layout.
 */
val twoPaneUsernamePlaceholder: @Composable () -> Unit = {
    Text(
        text = stringResource(R.string.enter_user),
        overflow = TextOverflow.Ellipsis,
        maxLines = 1
    )
}

/**
 * It matches singlePanePasswordLabel, and editing it changes only the two-pane layout.
 */
val twoPanePasswordLabel: @Composable () -> Unit = {
    Text(
        text = stringResource(R.string.password),
        overflow = TextOverflow.Ellipsis,
        maxLines = 1
    )
}

/**
 * It matches singlePanePasswordPlaceholder, and editing it changes only the two-pane layout.
 */
val twoPanePasswordPlaceholder: @Composable () -> Unit = {
    Text(
        text = stringResource(R.string.enter_password),
        overflow = TextOverflow.Ellipsis,
        maxLines = 1
    )
}

/**
 * Same button label as singlePaneLoginButtonText, kept separate for the second layout's call site.
 */
val twoPaneLoginButtonText: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(R.string.login)
    )
}

// Preview content: layout sized to the current screen, with local input state
val loginScreenPreviewContent: @Composable () -> Unit = {
    val configuration = LocalConfiguration.current
    var username by remember { mutableStateOf("") }
    var password by remember { mutableStateOf("") }
    val previewWindowSizeClass = WindowSizeClass.calculateFromSize(
        DpSize(configuration.screenWidthDp.dp, configuration.screenHeightDp.dp)
    )
    LoginScreen(
        previewWindowSizeClass,
        emptyList(),
        false,
        username,
        { username = it },
        password,
        { password = it },
        null,
        null,
        {},
        {},
    )
}
