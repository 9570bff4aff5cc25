/*
 * A single shared instance that ignores every call, usable wherever a no-argument callback is
 * needed.
 */
package br.com.zenroza.joinin.rep.ui.facevalidation.validate

internal object TwoPaneContentEmpty : Function0<Unit> {
    override fun invoke() = Unit
}
