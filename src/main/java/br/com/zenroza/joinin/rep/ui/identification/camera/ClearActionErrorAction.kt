package br.com.zenroza.joinin.rep.ui.identification.camera

/**
 * Setting the action error to null means the error is no longer shown.
 */
internal class ClearActionErrorAction(
    private val model: IdentificationCameraViewModel,
) : () -> Unit {
    override fun invoke() {
        model.actionError.value = null
    }
}
