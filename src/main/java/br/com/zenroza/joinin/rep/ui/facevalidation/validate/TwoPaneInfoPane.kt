/*
 * Shows the info side of a two-pane face validation screen: the user's photo and name, a button
 * that leaves through onBack, and a heading with instructions for the face check. The scaffold
 * supplies the top bar and inner padding. The column adds 16 dp at the start, end and bottom on
 * top of that padding.
 */
package br.com.zenroza.joinin.rep.ui.facevalidation.validate

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import br.com.zenroza.joinin.rep.R
import br.com.zenroza.joinin.rep.domain.clockin.User
import br.com.zenroza.joinin.rep.ui.common.components.JoinInScaffold
import br.com.zenroza.joinin.rep.ui.common.components.common.UserPhoto
import br.com.zenroza.joinin.rep.util.defaultScaffoldContentWindowInsets

/**
 * isVerifying is read only by the top bar. baseUrl is passed to UserPhoto together with
 * user.photo.
 */
internal class TwoPaneInfoPane(
    val isVerifying: Boolean,
    val onBack: () -> Unit,
    val user: User,
    val baseUrl: String
) {

    @Composable
    operator fun invoke() {
        // Both panes take their insets from this same helper.
        val windowInsets = defaultScaffoldContentWindowInsets()

        // The top bar gets the same back action and loading flag as this pane, so both leave the
        // screen the same way.
        JoinInScaffold(topBar = {
            TwoPaneInfoTopBar(
                isVerifying,
                onBack
            )
        }, windowInsets = windowInsets) { padding ->
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(padding)
                    .padding(start = 16.dp, end = 16.dp, bottom = 16.dp)
            ) {

                // The photo is 64 dp. The column itself is not centred, so each child that should
                // be centred sets its own horizontal alignment, as here and on the button.
                UserPhoto(
                    modifier = Modifier
                        .size(64.dp)
                        .align(Alignment.CenterHorizontally),
                    baseUrl = baseUrl,
                    photo = user.photo
                )

                // The text spans the full width and is centred, so the name lines up under the
                // photo whatever its length.
                Text(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 8.dp),
                    text = user.name,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.titleMedium
                )

                // This button shares onBack with the top bar, so it leaves the screen the same
                // way. Its label is twoPaneNotYouButtonText, passed in as the button content.
                Button(
                    onClick = onBack,
                    modifier = Modifier.align(Alignment.CenterHorizontally),
                    content = twoPaneNotYouButtonText
                )

                // An 8 dp gap separates the user block from the heading, which has no top padding
                // of its own.
                Spacer(modifier = Modifier.height(8.dp))

                Text(
                    modifier = Modifier.fillMaxWidth(),
                    text = stringResource(R.string.facial_validation),
                    style = MaterialTheme.typography.headlineSmall,
                )

                // The instructions sit 8 dp below the heading and keep the default start
                // alignment, unlike the centred name above.
                Text(
                    modifier = Modifier
                        .padding(top = 8.dp)
                        .fillMaxWidth(),
                    text = stringResource(R.string.face_validation_validate_msg),
                    style = MaterialTheme.typography.bodyLarge
                )

            }
        }
    }
}
