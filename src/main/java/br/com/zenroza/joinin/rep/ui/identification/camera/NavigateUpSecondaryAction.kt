/*
 * A second no-argument callback that also calls navigateUp on the supplied navigator.
 */
package br.com.zenroza.joinin.rep.ui.identification.camera

import com.ramcosta.composedestinations.navigation.DestinationsNavigator

private class NavigateUpSecondaryAction(
    private val navigator: DestinationsNavigator,
) : () -> Unit {
    override fun invoke() {
        navigator.navigateUp()
    }
}
