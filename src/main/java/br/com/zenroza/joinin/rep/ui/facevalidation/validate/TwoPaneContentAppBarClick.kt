/*
 * Forwards each call to the wrapped onClick, serving as the app bar's remembered click handler.
 */
package br.com.zenroza.joinin.rep.ui.facevalidation.validate

internal class TwoPaneContentAppBarClick(val onClick: () -> Unit) : Function0<Unit> {
    override fun invoke() {
        onClick()
    }
}
