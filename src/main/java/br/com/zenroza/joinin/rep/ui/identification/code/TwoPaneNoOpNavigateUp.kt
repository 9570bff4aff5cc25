/*
 * Navigate-up handler for the two-pane layout that does nothing when invoked.
 */
package br.com.zenroza.joinin.rep.ui.identification.code

object TwoPaneNoOpNavigateUp : () -> Unit
{
    override fun invoke() = Unit
}
