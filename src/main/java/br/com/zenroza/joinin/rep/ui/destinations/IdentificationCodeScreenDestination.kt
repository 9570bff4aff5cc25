/*
 * Defines the navigation destination for the code identification screen, with the same shape as
 * the camera destination but under its own route prefix. The required IdentificationMethod travels
 * as the "mode" path segment, written by directionFor and read back by argsFrom through
 * identificationMethodNavType. Content draws IdentificationCodeScreenWithViewModel with the
 * navigator, the NavController and three values taken from the scope's dependencies.
 */
package br.com.zenroza.joinin.rep.ui.destinations

import android.os.Bundle
import androidx.compose.material3.windowsizeclass.WindowSizeClass
import androidx.compose.runtime.Composable
import androidx.navigation.NamedNavArgument
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.navArgument
import androidx.window.layout.DisplayFeature
import br.com.zenroza.joinin.rep.ui.identification.IdentificationArgs
import br.com.zenroza.joinin.rep.ui.identification.IdentificationMethod
import br.com.zenroza.joinin.rep.ui.identification.code.IdentificationCodeScreenWithViewModel
import br.com.zenroza.joinin.rep.ui.main.MainViewModel
import br.com.zenroza.joinin.rep.ui.navtype.identificationMethodNavType
import com.ramcosta.composedestinations.navigation.require
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.DestinationStyle
import com.ramcosta.composedestinations.spec.Direction

object IdentificationCodeScreenDestination : TypedDestination<IdentificationArgs> {
  /**
   * The "{mode}" placeholder must match the name registered in arguments and the key read in both
   * argsFrom overloads.
   */
  override val route: String = "identification_code_screen" + "/{mode}"

  override val baseRoute: String
    get() = "identification_code_screen"

  override val style: DestinationStyle
    get() = DestinationStyle.Default

  /**
   * A route without a readable mode makes this throw RuntimeException, because the screen has no
   * fallback method.
   */
  override fun argsFrom(bundle: Bundle?): IdentificationArgs {
    val mode = identificationMethodNavType.safeGet(bundle, "mode")
      ?: throw RuntimeException("'mode' argument is mandatory, but was not present!")
    return IdentificationArgs(mode)
  }

  /**
   * This overload reads the same key from saved state, so it must stay in step with the bundle
   * overload above.
   */
  override fun argsFrom(savedStateHandle: SavedStateHandle): IdentificationArgs {
    val mode = identificationMethodNavType.get(savedStateHandle, "mode")
      ?: throw RuntimeException("'mode' argument is mandatory, but was not present!")
    return IdentificationArgs(mode)
  }

  @Composable
  override fun DestinationScope<IdentificationArgs>.Content() {
    val dependencies = this.buildDependencies()
    IdentificationCodeScreenWithViewModel(
      this.destinationsNavigator,
      this.navController,
      dependencies.require<MainViewModel>(),
      dependencies.require<WindowSizeClass>(),
      dependencies.require<List<DisplayFeature>>(),
    )
  }

  override val arguments: List<NamedNavArgument>
    get() = listOf(
      navArgument("mode") {
        type = identificationMethodNavType
      }
    )

  override fun invoke(navArgs: IdentificationArgs): Direction = directionFor(navArgs.mode)

  operator fun invoke(mode: IdentificationMethod): Direction = directionFor(mode)

  fun directionFor(mode: IdentificationMethod): Direction {
    // Renaming an enum constant changes the route it produces, e.g. a constant X yields
    // "identification_code_screen/X".
    return Direction("identification_code_screen/" + mode.name)
  }
}
