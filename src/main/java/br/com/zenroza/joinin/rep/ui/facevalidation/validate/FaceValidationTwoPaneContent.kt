/*
 * Bundles the inputs of a two-pane face validation screen so that the layout can be composed by
 * calling the object like a function. Every value is fixed when the object is built, so new inputs
 * mean building a new instance.
 */
package br.com.zenroza.joinin.rep.ui.facevalidation.validate

import android.net.Uri

import androidx.compose.runtime.Composable
import androidx.window.layout.DisplayFeature

import br.com.zenroza.joinin.rep.domain.clockin.User

/**
 * Holds the arguments for the two-pane layout and hands them all, unchanged, to TwoPaneContent.
 */
private class FaceValidationTwoPaneContent(
    val displayFeatures: List<DisplayFeature>,
    val baseUrl: String,
    val isVerifying: Boolean,
    val user: User,
    val cameraEnabled: Boolean,
    val onBack: () -> Unit,
    val onPhotoCaptured: (Uri) -> Unit
) {

    @Composable
    operator fun invoke() {
        TwoPaneContent(
            displayFeatures = displayFeatures,
            baseUrl = baseUrl,
            isVerifying = isVerifying,
            user = user,
            cameraEnabled = cameraEnabled,
            onBack = onBack,
            onPhotoCaptured = onPhotoCaptured
        )
    }
}
