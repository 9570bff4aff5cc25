/*
 * Holds one optional attachment for a screen and shrinks image attachments before handing them
 * back. compressImage runs on the IO dispatcher and compresses on the Default dispatcher. It then
 * either writes the result back into the camera URI or points the stored attachment at the
 * compressed file. Finally it switches to Main to clear loading and call onResult.
 * discardAttachment clears the stored attachment; onCleared calls it for whatever is still held.
 */
package br.com.zenroza.joinin.rep.ui

import android.content.Context
import android.graphics.Bitmap
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import br.com.pelnovia.androidlibraries.misc.getContentUriFromFile
import br.com.pelnovia.androidlibraries.misc.getFileFromContentUri
import br.com.zenroza.joinin.rep.domain.ui.FileAttachment
import id.zelory.compressor.Compressor
import id.zelory.compressor.constraint.default
import java.io.FileInputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

abstract class ImageProcessingViewModel(val context: Context) : ViewModel() {

    val loadingState = MutableLiveData(false)
    /**
     * Same LiveData object as loadingState, not a read-only copy.
     */
    val loading = loadingState

    /**
     * Fixed at true, so onCleared always discards a held attachment.
     */
    val clearOnClose = true

    private val attachmentState = MutableStateFlow<FileAttachment?>(null)
    val attachment = attachmentState.asStateFlow()

    override fun onCleared() {
        loadingState.postValue(true)
        if (clearOnClose) attachment.value?.let { discardAttachment(it) }
        loadingState.postValue(false)
    }

    fun discardAttachment(attachment: FileAttachment) {

        try {
            // Only non-image attachments have their content URI deleted; images are just dropped
            // from state.
            if (!attachment.mimeType.startsWith("image/")) {
                attachment.fileUri?.let { uri ->
                    context.contentResolver.delete(uri, null, null)
                }
            }

            // Cleared whichever attachment was passed in; the argument only decides what gets
            // deleted.
            this.attachmentState.value = null
        } catch (ex: Exception) {
            // If the delete throws, this is reached before the state is cleared, so the stored
            // attachment stays.
            ex.printStackTrace()
        }
    }

    /**
     * Every branch passes the original attachment to onResult. An image with a null fileUri starts
     * no work and never calls onResult.
     */
    fun compressImage(attachment: FileAttachment, onResult: (FileAttachment) -> Unit) {

        if (attachment.mimeType.startsWith("image/")) {
            attachment.fileUri?.let { uri ->

                viewModelScope.launch(Dispatchers.IO) {
                    loadingState.postValue(true)

                    val srcFile = context.getFileFromContentUri(uri)

                    // Produces a separate file; srcFile is deleted right after.
                    val compressedImageFile = withContext(Dispatchers.Default) {
                        Compressor.compress(context, srcFile) {
                            // Scales to width 1920 and re-encodes as JPEG at quality 75.
                            default(
                                width = 1920,
                                format = Bitmap.CompressFormat.JPEG,
                                quality = 75
                            )
                        }
                    }

                    // deleta arquivo temp
                    context.contentResolver.delete(
                        srcFile.getContentUriFromFile(context),
                        null,
                        null
                    )

                    // Camera shots keep their URI: the compressed bytes overwrite it and the
                    // compressed file is then deleted.
                    if (attachment.fromCamera) {

                        // copia a imagem comprimida para o arquivo original
                        context.contentResolver.openOutputStream(uri)?.use { o ->
                            FileInputStream(compressedImageFile).use { i ->
                                val buffer = ByteArray(2048)

                                while (true) {
                                    val count = i.read(buffer)
                                    // A negative count marks end of stream; otherwise only the
                                    // bytes actually read are written.
                                    if (count < 0) break
                                    o.write(buffer, 0, count)
                                }
                                o.flush()
                            }
                        }

                        // deleta arquivo comprimido temp
                        context.contentResolver.delete(
                            compressedImageFile.getContentUriFromFile(context),
                            null,
                            null
                        )

                        // StateFlow accepts a value from the IO thread; LiveData below is set on
                        // Main.
                        this@ImageProcessingViewModel.attachmentState.value = attachment
                        withContext(Dispatchers.Main) {
                            loadingState.value = false
                            onResult(attachment)
                        }

                    } else {
                        // salva a imagem comprimida no novo arquivo
                        this@ImageProcessingViewModel.attachmentState.value = attachment.copy(
                            fileUri = compressedImageFile.getContentUriFromFile(context)
                        )

                        // The stored attachment points at the compressed file, but the callback
                        // still gets the original URI.
                        withContext(Dispatchers.Main) {
                            loadingState.value = false
                            onResult(attachment)
                        }
                    }
                }

            }
        } else {
            // Non-images pass through synchronously on the caller's thread, which must be Main for
            // loadingState.value.
            this@ImageProcessingViewModel.attachmentState.value = attachment
            loadingState.value = false
            onResult(attachment)
        }
    }


}
