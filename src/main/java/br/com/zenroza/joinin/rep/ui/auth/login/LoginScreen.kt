/*
 * Renders the login form and hands user actions back to an AuthViewModel. The stateful LoginScreen
 * collects the view model's loading flag and error messages, writes typed text straight into its
 * username and password states, and opens MainActivity when a navigation event arrives. It passes
 * plain values and callbacks to the stateless LoginScreen. That overload shows an error dialog
 * when needed and chooses a single-pane or two-pane layout from the window size class. Both
 * layouts draw the same fields, password visibility toggle and login button from those inputs.
 */
package br.com.zenroza.joinin.rep.ui.auth.login

import android.content.Intent
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.windowsizeclass.ExperimentalMaterial3WindowSizeClassApi
import androidx.compose.material3.windowsizeclass.WindowSizeClass
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.window.layout.DisplayFeature
import br.com.zenroza.joinin.rep.R
import br.com.zenroza.joinin.rep.ui.auth.AuthViewModel
import br.com.zenroza.joinin.rep.ui.common.LayoutMode
import br.com.zenroza.joinin.rep.ui.common.components.forms.FormTextField
import br.com.zenroza.joinin.rep.ui.common.components.interop.findActivity
import br.com.zenroza.joinin.rep.ui.main.MainActivity
import br.com.zenroza.joinin.rep.util.collectAsEffect
import br.com.zenroza.joinin.rep.util.rememberLayoutMode
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.google.accompanist.adaptive.HorizontalTwoPaneStrategy
import com.google.accompanist.adaptive.TwoPane

@OptIn(ExperimentalMaterial3WindowSizeClassApi::class)
@Composable
fun LoginScreen(
    viewModel: AuthViewModel,
    windowSize: WindowSizeClass,
    displayFeatures: List<DisplayFeature>
) {
    // isLoading and errorMessage are collected with lifecycle awareness, while authError uses
    // plain collectAsState and keeps collecting for as long as this composable is in composition.
    val isLoading by viewModel.isLoading.collectAsStateWithLifecycle()
    val authError by viewModel.authErrorMessage.collectAsState()
    val errorMessage by viewModel.errorMessage.collectAsStateWithLifecycle()

    val context = LocalContext.current

    // The event's own value is never read: every emission leads to the same navigation, so any
    // event type the view model sends here opens MainActivity.
    viewModel.navigationEvents.collectAsEffect { event ->
        val intent = Intent(context, MainActivity::class.java).apply {
            // CLEAR_TOP removes activities stacked above an existing MainActivity in the task, and
            // NEW_TASK lets startActivity work even when the context is not itself an Activity.
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
        }
        context.startActivity(intent)
        // Finishing the hosting activity keeps Back from returning to the login screen; if
        // findActivity finds no Activity, the call is skipped and only the new activity starts.
        context.findActivity()?.finish()
    }

    // Each edit to either field also clears authErrorMessageState, so an inline credential error
    // goes away as soon as the user changes the username or the password.
    LoginScreen(
        windowSize = windowSize,
        displayFeatures = displayFeatures,
        isLoading = isLoading,
        username = viewModel.usernameState.value,
        onUsernameChange = {
            viewModel.usernameState.value = it
            viewModel.authErrorMessageState.value = null
        },
        password = viewModel.passwordState.value,
        onPasswordChange = {
            viewModel.passwordState.value = it
            viewModel.authErrorMessageState.value = null
        },
        authErrorMessage = authError,
        errorMessage = errorMessage,
        onDismissError = viewModel::dismissErrorDialog,
        onLogin = viewModel::login,
    )
}

/**
 * Stateless overload that is driven only by its parameters, so it can be previewed or tested
 * without a view model; every change goes out through the callbacks.
 */
