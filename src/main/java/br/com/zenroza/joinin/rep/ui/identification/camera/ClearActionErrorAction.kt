package br.com.zenroza.joinin.rep.ui.identification.camera

/**
 * Passing null to c resets the action error so the error is no longer shown.
 */
private class ClearActionErrorAction(
    private val model: IdentificationCameraViewModel,
) : () -> Unit {
    override fun invoke() {
        model.actionError.c(null)
    }
}
