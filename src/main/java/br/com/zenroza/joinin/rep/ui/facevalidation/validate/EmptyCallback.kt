/*
 * Singleton no-op that can stand in wherever a () -> Unit callback is required.
 */
package br.com.zenroza.joinin.rep.ui.facevalidation.validate

object EmptyCallback : () -> Unit {
    override fun invoke() { }
}
