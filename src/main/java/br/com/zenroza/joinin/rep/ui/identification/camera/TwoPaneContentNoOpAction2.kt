/*
 * Private object usable as a () -> Unit callback that performs no action.
 */
package br.com.zenroza.joinin.rep.ui.identification.camera

private object TwoPaneContentNoOpAction2 : () -> Unit {
    override fun invoke() {
    }
}
