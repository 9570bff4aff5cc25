// Stand-in for ML Kit face detection (com.google.mlkit:face-detection), which no registry here
// serves: only the members the app calls. A face found in a camera frame, with its head pose.
package com.google.mlkit.vision.face

/**
 * Head rotation in degrees: X is up/down (pitch), Y is left/right (yaw), Z is tilt (roll).
 */
class Face(
    val headEulerAngleX: Float,
    val headEulerAngleY: Float,
    val headEulerAngleZ: Float
)
