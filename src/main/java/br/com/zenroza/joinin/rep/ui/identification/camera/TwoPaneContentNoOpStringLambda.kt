/*
 * Private singleton string callback that discards its argument and does nothing.
 */
package br.com.zenroza.joinin.rep.ui.identification.camera

private object TwoPaneContentNoOpStringLambda : (String) -> Unit {
    override fun invoke(code: String) {
    }
}
