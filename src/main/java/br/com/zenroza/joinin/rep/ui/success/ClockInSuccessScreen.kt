/*
 * Shows a clock-in confirmation with a five-second countdown, after which the screen leaves on its
 * own. ClockInSuccessScreen routes three exits to the same navigation: the close icon, the
 * content's onContinue (from the button or the end of the countdown) and the system back gesture.
 * That navigation reads MainViewModel.destination and goes there, removing this screen from the
 * back stack. ClockInSuccessScreenContent holds the countdown state and the layout and reports
 * only through onContinue. If destination is null at that moment, no exit does anything and the
 * screen stays.
 */
package br.com.zenroza.joinin.rep.ui.success

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircleOutline
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.input.nestedscroll.nestedScroll
import br.com.zenroza.joinin.rep.R
import br.com.zenroza.joinin.rep.ui.common.components.JoinInScaffold
import br.com.zenroza.joinin.rep.ui.common.components.navigation.InsetSmallTopAppBar
import br.com.zenroza.joinin.rep.ui.main.MainViewModel
import br.com.zenroza.joinin.rep.util.defaultScaffoldContentWindowInsets
import br.com.zenroza.joinin.rep.util.defaultScaffoldWindowInsetPadding
import com.ramcosta.composedestinations.annotation.Destination
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import kotlinx.coroutines.delay

@OptIn(ExperimentalMaterial3Api::class)
@Composable
@Destination(route = "clock_in_success_screen")
fun ClockInSuccessScreen(
    navigator: DestinationsNavigator,
    mainViewModel: MainViewModel
) {
    // The scroll behavior's connection goes to the scaffold's nestedScroll, while the top bar
    // itself is given scrollBehavior = null.
    val scrollBehavior = TopAppBarDefaults.pinnedScrollBehavior()
    JoinInScaffold(
        modifier = Modifier.defaultScaffoldWindowInsetPadding()
            .nestedScroll(connection = scrollBehavior.nestedScrollConnection),
        windowInsets = defaultScaffoldContentWindowInsets(),
        topBar = {
            InsetSmallTopAppBar(
                title = {},
                scrollBehavior = null,
                navigationIcon = {
                    Icon(
                        painter = painterResource(id = R.drawable.ic_close),
                        contentDescription = null
                    )
                },
                onNavigationClick = {
                    mainViewModel.destination.value?.let { destination ->
                        navigator.navigate(destination, true) {
                            // popUpTo with inclusive = true also removes this route, so pressing
                            // back from the destination does not return to the success screen.
                            popUpTo("clock_in_success_screen") { inclusive = true }
                        }
                    }
                })
        },
        content = { paddingValues ->
            ClockInSuccessScreenContent(paddingValues) {
                // This lambda is onContinue, so it runs both when the OK button is tapped and when
                // the countdown finishes, with the same pop rule as the close icon.
                mainViewModel.destination.value?.let { destination ->
                    navigator.navigate(destination, true) {
                        popUpTo("clock_in_success_screen") { inclusive = true }
                    }
                }
            }
        }
    )
    // Replaces the default back action, which would return to the previous entry, with the same
    // jump to the view model's destination.
    BackHandler {
        mainViewModel.destination.value?.let { destination ->
            navigator.navigate(destination, true) {
                popUpTo("clock_in_success_screen") { inclusive = true }
            }
        }
    }
}

@Composable
fun ClockInSuccessScreenContent(
    paddingValues: PaddingValues,
    onContinue: () -> Unit
) {
    // The scaffold padding is applied outside the scroll, and the 24dp padding inside it, so the
    // 24dp margin scrolls with the content.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(paddingValues)
            .verticalScroll(rememberScrollState())
            .padding(24.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // RoundedCornerShape(50) means 50 percent corners. Around a 32dp icon with 8dp padding,
        // that draws a 48dp circle.
        Box(
            modifier = Modifier
                .background(MaterialTheme.colorScheme.primaryContainer, RoundedCornerShape(50))
                .padding(8.dp)
        ) {
            Icon(
                imageVector = Icons.Filled.CheckCircleOutline,
                contentDescription = null,
                modifier = Modifier.size(32.dp),
                tint = MaterialTheme.colorScheme.primary
            )
        }
        Text(
            text = stringResource(id = R.string.clock_in_success),
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 24.dp),
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.titleLarge,
        )

        // rememberSaveable keeps the count across activity recreation. The effect below then
        // restarts from the saved value, so a restart at 3 counts 3, 2, 1 and finishes about three
        // seconds later rather than five.
        var remainingSeconds by rememberSaveable(Unit) {
            mutableStateOf(5)
        }

        // Counts down once per second, then continues automatically
        LaunchedEffect(key1 = Unit) {
            // Counting stops at 1 and "1 second" is still shown for a full second, so it shows 5
            // down to 1 and lasts 5 seconds in total before onContinue runs.
            while (remainingSeconds > 1) {
                delay(1_000)
                remainingSeconds--
            }
            delay(1_000)
            // If the button has already navigated away and this screen has left composition, the
            // coroutine is cancelled at a delay and this call is not reached.
            onContinue()
        }

        val context = LocalContext.current
        // The message is rebuilt only when remainingSeconds changes. getQuantityString picks the
        // plural form from the count and also formats the count into it.
        val message = remember(key1 = remainingSeconds) {
            // The count chooses the plural form by the device locale. In English, 1 selects the
            // "one" form and 5 the "other" form.
            val plurals = context.resources.getQuantityString(
                R.plurals.seconds, remainingSeconds, remainingSeconds
            )
            // The formatted plural phrase is passed as the format argument of the message string.
            context.getString(R.string.clock_in_success_msg, plurals)
        }
        Text(
            text = message,
            modifier = Modifier
                .padding(top = 8.dp)
                .fillMaxWidth(),
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodyLarge,
        )

        // This fixed 32dp gap keeps at least that much space between the message and the button.
        Spacer(modifier = Modifier.height(32.dp))
        Spacer(modifier = Modifier.weight(1f))

        // width(540.dp) comes first, so the later fillMaxWidth fills at most 540dp. On a
        // 360dp-wide screen the column's 24dp side padding leaves 312dp, and the button is 312dp
        // wide.
        Button(
            onClick = onContinue,
            modifier = Modifier
                .width(540.dp)
                .fillMaxWidth()
                .align(Alignment.CenterHorizontally)
        ) {
            Text(
                text = stringResource(id = R.string.ok),
                fontSize = 18.sp)
        }
    }
}
