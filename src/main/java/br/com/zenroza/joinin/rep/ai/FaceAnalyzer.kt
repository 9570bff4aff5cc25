/*
 * Checks camera frames for a single face held roughly straight toward the camera, using ML Kit
 * face detection in accurate mode. Each frame goes through the detector, and a successful result
 * ends in exactly one call to onValidFace or onInvalidFace. The detector is created once in init,
 * and each successful result closes both the frame and the detector.
 */
package br.com.zenroza.joinin.rep.ai

import android.annotation.SuppressLint
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.face.FaceDetection
import com.google.mlkit.vision.face.FaceDetector
import com.google.mlkit.vision.face.FaceDetectorOptions

class FaceAnalyzer(val onValidFace: () -> Unit, val onInvalidFace: () -> Unit) : ImageAnalysis.Analyzer {

    private val faceDetector: FaceDetector
    init {
        val options = FaceDetectorOptions.Builder()
            .setPerformanceMode(FaceDetectorOptions.PERFORMANCE_MODE_ACCURATE)
            .setMinFaceSize(0.35f)
            .build()
        faceDetector = FaceDetection.getClient(options)
    }
    @SuppressLint("UnsafeOptInUsageError")
    override fun analyze(proxy: ImageProxy) {
        val mediaImage = proxy.image ?: return
        val inputImage = InputImage.fromMediaImage(mediaImage, proxy.imageInfo.rotationDegrees)
        faceDetector.process(inputImage)
            .addOnSuccessListener {
                // No face, or more than one face, counts as invalid.
                if (it.size == 1) {
                    val rotX = it.single().headEulerAngleX.toDouble()
                    val rotY = it.single().headEulerAngleY.toDouble()
                    val rotZ = it.single().headEulerAngleZ.toDouble()

                    // Each Euler angle must fall within ±15 degrees, bounds included, so a head
                    // turned 20 degrees on Y fails even when X and Z are 0.
                    val validX = rotX in -15.0..15.0
                    val validY = rotY in -15.0..15.0
                    val validZ = rotZ in -15.0..15.0

                    if (validX && validY && validZ) {
                        onValidFace()
                        proxy.close()
                        faceDetector.close()
                    } else {
                        onInvalidFace()
                        proxy.close()
                        faceDetector.close()
                    }
                } else {
                    onInvalidFace()
                    proxy.close()
                    faceDetector.close()
                }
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

    fun release() {

    }
}
