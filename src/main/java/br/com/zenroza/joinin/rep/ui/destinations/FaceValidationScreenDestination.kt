/*
 * Describes the face validation screen as a navigation destination that carries a user, an access
 * name and an account UUID. Callers build a Direction through either invoke overload, and both
 * delegate to direction, which writes the three values as path segments. argsFrom rebuilds the
 * screen's arguments from a Bundle or from a SavedStateHandle and rejects any missing value.
 * Content takes the window size, display features and base URL from the built dependencies and
 * passes them to the screen.
 */
package br.com.zenroza.joinin.rep.ui.destinations

import android.net.Uri
import android.os.Bundle
import androidx.compose.material3.windowsizeclass.WindowSizeClass
import androidx.compose.runtime.Composable
import androidx.navigation.NamedNavArgument
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.navArgument
import androidx.window.layout.DisplayFeature
import br.com.zenroza.joinin.rep.domain.clockin.User
import br.com.zenroza.joinin.rep.ui.common.navigation.BaseUrlType
import br.com.zenroza.joinin.rep.ui.facevalidation.validate.FaceValidationScreen
import br.com.zenroza.joinin.rep.ui.facevalidation.validate.FaceValidationScreenArgs
import br.com.zenroza.joinin.rep.ui.navtype.userNavType
import com.ramcosta.composedestinations.navargs.primitives.DestinationsStringNavType
import com.ramcosta.composedestinations.navigation.require
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.DestinationStyle
import com.ramcosta.composedestinations.spec.Direction

object FaceValidationScreenDestination : TypedDestination<FaceValidationScreenArgs> {

    /**
     * Each placeholder names an entry in arguments. Since all three are path segments, a route
     * without any one of them does not match.
     */
    override val route: String =
        "face_validation_screen" + "/{user}/{accessName}/{accountUuid}"

    override val baseRoute: String = "face_validation_screen"

    override val style: DestinationStyle = DestinationStyle.Default

    /**
     * This is a getter, so a new list is built on every read.
     */
    override val arguments: List<NamedNavArgument>
        get() = listOf(
            navArgument("user") {
                // The user travels as a string made by userNavType's serializer and is read back
                // through the same type.
                type = userNavType
            },
            navArgument("accessName") {
                type = DestinationsStringNavType
            },
            navArgument("accountUuid") {
                type = DestinationsStringNavType
            }
        )

    /**
     * Unpacks the args object so that both invoke overloads share one path through direction.
     */
    override fun invoke(navArgs: FaceValidationScreenArgs): Direction =
        direction(navArgs.user, navArgs.accessName, navArgs.accountUuid)

    operator fun invoke(user: User, accessName: String, accountUuid: String): Direction =
        direction(user, accessName, accountUuid)

    /**
     * Segment order here must match route: user, then accessName, then accountUuid.
     */
    fun direction(
        user: User,
        accessName: String?,
        accountUuid: String?
    ): Direction {
        // The user's route string is URI-encoded so that characters such as '/' inside it cannot
        // split the path into extra segments.
        val encodedUser = Uri.encode(userNavType.serializer.toRouteString(user))
        return Direction(
            "face_validation_screen/" + encodedUser + "/" +
                DestinationsStringNavType.serializeValue("accessName", accessName) + "/" +
                DestinationsStringNavType.serializeValue("accountUuid", accountUuid)
        )
    }

    /**
     * Each argument is mandatory, so a missing one throws a RuntimeException naming it instead of
     * returning partial args.
     */
    override fun argsFrom(bundle: Bundle?): FaceValidationScreenArgs {
        val user = userNavType.safeGet(bundle, "user")
            ?: throw RuntimeException("'user' argument is mandatory, but was not present!")
        val accessName = DestinationsStringNavType.safeGet(bundle, "accessName")
            ?: throw RuntimeException("'accessName' argument is mandatory, but was not present!")
        val accountUuid = DestinationsStringNavType.safeGet(bundle, "accountUuid")
            ?: throw RuntimeException("'accountUuid' argument is mandatory, but was not present!")
        return FaceValidationScreenArgs(user, accessName, accountUuid)
    }

    /**
     * Applies the same checks as the Bundle version, but reads the values from saved state.
     */
    override fun argsFrom(savedStateHandle: SavedStateHandle): FaceValidationScreenArgs {
        val user = userNavType.get(savedStateHandle, "user")
            ?: throw RuntimeException("'user' argument is mandatory, but was not present!")
        val accessName = DestinationsStringNavType.get(savedStateHandle, "accessName")
            ?: throw RuntimeException("'accessName' argument is mandatory, but was not present!")
        val accountUuid = DestinationsStringNavType.get(savedStateHandle, "accountUuid")
            ?: throw RuntimeException("'accountUuid' argument is mandatory, but was not present!")
        return FaceValidationScreenArgs(user, accessName, accountUuid)
    }

    @Composable
    override fun DestinationScope<FaceValidationScreenArgs>.Content() {
        // Unlike the success screen, this screen also receives navController, not only the
        // navigator.
        val dependencyContainer = buildDependencies()
        // The window size class, display features and base URL type are looked up from the
        // container by their class.
        FaceValidationScreen(
            navController,
            destinationsNavigator,
            windowSize = dependencyContainer.require<WindowSizeClass>(),
            displayFeatures = dependencyContainer.require<List<DisplayFeature>>(),
            baseUrl = dependencyContainer.require<BaseUrlType>()
        )
    }
}
