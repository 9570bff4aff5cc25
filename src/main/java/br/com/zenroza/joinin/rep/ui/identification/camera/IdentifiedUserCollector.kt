/*
 * Sends each identified user to the next screen, depending on whether the current access requires
 * facial identification. The access is read from Compose State on every emit, so a change made
 * after collection starts still decides the route for later users.
 */
package br.com.zenroza.joinin.rep.ui.identification.camera

import androidx.compose.runtime.State
import br.com.zenroza.joinin.rep.domain.clockin.User
import br.com.zenroza.joinin.rep.domain.config.RepPAccess
import br.com.zenroza.joinin.rep.ui.destinations.ClockInSuccessScreenDestination
import br.com.zenroza.joinin.rep.ui.destinations.FaceValidationScreenDestination
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import kotlinx.coroutines.flow.FlowCollector

internal class IdentifiedUserCollector(
    private val navigator: DestinationsNavigator,
    private val state: State<RepPAccess?>,
) : FlowCollector<User> {
    override suspend fun emit(value: User) {
        // A null access counts as not requiring facial ID, so the user goes straight to the
        // success screen, which removes the camera screen from the back stack.
        if (state.value?.requiresFacialId != true) {
            navigator.navigate(
                ClockInSuccessScreenDestination,
                true,
                ClockInSuccessNavOptions,
            )
        } else {
            // If the access or its account is null, the name and account UUID fall back to empty
            // strings.
            navigator.navigate(
                FaceValidationScreenDestination(
                    user = value,
                    accessName = state.value?.name ?: "",
                    accountUuid = state.value?.account?.uuid ?: "",
                ),
            )
        }
    }
}
