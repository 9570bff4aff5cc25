package br.com.zenroza.joinin.rep.ui.facevalidation.validate

import android.net.Uri

import androidx.compose.runtime.Composable
import androidx.window.layout.DisplayFeature

import br.com.zenroza.joinin.rep.domain.clockin.User

/**
 * Holds the arguments for the two-pane layout and hands them all, unchanged, to TwoPaneContent.
 */
private class FaceValidationTwoPaneContent5(
    val displayFeatures: List<DisplayFeature>,
    val title: String,
    val isRecognizing: Boolean,
    val user: User,
    val isRegistering: Boolean,
    val onValidate: () -> Unit,
    val onPhotoCaptured: (Uri) -> Unit
) {

    @Composable
    operator fun invoke() {
        // Every field goes straight through, so a new TwoPaneContent parameter must also be added
        // here.
        TwoPaneContent(
            displayFeatures = displayFeatures,
            photoDescription = title,
            isVerifying = isRecognizing,
            user = user,
            showCamera = isRegistering,
            onBack = onValidate,
            onPhotoCaptured = onPhotoCaptured
        )
    }
}
