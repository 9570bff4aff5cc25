/*
 * Shows a spinner and a please-wait text until MainViewModel supplies a destination, then
 * navigates there once per new value. The destination is read as Compose state, so a change
 * recomposes the screen and restarts the effect below; while the value stays null, nothing happens
 * and the screen keeps waiting.
 */
package br.com.zenroza.joinin.rep.ui.update

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import br.com.zenroza.joinin.rep.R
import br.com.zenroza.joinin.rep.ui.common.LocalMainScaffoldPadding
import br.com.zenroza.joinin.rep.ui.destinations.UpdatingConfigScreenDestination
import br.com.zenroza.joinin.rep.ui.main.MainViewModel
import com.ramcosta.composedestinations.navigation.DestinationsNavigator

/**
 * Start of the main graph: waits until MainViewModel knows which identification screen the access
 * asks for, then goes there and leaves this screen off the back stack.
 */
@Composable
fun UpdatingConfigScreen(
    navigator: DestinationsNavigator,
    mainViewModel: MainViewModel,
) {
    // Reading through the delegate subscribes this composable to the state, so a later value
    // recomposes it and reaches the LaunchedEffect key.
    val destination by mainViewModel.destination

    // Keyed on the destination: the effect is cancelled and relaunched for each new value, and a
    // null value makes the let block a no-op.
    LaunchedEffect(destination) {
        destination?.let {
            navigator.navigate(it) {
                popUpTo(UpdatingConfigScreenDestination.route) { inclusive = true }
            }
        }
    }

    // Pads the centred content by the padding the main scaffold provides through
    // LocalMainScaffoldPadding.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(LocalMainScaffoldPadding.current),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        CircularProgressIndicator()
        Spacer(Modifier.height(16.dp))
        Text(
            text = stringResource(R.string.please_wait_ellipsis),
            style = MaterialTheme.typography.bodyLarge,
        )
    }
}
