/*
 * Holds the 30 dp slide distance that rememberSlideDistance converts to pixels.
 */
package soup.compose.material.motion

internal object MotionConstants {

    const val slideDistance = 30F

}