@OptIn(ExperimentalMaterial3WindowSizeClassApi::class)
@Composable
fun LoginScreen(
    windowSize: WindowSizeClass,
    displayFeatures: List<DisplayFeature>,
    isLoading: Boolean,
    username: String,
    onUsernameChange: (String) -> Unit,
    password: String,
    onPasswordChange: (String) -> Unit,
    authErrorMessage: String?,
    errorMessage: String?,
    onDismissError: () -> Unit,
    onLogin: () -> Unit,
) {
    // The dialog appears only when errorMessage has non-whitespace text, so both null and "   "
    // hide it. Tapping OK and dismissing outside both call onDismissError, and the dialog stays
    // until the caller clears errorMessage.
    if (!errorMessage.isNullOrBlank()) {
        AlertDialog(
            onDismissRequest = onDismissError,
            confirmButton = { TextButton(onClick = onDismissError) { Text("OK") } },
            title = { Text("Falha no Login") }, text = { Text(errorMessage) })
    }
    // Only LayoutMode.SINGLE_PANE gets the stacked layout; every other value that
    // rememberLayoutMode returns falls into the two-pane branch.
    val layoutMode = windowSize.rememberLayoutMode()

    when (layoutMode) {
        LayoutMode.SINGLE_PANE -> {
            SinglePaneContent(
                isLoading = isLoading,
                username = username,
                onUsernameChange = onUsernameChange,
                password = password,
                onPasswordChange = onPasswordChange,
                authErrorMessage = authErrorMessage,
                onLogin = onLogin
            )
        }

        else -> {
            TwoPaneContent(
                displayFeatures = displayFeatures,
                isLoading = isLoading,
                username = username,
                onUsernameChange = onUsernameChange,
                password = password,
                onPasswordChange = onPasswordChange,
                authErrorMessage = authErrorMessage,
                onLogin = onLogin
            )
        }
    }
}

/**
 * Narrow-window layout that stacks the logo, title, both fields, the login button and a small
 * footer text in a single scrolling column.
 */
@Composable
fun SinglePaneContent(
    isLoading: Boolean,
    username: String,
    onUsernameChange: (String) -> Unit,
    password: String,
    onPasswordChange: (String) -> Unit,
    authErrorMessage: String?,
    onLogin: () -> Unit
) {
    // The controller may be null, so the IME action below hides the keyboard only when one is
    // available.
    val keyboardController = LocalSoftwareKeyboardController.current

    // The scroll sits outside the system-bar and IME padding, so the padded area scrolls as a
    // whole and the fields can still be reached when the keyboard shrinks the space.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .systemBarsPadding()
            .imePadding()
            .padding(horizontal = 24.dp),
        verticalArrangement = Arrangement.Top
    ) {
        Spacer(Modifier.height(24.dp))

        // The logo is a bundled drawable loaded through Coil so that crossfade can fade it in; it
        // fits within a 220dp-high, full-width box without cropping.
        val imageRequest = ImageRequest.Builder(LocalContext.current)
            .data(R.drawable.joinin_logo_large)
            .crossfade(true)
            .build()
        AsyncImage(
            model = imageRequest,
            contentDescription = stringResource(R.string.logo_desc),
            modifier = Modifier
                .fillMaxWidth()
                .height(220.dp),
            contentScale = ContentScale.Fit
        )

        Spacer(Modifier.height(16.dp))
        Text(
            stringResource(R.string.login),
            Modifier.fillMaxWidth(),
            style = MaterialTheme.typography.headlineMedium
        )
        Spacer(Modifier.height(24.dp))

        // The Email keyboard type offers an @ key, and the Next action moves focus to the password
        // field.
        FormTextField(
            value = username, onValueChange = onUsernameChange,
            modifier = Modifier.fillMaxWidth(),
            label = { Text("Usuário") },
            placeholder = { Text("Digite o usuário") },
            errorMessage = authErrorMessage,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email, imeAction = ImeAction.Next),
            maxLines = 1
        )
        Spacer(Modifier.height(8.dp))

        // rememberSaveable keeps the toggle across configuration changes. The state belongs to
        // this layout only, so after a switch to the two-pane layout the password starts hidden
        // again.
        var passwordVisible by rememberSaveable { mutableStateOf(false) }
        FormTextField(
            value = password, onValueChange = onPasswordChange,
            modifier = Modifier.fillMaxWidth(),
            label = { Text("Senha") },
            placeholder = { Text("Digite a senha") },
            errorMessage = authErrorMessage,
            visualTransformation = if (passwordVisible) VisualTransformation.None else PasswordVisualTransformation(),
            trailingIcon = {
                IconButton(onClick = { passwordVisible = !passwordVisible }) {
                    // The icon shows the action a tap will take: VisibilityOff while the password
                    // is visible, Visibility while it is masked, and the content description
                    // matches.
                    Icon(
                        imageVector = if (passwordVisible) Icons.Filled.VisibilityOff else Icons.Filled.Visibility,
                        contentDescription = if (passwordVisible) stringResource(R.string.hide_password) else stringResource(
                            R.string.show_password
                        )
                    )
                }
            },
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password, imeAction = ImeAction.Done),
            keyboardActions = KeyboardActions(onAny = {
                keyboardController?.hide()
                onLogin()
            }),
            maxLines = 1
        )
        Spacer(Modifier.height(12.dp))
        // The button is disabled while isLoading is true, so a login already in progress cannot be
        // started again by tapping.
        Button(
            onClick = onLogin,
            modifier = Modifier.fillMaxWidth(),
            enabled = !isLoading
        ) {
            Text("Entrar")
        }
        // The weighted spacer takes up leftover height so the footer text sits below the form,
        // with fixed 32dp gaps above and below it.
        Spacer(Modifier.weight(1f))
        Spacer(Modifier.height(32.dp))
        // The fixed footer string is centred in the column, while the title above stretches to
        // full width.
        Text(
            "1.3.1",
            Modifier.align(Alignment.CenterHorizontally),
            style = MaterialTheme.typography.bodySmall
        )
        Spacer(Modifier.height(32.dp))
    }
}

