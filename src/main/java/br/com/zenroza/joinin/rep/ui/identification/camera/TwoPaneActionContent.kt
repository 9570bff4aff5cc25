/*
 * Fills the padded area with a centered column that shows either a clocking-in progress state or a
 * prompt with a continue button. Only the three flags choose the branch: loading while not yet
 * verified, or pending, shows progress, and every other combination shows the prompt. The prompt's
 * wording depends on whether the method is BADGE. The button passes its click straight to
 * onContinue and shows the caller's continueLabel.
 */
package br.com.zenroza.joinin.rep.ui.identification.camera

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import helpers.ComposedModifierHelper

import br.com.zenroza.joinin.rep.R
import br.com.zenroza.joinin.rep.ui.identification.IdentificationMethod

@Composable
fun TwoPaneActionContent(
    paddingValues: PaddingValues,
    isLoading: Boolean,
    isVerified: Boolean,
    isPending: Boolean,
    method: IdentificationMethod,
    onContinue: () -> Unit,
    continueLabel: String
) {

    // Caller padding is applied first, then a fixed 16dp inset; animateContentSize animates the
    // size change when the branch switches.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(paddingValues)
            .padding(16.dp)
            .animateContentSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        when {
            // Since && binds tighter than ||, this reads (isLoading && !isVerified) || isPending.
            // For example, loading true and verified true with pending false falls through to the
            // prompt, while pending true shows progress whatever the other flags are.
            isLoading && !isVerified || isPending -> {
                Text(
                    text = stringResource(R.string.clocking_in),
                    modifier = Modifier.fillMaxWidth(),
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.bodyLarge
                )
                Text(
                    text = stringResource(R.string.please_wait_ellipsis),
                    modifier = Modifier
                        .padding(top = 8.dp)
                        .fillMaxWidth(),
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.bodyMedium
                )
                // A fixed 24dp gap separates the wait text from the progress bar, which is given
                // no progress value and so runs indeterminately.
                Spacer(modifier = Modifier.height(24.dp))
                LinearProgressIndicator(modifier = Modifier.fillMaxWidth())
            }

            else -> {
                // Every method other than BADGE gets the registration wording.
                Text(
                    text = if (method == IdentificationMethod.BADGE) {
                        stringResource(R.string.show_badge_to_continue)
                    } else {
                        stringResource(R.string.show_registration_to_continue)
                    },
                    modifier = Modifier.fillMaxWidth(),
                    style = MaterialTheme.typography.bodyLarge
                )
                Spacer(ComposedModifierHelper.spacerModifier())
                FilledTonalButton(
                    onClick = onContinue,
                    modifier = Modifier.fillMaxWidth()
                ) {
                    Text(continueLabel)
                }
            }
        }

    }

}
