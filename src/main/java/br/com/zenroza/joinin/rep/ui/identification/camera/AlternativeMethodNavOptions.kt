/*
 * Navigation options used when the camera screen hands over to an alternative identification
 * method.
 */
package br.com.zenroza.joinin.rep.ui.identification.camera

import androidx.navigation.NavOptionsBuilder
import br.com.zenroza.joinin.rep.ui.destinations.IdentificationCameraScreenDestination

internal object AlternativeMethodNavOptions : (NavOptionsBuilder) -> Unit {
    override fun invoke(builder: NavOptionsBuilder) {
        // Because the pop is inclusive, the camera screen itself is removed, so going back skips
        // it.
        builder.popUpTo(
            IdentificationCameraScreenDestination.route,
            PopUpToInclusiveAlternative,
        )
    }
}
