/*
 * Takes a scanned code, logs it, stores it in shared Compose state and then calls onDetected.
 */
package br.com.zenroza.joinin.rep.ui.identification.camera

import androidx.compose.runtime.MutableState
import timber.log.Timber

private class BarcodeDetectedHandler(
    private val barcode: MutableState<String?>,
    private val onDetected: () -> Unit,
) : (String) -> Unit {
    override fun invoke(code: String) {
        Timber.d("Barcode detected: $code")
        // The code is stored before onDetected runs, so the callback already sees it.
        barcode.value = code
        onDetected()
    }
}