/**
 * Wide-window layout that places the logo in one pane and the same form as SinglePaneContent in
 * the other, with the same callbacks and the same rules for errors, visibility and loading.
 */
@Composable
fun TwoPaneContent(
    displayFeatures: List<DisplayFeature>,
    isLoading: Boolean,
    username: String,
    onUsernameChange: (String) -> Unit,
    password: String,
    onPasswordChange: (String) -> Unit,
    authErrorMessage: String?,
    onLogin: () -> Unit
) {
    // HorizontalTwoPaneStrategy splits the width in half with an 8dp gap. Passing displayFeatures
    // lets TwoPane align the split with a fold or hinge when the device reports one.
    TwoPane(
        first = {
            val painter = painterResource(R.drawable.joinin_logo_large)
            Image(
                painter = painter,
                contentDescription = stringResource(R.string.logo_desc),
                modifier = Modifier.fillMaxWidth(),
                contentScale = ContentScale.Crop
            )
        },
        second = {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState())
                    .systemBarsPadding()
                    .imePadding()
                    .padding(horizontal = 24.dp),
                verticalArrangement = Arrangement.Center
            ) {
                Spacer(Modifier.height(24.dp))
                val keyboardController = LocalSoftwareKeyboardController.current
                Text(
                    stringResource(R.string.login),
                    Modifier.fillMaxWidth(),
                    style = MaterialTheme.typography.headlineMedium
                )
                Spacer(Modifier.height(16.dp))

                FormTextField(
                    value = username, onValueChange = onUsernameChange,
                    modifier = Modifier.fillMaxWidth(),
                    errorMessage = authErrorMessage,
                    label = { Text("Usuário") },
                    placeholder = { Text("Digite o usuário") },
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email, imeAction = ImeAction.Next),
                    maxLines = 1
                )
                Spacer(Modifier.height(8.dp))

                // This toggle is separate from the one in SinglePaneContent and starts with the
                // password hidden whenever this pane is first composed.
                var passwordVisible by rememberSaveable { mutableStateOf(false) }
                FormTextField(
                    value = password, onValueChange = onPasswordChange,
                    modifier = Modifier.fillMaxWidth(),
                    errorMessage = authErrorMessage,
                    label = { Text("Senha") },
                    placeholder = { Text("Digite a senha") },
                    visualTransformation = if (passwordVisible) VisualTransformation.None else PasswordVisualTransformation(),
                    trailingIcon = {
                        IconButton(onClick = { passwordVisible = !passwordVisible }) {
                            Icon(
                                imageVector = if (passwordVisible) Icons.Filled.VisibilityOff else Icons.Filled.Visibility,
                                contentDescription = if (passwordVisible) stringResource(R.string.hide_password) else stringResource(
                                    R.string.show_password
                                )
                            )
                        }
                    },
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password, imeAction = ImeAction.Done),
                    keyboardActions = KeyboardActions(onAny = {
                        keyboardController?.hide()
                        onLogin()
                    }),
                    maxLines = 1
                )
                Spacer(Modifier.height(12.dp))

                Button(
                    onClick = onLogin,
                    modifier = Modifier.fillMaxWidth(),
                    enabled = !isLoading
                ) {
                    Text("Entrar")
                }
                Spacer(Modifier.weight(1f))
                Spacer(Modifier.height(32.dp))
                Text(
                    "1.3.1",
                    Modifier.align(Alignment.CenterHorizontally),
                    style = MaterialTheme.typography.bodySmall
                )
                Spacer(Modifier.height(32.dp))
            }
        },
        strategy = HorizontalTwoPaneStrategy(splitFraction = 0.5f, gapWidth = 8.dp),
        displayFeatures = displayFeatures
    )
}
