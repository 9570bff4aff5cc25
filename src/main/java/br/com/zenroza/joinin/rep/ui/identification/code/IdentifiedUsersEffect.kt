/*
 * Suspending effect that collects the view model's identified users and routes each one according
 * to the current access configuration. When the access requires facial identification, the user is
 * sent to face validation. Otherwise the flow goes straight to the clock-in success screen.
 * Collection suspends the caller for as long as the flow keeps emitting, and each emitted user
 * triggers its own navigation.
 */
package br.com.zenroza.joinin.rep.ui.identification.code

import androidx.compose.runtime.State
import br.com.zenroza.joinin.rep.domain.config.RepPAccess
import br.com.zenroza.joinin.rep.ui.destinations.ClockInSuccessScreenDestination
import br.com.zenroza.joinin.rep.ui.destinations.FaceValidationScreenDestination
import br.com.zenroza.joinin.rep.ui.destinations.IdentificationCodeScreenDestination
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import kotlinx.coroutines.CoroutineScope

class IdentifiedUsersEffect(
    private val model: IdentificationCodeViewModel,
    private val navigator: DestinationsNavigator,
    private val state: State<RepPAccess?>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        model.identifiedUsers.collect { user ->
            if (state.value?.requiresFacialId == true) {
                navigator.navigate(
                    FaceValidationScreenDestination.direction(
                        user = user,
                        accessName = state.value?.name ?: "",
                        accountUuid = state.value?.account?.uuid ?: ""
                    )
                )
                // The code screen is not popped on this path, so the typed code is cleared for
                // when the user comes back to it.
                model.code.value = ""
            } else {
                // Popping up to the code screen inclusively means back navigation from the success
                // screen cannot return to it.
                navigator.navigate(ClockInSuccessScreenDestination, true) {
                    popUpTo(IdentificationCodeScreenDestination.route) {
                        inclusive = true
                    }
                }
            }
        }
    }
}
