/*
 * A string callback that discards its argument, for slots that need a handler.
 */
package br.com.zenroza.joinin.rep.ui.identification.camera

private object IgnoreString : (String) -> Unit {
    override fun invoke(text: String) = Unit
}
