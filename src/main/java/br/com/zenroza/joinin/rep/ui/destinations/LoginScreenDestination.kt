/*
 * Defines the argument-free login destination. Its style is not fixed but is read from
 * runtimeStyle. Its content draws LoginScreen with the auth view model, window size class and
 * display features taken from the scope's dependencies. route and baseRoute are equal because
 * there is no argument segment.
 */
package br.com.zenroza.joinin.rep.ui.destinations

import android.os.Bundle
import androidx.compose.material3.windowsizeclass.WindowSizeClass
import androidx.compose.runtime.Composable
import androidx.navigation.NamedNavArgument
import androidx.window.layout.DisplayFeature
import br.com.zenroza.joinin.rep.ui.auth.AuthViewModel
import br.com.zenroza.joinin.rep.ui.auth.login.LoginScreen
import com.ramcosta.composedestinations.navigation.require
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.DestinationStyle

public object LoginScreenDestination : DirectionDestination {
  // Must be assigned before the navigation host is built.
  @JvmField
  var runtimeStyle: DestinationStyle? = null

  override val arguments: List<NamedNavArgument>
    get() = emptyList()

  override val route: String
    get() = "login_screen"

  override val baseRoute: String
    get() = "login_screen"

  override val style: DestinationStyle
    get() {
      // Unlike the other destinations, there is no fallback to DestinationStyle.Default, so a null
      // runtimeStyle throws IllegalStateException.
      return runtimeStyle ?: throw IllegalStateException("For annotated Composables with `style = DestinationStyle.Runtime`, you need to explicitly set the style before calling `DestinationsNavHost`")
    }

  /**
   * Without arguments there is nothing to parse, so the bundle is ignored, even when it is null.
   */
  override fun argsFrom(bundle: Bundle?): Unit = Unit

  @Composable
  override fun DestinationScope<Unit>.Content() {
    val dependencies = this.buildDependencies()
    // Only dependencies are passed here; no navigator or NavController is handed to LoginScreen.
    LoginScreen(
      dependencies.require<AuthViewModel>(),
      dependencies.require<WindowSizeClass>(),
      dependencies.require<List<DisplayFeature>>(),
    )
  }
}
