/*
 * A no-argument callback that does nothing, for optional action slots.
 */
package br.com.zenroza.joinin.rep.ui.identification.camera

private object NoOpAction : () -> Unit {
    override fun invoke() = Unit
}
