/*
 * Navigate-up handler for the single-pane layout that does nothing when invoked.
 */
package br.com.zenroza.joinin.rep.ui.identification.code

object SinglePaneNoOpNavigateUp : () -> Unit
{
    override fun invoke() = Unit
}
