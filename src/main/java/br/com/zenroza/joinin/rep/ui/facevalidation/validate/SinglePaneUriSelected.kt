/*
 * Writes the new URI into the shared state before calling onComplete, so onComplete already sees
 * the new value.
 */
package br.com.zenroza.joinin.rep.ui.facevalidation.validate

import android.net.Uri
import androidx.compose.runtime.MutableState

class SinglePaneUriSelected(private val uriState: MutableState<Uri?>, private val onComplete: () -> Unit) : (Uri) -> Unit {
    override fun invoke(imageUri: Uri) {
        uriState.value = imageUri
        onComplete()
    }
}
