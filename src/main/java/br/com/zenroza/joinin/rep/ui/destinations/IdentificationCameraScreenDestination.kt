package br.com.zenroza.joinin.rep.ui.destinations

import android.os.Bundle
import androidx.compose.material3.windowsizeclass.WindowSizeClass
import androidx.compose.runtime.Composable
import androidx.navigation.NamedNavArgument
import androidx.navigation.navArgument
import br.com.zenroza.joinin.rep.ui.identification.IdentificationArgs
import br.com.zenroza.joinin.rep.ui.identification.IdentificationMethod
import br.com.zenroza.joinin.rep.ui.identification.camera.IdentificationCameraScreenWithViewModel
import br.com.zenroza.joinin.rep.ui.main.MainViewModel
import br.com.zenroza.joinin.rep.ui.navtype.identificationMethodNavType
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.DestinationStyle
import com.ramcosta.composedestinations.spec.Direction

object IdentificationCameraScreenDestination : TypedDestination<IdentificationArgs> {
  /**
   * The "{mode}" placeholder must match the argument name read in argsFrom and declared in
   * arguments.
   */
  override val route: String = "identification_camera_screen" + "/{mode}"

  override val baseRoute: String
    get() = "identification_camera_screen"

  override fun c() {}

  override val style: DestinationStyle
    get() = DestinationStyle.Default

  override fun argsFrom(bundle: Bundle?): IdentificationArgs {
    // A missing or null "mode" fails here with RuntimeException instead of building args with no
    // method.
    val mode = identificationMethodNavType.f("mode", bundle) as IdentificationMethod?
      ?: throw RuntimeException("'mode' argument is mandatory, but was not present!")
    return IdentificationArgs(mode)
  }

  @Composable
  override fun DestinationScope<IdentificationArgs>.Content() {
    // Each dependency is looked up by class, so MainViewModel, WindowSizeClass and a List must be
    // provided before this screen is shown.
    val dependencies = this.d()
    IdentificationCameraScreenWithViewModel(
      this.b(),
      this.c(),
      dependencies.g(MainViewModel::class),
      dependencies.g(WindowSizeClass::class),
      dependencies.g(List::class),
    )
  }

  override val arguments: List<NamedNavArgument>
    get() = listOf(
      navArgument("mode") {
        type = identificationMethodNavType
      }
    )

  fun directionFor(mode: IdentificationMethod): Direction {
    // Uses the enum name, so the nav type must parse the same name back; renaming a constant
    // changes the route.
    return Direction("identification_camera_screen/" + mode.name)
  }
}
