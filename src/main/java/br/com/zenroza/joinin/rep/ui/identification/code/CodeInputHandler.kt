/*
 * Writes each received text into the view model's code value, replacing whatever was stored
 * before.
 */
package br.com.zenroza.joinin.rep.ui.identification.code

class CodeInputHandler(
    private val model: IdentificationCodeViewModel
) : (String) -> Unit {
    override fun invoke(text: String) {
        model.code.value = text
    }
}
