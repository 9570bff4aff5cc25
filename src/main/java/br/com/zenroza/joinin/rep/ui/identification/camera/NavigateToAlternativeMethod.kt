/*
 * Opens the code-entry identification screen as a fallback to the camera. The method is chosen
 * from the access configuration, and the camera screen is popped off the back stack.
 */
package br.com.zenroza.joinin.rep.ui.identification.camera

import br.com.zenroza.joinin.rep.domain.config.RepPAccess
import br.com.zenroza.joinin.rep.ui.destinations.IdentificationCodeScreenDestination
import br.com.zenroza.joinin.rep.ui.identification.IdentificationMethod
import com.ramcosta.composedestinations.navigation.DestinationsNavigator

internal class NavigateToAlternativeMethod(
    private val access: RepPAccess,
    private val navigator: DestinationsNavigator,
) : () -> Unit {
    override fun invoke() {
        // An identification method id of 1 selects BADGE entry, and any other id selects
        // REGISTRATION.
        val direction = if (access.identificationMethod.id == 1) {
            IdentificationCodeScreenDestination(IdentificationMethod.BADGE)
        } else {
            IdentificationCodeScreenDestination(IdentificationMethod.REGISTRATION)
        }
        navigator.navigate(
            direction,
            true,
            AlternativeMethodNavOptions,
        )
    }
}
