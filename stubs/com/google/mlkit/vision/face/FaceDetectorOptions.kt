// Stand-in for ML Kit face detection (com.google.mlkit:face-detection), which no registry here
// serves: only the members the app calls. The settings of a FaceDetector.
package com.google.mlkit.vision.face

/**
 * minFaceSize is the smallest head width wanted, as a fraction of the image width. The platform
 * detector behind this stand-in has one speed, so performanceMode is kept but changes nothing.
 */
class FaceDetectorOptions private constructor(val performanceMode: Int, val minFaceSize: Float) {

    class Builder {
        private var performanceMode = PERFORMANCE_MODE_FAST
        private var minFaceSize = 0.1f

        fun setPerformanceMode(performanceMode: Int): Builder = apply { this.performanceMode = performanceMode }

        fun setMinFaceSize(minFaceSize: Float): Builder = apply { this.minFaceSize = minFaceSize }

        fun build(): FaceDetectorOptions = FaceDetectorOptions(performanceMode, minFaceSize)
    }

    companion object {
        const val PERFORMANCE_MODE_FAST = 1
        const val PERFORMANCE_MODE_ACCURATE = 2
    }
}
