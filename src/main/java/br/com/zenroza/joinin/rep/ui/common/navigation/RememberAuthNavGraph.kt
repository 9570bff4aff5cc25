package br.com.zenroza.joinin.rep.ui.common.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import br.com.zenroza.joinin.rep.ui.NavGraph
import br.com.zenroza.joinin.rep.ui.destinations.LoginScreenDestination
import soup.compose.material.motion.animation.rememberSlideDistance

/**
 * The auth graph with the login screen's runtime style set, which DestinationsNavHost reads when it
 * builds the graph. Keyed on the slide distance, so a density change sets a new transition.
 */
@Composable
fun rememberAuthNavGraph(): NavGraph {
    val slideDistance = rememberSlideDistance()
    return remember(slideDistance) {
        // A side effect on a shared destination object. It runs only on the first call and
        // whenever slideDistance changes.
        LoginScreenDestination.runtimeStyle = AuthNavGraphTransition(slideDistance)
        // The same graph object is returned every time. Only the runtime style attached to it
        // changes.
        authNavGraph
    }
}
