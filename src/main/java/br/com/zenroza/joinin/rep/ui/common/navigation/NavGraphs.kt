/*
 * Declares the root navigation graph. The app opens on the config-updating screen, and the graph
 * also holds the identification camera, identification code, face validation and clock-in success
 * screens.
 */
package br.com.zenroza.joinin.rep.ui.common.navigation

import br.com.zenroza.joinin.rep.ui.NavGraph
import br.com.zenroza.joinin.rep.ui.destinations.ClockInSuccessScreenDestination
import br.com.zenroza.joinin.rep.ui.destinations.FaceValidationScreenDestination
import br.com.zenroza.joinin.rep.ui.destinations.IdentificationCameraScreenDestination
import br.com.zenroza.joinin.rep.ui.destinations.IdentificationCodeScreenDestination
import br.com.zenroza.joinin.rep.ui.destinations.UpdatingConfigScreenDestination

object NavGraphs {

    /**
     * Login is not listed here, because it lives in the separate authentication graph under its
     * own route.
     */
    val rootNavGraph = NavGraph(
        route = "root",
        startRoute = UpdatingConfigScreenDestination,
        destinations = arrayListOf(
            UpdatingConfigScreenDestination,
            IdentificationCameraScreenDestination,
            IdentificationCodeScreenDestination,
            FaceValidationScreenDestination,
            ClockInSuccessScreenDestination
        )
    )
}
