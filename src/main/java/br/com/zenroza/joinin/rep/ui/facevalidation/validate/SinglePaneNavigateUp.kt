/*
 * Function object that calls navigateUp on the given DestinationsNavigator each time it is
 * invoked.
 */
package br.com.zenroza.joinin.rep.ui.facevalidation.validate

import com.ramcosta.composedestinations.navigation.DestinationsNavigator

class SinglePaneNavigateUp(private val navigator: DestinationsNavigator) : () -> Unit {
    override fun invoke() {
        navigator.navigateUp()
    }
}
