// Stand-in for ML Kit face detection (com.google.mlkit:face-detection), which no registry here
// serves: only the members the app calls. It finds faces with the platform's
// android.media.FaceDetector, which only finds faces turned roughly toward the lens and reports
// their pose as 0 degrees.
package com.google.mlkit.vision.face

import android.graphics.Bitmap
import android.graphics.Matrix
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.mlkit.vision.common.InputImage
import java.io.Closeable
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class FaceDetector internal constructor(private val options: FaceDetectorOptions) : Closeable {

    private val executor: ExecutorService = Executors.newSingleThreadExecutor()

    @Volatile
    private var closed = false

    /**
     * The frame is copied at once, so the caller may close it as soon as the task completes; the
     * search runs on the detector's own thread and the listeners on the main thread.
     */
    fun process(image: InputImage): Task<List<Face>> {
        if (closed) return Tasks.forException(IllegalStateException("This detector is already closed!"))
        val bitmap = try {
            toUprightBitmap(image)
        } catch (e: Exception) {
            return Tasks.forException(e)
        }
        return Tasks.call(executor) { findFaces(bitmap) }
    }

    override fun close() {
        closed = true
        executor.shutdown()
    }

    private fun findFaces(bitmap: Bitmap): List<Face> {
        // This stub reports at most four faces, while ML Kit's detector has no such cap.
        val maxFaces = 4
        val found = arrayOfNulls<android.media.FaceDetector.Face>(maxFaces)
        val count = android.media.FaceDetector(bitmap.width, bitmap.height, maxFaces).findFaces(bitmap, found)
        // A head is about twice as wide as the distance between the eyes.
        return found.take(count).filterNotNull()
            .filter { it.eyesDistance() * 2 >= options.minFaceSize * bitmap.width }
            .map {
                Face(
                    it.pose(android.media.FaceDetector.Face.EULER_X),
                    it.pose(android.media.FaceDetector.Face.EULER_Y),
                    it.pose(android.media.FaceDetector.Face.EULER_Z)
                )
            }
    }

    /**
     * The platform detector wants an upright RGB_565 bitmap of even width. A camera frame
     * (YUV_420_888) is turned into grey levels from its luminance plane.
     */
    private fun toUprightBitmap(image: InputImage): Bitmap {
        val source = image.bitmapInternal ?: run {
            val plane = image.mediaImage!!.planes[0]
            val buffer = plane.buffer
            val pixels = IntArray(image.width * image.height)
            for (row in 0 until image.height) {
                for (col in 0 until image.width) {
                    val y = buffer.get(row * plane.rowStride + col * plane.pixelStride).toInt() and 0xff
                    pixels[row * image.width + col] = (0xff shl 24) or (y shl 16) or (y shl 8) or y
                }
            }
            Bitmap.createBitmap(pixels, image.width, image.height, Bitmap.Config.ARGB_8888)
        }
        val rotation = Matrix().apply { postRotate(image.rotationDegrees.toFloat()) }
        val upright = Bitmap.createBitmap(source, 0, 0, source.width, source.height, rotation, true)
        val evenWidth = upright.width - upright.width % 2
        return Bitmap.createBitmap(upright, 0, 0, evenWidth, upright.height)
            .copy(Bitmap.Config.RGB_565, false)
    }
}
