/*
 * Renders the prompt pane of the two-pane code screen. It shows a headline, chosen by method,
 * telling the user which code to type, and a full-width button at the bottom. The button's text
 * and action both come from the caller.
 */
package br.com.zenroza.joinin.rep.ui.identification.code

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import br.com.zenroza.joinin.rep.R
import br.com.zenroza.joinin.rep.ui.identification.IdentificationMethod

/**
 * Scaffold content of the two-pane layout: a prompt for the code and a button below it.
 */
internal class TwoPanePromptContent(
    private val method: IdentificationMethod,
    private val onClick: () -> Unit,
    private val label: String
) {
    /**
     * This content is stateless and reads only constructor values, so a new instance is needed to
     * change the prompt or the button.
     */
    @Composable
    operator fun invoke(paddingValues: PaddingValues) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues)
                .padding(16.dp)
        ) {
            // REGISTRATION picks the registration-code prompt, and every other method gets the
            // badge-code prompt.
            val base = if (method == IdentificationMethod.REGISTRATION) {
                stringResource(R.string.type_your_registration_code_to_continue)
            } else {
                stringResource(R.string.type_your_badge_code_to_continue)
            }
            Text(
                text = base,
                modifier = Modifier.fillMaxWidth(),
                style = MaterialTheme.typography.headlineSmall
            )
            // This spacer takes all leftover height, which pushes the button to the bottom edge of
            // the padded column.
            Spacer(modifier = Modifier.weight(1f))
            // The button carries the label the caller gives (the alternative method); tapping it
            // only forwards to onClick.
            Button(
                onClick = onClick,
                modifier = Modifier.fillMaxWidth(),
                content = {
                    Text(text = label)
                }
            )
        }
    }
}
