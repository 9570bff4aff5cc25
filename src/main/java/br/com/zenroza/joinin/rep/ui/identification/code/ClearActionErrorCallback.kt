/*
 * Callback that clears any pending action error in the view model by setting it to null.
 */
package br.com.zenroza.joinin.rep.ui.identification.code

class ClearActionErrorCallback(
    private val model: IdentificationCodeViewModel
) : () -> Unit {
    override fun invoke() {
        model.actionError.value = null
    }
}
