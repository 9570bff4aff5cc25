/*
 * A no-argument callback that navigates up one screen through the given DestinationsNavigator.
 */
package br.com.zenroza.joinin.rep.ui.identification.camera

import com.ramcosta.composedestinations.navigation.DestinationsNavigator

private class NavigateUpAction(
    private val navigator: DestinationsNavigator,
) : () -> Unit {
    override fun invoke() {
        navigator.navigateUp()
    }
}
