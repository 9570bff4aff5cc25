// Stand-in for ML Kit face detection (com.google.mlkit:face-detection), which no registry here
// serves: only the members the app calls. The entry point that builds a FaceDetector.
package com.google.mlkit.vision.face

object FaceDetection {

    @JvmStatic
    fun getClient(options: FaceDetectorOptions): FaceDetector = FaceDetector(options)
}
