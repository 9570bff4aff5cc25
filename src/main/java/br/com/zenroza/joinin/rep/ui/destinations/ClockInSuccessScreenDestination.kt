/*
 * Registers the clock-in success screen as a navigation destination with a fixed route and no
 * arguments.
 */
package br.com.zenroza.joinin.rep.ui.destinations

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.navigation.NamedNavArgument
import br.com.zenroza.joinin.rep.ui.main.MainViewModel
import br.com.zenroza.joinin.rep.ui.success.ClockInSuccessScreen
import com.ramcosta.composedestinations.navigation.require
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.DestinationStyle

object ClockInSuccessScreenDestination : DirectionDestination {

    /**
     * There are no arguments to read, so the bundle is ignored and Unit is the result.
     */
    override fun argsFrom(bundle: Bundle?) { }

    /**
     * route and baseRoute are equal because no argument placeholders are appended.
     */
    override val route: String = "clock_in_success_screen"

    override val baseRoute: String = "clock_in_success_screen"

    override val style: DestinationStyle = DestinationStyle.Default

    override val arguments: List<NamedNavArgument> = emptyList()

    @Composable
    override fun DestinationScope<Unit>.Content() {
        // The main view model is taken from the built dependencies by type and handed to the
        // screen along with the navigator.
        val dependencyContainer = buildDependencies()
        ClockInSuccessScreen(
            destinationsNavigator,
            mainViewModel = dependencyContainer.require<MainViewModel>()
        )
    }
}
