/*
 * Passes CameraX analysis frames to an ML Kit barcode scanner and reports a raw value only when a
 * frame holds exactly one barcode. The scanner client is built once at construction with default
 * options and is reused for every frame, and the frame's ImageProxy is closed when the scan task
 * finishes.
 */
package br.com.zenroza.joinin.rep.ai

import android.annotation.SuppressLint
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import com.google.mlkit.vision.barcode.BarcodeScanner
import com.google.mlkit.vision.barcode.BarcodeScannerOptions
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.mlkit.vision.common.InputImage

class BarcodeAnalyzer(val analyzerCallback: (String) -> Unit) : ImageAnalysis.Analyzer {

    private val barcodeScanner: BarcodeScanner
    init {
        val options = BarcodeScannerOptions.Builder()
            .build()
        barcodeScanner = BarcodeScanning.getClient(options)
    }
    @SuppressLint("UnsafeOptInUsageError")
    override fun analyze(proxy: ImageProxy) {
        // A proxy without a media image ends the call before any scan starts.
        val mediaImage = proxy.image ?: return
        // The frame's rotation is passed along so ML Kit reads the image upright.
        val inputImage = InputImage.fromMediaImage(mediaImage, proxy.imageInfo.rotationDegrees)
        barcodeScanner.process(inputImage)
            .addOnSuccessListener {
                // Frames with zero or several barcodes give no callback, and a null raw value is
                // reported as an empty string.
                if (it.size == 1) {
                    analyzerCallback(it.single().rawValue ?: "")
                }
                proxy.close()
            }
            .addOnFailureListener {
                proxy.close()
            }
            .addOnCompleteListener {
                proxy.close()
            }
    }

    fun onAnalysisStopped() {
    }

    fun onAnalysisStarted() {
    }

    fun release() {}

}
