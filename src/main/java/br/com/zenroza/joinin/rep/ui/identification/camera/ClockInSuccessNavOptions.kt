/*
 * Navigation options for the clock-in success screen, which pop the back stack up to and including
 * the camera screen.
 */
package br.com.zenroza.joinin.rep.ui.identification.camera

import androidx.navigation.NavOptionsBuilder
import br.com.zenroza.joinin.rep.ui.destinations.IdentificationCameraScreenDestination

internal object ClockInSuccessNavOptions : (NavOptionsBuilder) -> Unit {
    override fun invoke(builder: NavOptionsBuilder) {
        builder.popUpTo(IdentificationCameraScreenDestination.route, PopUpToInclusive)
    }
}
