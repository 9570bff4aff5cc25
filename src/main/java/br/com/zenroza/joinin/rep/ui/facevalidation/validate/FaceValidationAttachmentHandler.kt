/*
 * Receives a FileAttachment and starts clock-in with its fileUri; when that URI is null, it sets
 * attachmentError to true and loadingState to false on the view model instead.
 */
package br.com.zenroza.joinin.rep.ui.facevalidation.validate

import br.com.zenroza.joinin.rep.domain.ui.FileAttachment

class FaceValidationAttachmentHandler(
    private val viewModel: FaceValidationViewModel
) : (FileAttachment) -> Unit {

    override fun invoke(attachment: FileAttachment) {
        val uri = attachment.fileUri
        if (uri != null) {
            viewModel.clockIn(uri)
        }
        if (uri == null) {
            viewModel.attachmentError.value = true
            viewModel.loadingState.value = false
        }
    }
}
