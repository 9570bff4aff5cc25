/*
 * A second do-nothing callback, for action slots that need a handler.
 */
package br.com.zenroza.joinin.rep.ui.identification.camera

private object NoOpSecondAction : () -> Unit {
    override fun invoke() = Unit
}
