/*
 * Suspends while it collects the view model's identifiedUsers flow and passes each user to
 * IdentifiedUserCollector, which navigates based on the current access state.
 */
package br.com.zenroza.joinin.rep.ui.identification.camera

import androidx.compose.runtime.State
import br.com.zenroza.joinin.rep.domain.config.RepPAccess
import com.ramcosta.composedestinations.navigation.DestinationsNavigator

internal suspend fun collectIdentifiedUsers(
    model: IdentificationCameraViewModel,
    navigator: DestinationsNavigator,
    state: State<RepPAccess?>,
) {
    // collect returns only when the flow completes or the calling coroutine is cancelled.
    model.identifiedUsers.collect(
        IdentifiedUserCollector(
            navigator = navigator,
            state = state,
        ),
    )
}
