/*
 * Renders the body of the two-pane code screen from plain values fixed at construction. It shows
 * either a centred clocking-in message with an indeterminate progress bar, or the code input with
 * a clock-in button at the bottom right. Edits go out through onCodeChange, and the keyboard
 * action and the button both call the same onSubmit. The caller therefore owns all state and must
 * build a new instance to change what is shown.
 */
package br.com.zenroza.joinin.rep.ui.identification.code

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import br.com.zenroza.joinin.rep.R
import br.com.zenroza.joinin.rep.ui.identification.IdentificationMethod
import br.com.zenroza.joinin.rep.ui.identification.code.components.IdentificationCodeInput
import br.com.zenroza.joinin.rep.util.plus

/**
 * Scaffold content of the two-pane layout: either the code input form or the clocking-in progress.
 */
internal class TwoPaneFormContent(
    private val isLoading: Boolean,
    private val requiresFacialId: Boolean,
    private val isClockedIn: Boolean,
    private val method: IdentificationMethod,
    private val code: String,
    private val onCodeChange: (String) -> Unit,
    private val onSubmit: () -> Unit
) {
    /**
     * The scaffold's inner padding is applied before the extra 16dp margin, so the content clears
     * whatever the scaffold reserves.
     */
    @Composable
    operator fun invoke(paddingValues: PaddingValues) {
        // animateContentSize smooths the height change when the column switches between the form
        // and the progress view.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues)
                .padding(16.dp)
                .animateContentSize()
        ) {
            // If isLoading and requiresFacialId are both true, the form stays visible with its
            // button disabled instead of showing the progress view. isClockedIn alone is enough to
            // show progress, whatever isLoading says.
            Spacer(modifier = Modifier.height(32.dp))
            // The progress view shows while a clock-in without facial id is in flight, and stays
            // once the clock-in succeeded, until the screen navigates away.
            if ((isLoading && !requiresFacialId) || isClockedIn) {
                Text(
                    text = stringResource(R.string.clocking_in),
                    modifier = Modifier.fillMaxWidth(),
                    style = MaterialTheme.typography.headlineSmall,
                    textAlign = TextAlign.Center
                )
                Text(
                    text = stringResource(R.string.please_wait_ellipsis),
                    modifier = Modifier
                        .padding(top = 8.dp)
                        .fillMaxWidth(),
                    style = MaterialTheme.typography.bodyLarge,
                    textAlign = TextAlign.Center
                )
                Spacer(modifier = Modifier.height(24.dp))
                LinearProgressIndicator(
                    modifier = Modifier.fillMaxWidth()
                )
            } else {
                // Only REGISTRATION gets the registration-code label, and every other method falls
                // back to the badge-code label.
                val label = if (method == IdentificationMethod.REGISTRATION) {
                    stringResource(R.string.registration_code)
                } else {
                    stringResource(R.string.badge_code)
                }
                // Keying remember on onSubmit keeps the same action instance across recompositions
                // until a different callback arrives. onAny makes every IME action, whatever its
                // kind, submit the code.
                val keyboardActions = KeyboardActions(onAny = remember(onSubmit) { SubmitKeyboardAction(onSubmit) })
                // The field is controlled: it displays code and reports edits through
                // onCodeChange, so the text changes only when the caller passes a new value.
                IdentificationCodeInput(
                    label = label,
                    modifier = Modifier.align(Alignment.CenterHorizontally),
                    value = code,
                    onValueChange = onCodeChange,
                    keyboardActions = keyboardActions
                )
                // A fixed gap goes below the input, then the weighted spacer takes all remaining
                // height, so the button sits at the bottom of the column.
                Spacer(modifier = Modifier.height(42.dp))
                Spacer(modifier = Modifier.weight(1f))
                // The button is disabled while a request is in flight.
                Button(
                    onClick = onSubmit,
                    modifier = Modifier.align(Alignment.End),
                    enabled = !isLoading,
                    contentPadding = ButtonDefaults.ContentPadding.plus(
                        PaddingValues(
                            start = 24.dp,
                            top = 0.dp,
                            end = 24.dp,
                            bottom = 0.dp
                        )
                    ),
                    content = {
                        Text(text = stringResource(R.string.clock_in))
                    }
                )
            }
        }
    }
}
