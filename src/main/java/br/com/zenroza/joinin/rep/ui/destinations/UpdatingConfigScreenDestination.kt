/*
 * Defines the argument-free destination for the config updating screen, with the default style and
 * a route equal to its base route. Its content hands the destinations navigator, and the
 * MainViewModel taken from the scope's dependencies, to UpdatingConfigScreen.
 */
package br.com.zenroza.joinin.rep.ui.destinations

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.navigation.NamedNavArgument
import br.com.zenroza.joinin.rep.ui.main.MainViewModel
import br.com.zenroza.joinin.rep.ui.update.UpdatingConfigScreen
import com.ramcosta.composedestinations.navigation.require
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.DestinationStyle

public object UpdatingConfigScreenDestination : DirectionDestination {
  override val arguments: List<NamedNavArgument>
    get() = emptyList()

  override val route: String
    get() = "updating_config_screen"

  override val baseRoute: String
    get() = "updating_config_screen"

  override val style: DestinationStyle
    get() = DestinationStyle.Default

  /**
   * With no arguments declared, this returns Unit whatever the bundle holds, including null.
   */
  override fun argsFrom(bundle: Bundle?): Unit = Unit

  @Composable
  override fun DestinationScope<Unit>.Content() {
    val dependencies = this.buildDependencies()
    // MainViewModel is resolved from the dependencies, so the nav host must provide one.
    UpdatingConfigScreen(
      this.destinationsNavigator,
      dependencies.require<MainViewModel>(),
    )
  }
}
