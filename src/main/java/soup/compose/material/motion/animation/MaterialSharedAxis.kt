/*
 * Builds a horizontal shared-axis transition. Content slides by a pixel distance over 300 ms while
 * cross-fading with the same 105 ms / 195 ms split used by fade-through. rememberSlideDistance
 * converts the 30 dp constant to pixels for the current density, and that pixel value is the
 * distance both builders take.
 */
package soup.compose.material.motion.animation

import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.FastOutLinearInEasing
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import soup.compose.material.motion.MotionConstants

@Composable
internal fun rememberSlideDistance(): Int {
    val distance = MotionConstants.slideDistance
    val density = LocalDensity.current

    // Keyed on density and the dp value, so the pixel count is recomputed only when either
    // changes. At density 2.0, 30 dp rounds to 60 px.
    return remember(density, distance.dp) { with(density) { distance.dp.roundToPx() } }
}

/**
 * The incoming content starts distance pixels to the left and slides to offset 0 over 300 ms. Its
 * fade waits 105 ms, then runs for 195 ms.
 */
internal fun materialSharedAxisXIn(distance: Int): EnterTransition {
    return slideInHorizontally(
        animationSpec = tween(
            easing = FastOutSlowInEasing,
            durationMillis = 300
        ),
        initialOffsetX = { -(distance) }
    ) + fadeIn(
        animationSpec = tween(
            durationMillis = 300 - scaleByThirtyFivePercent(300),
            delayMillis = scaleByThirtyFivePercent(300),
            easing = LinearOutSlowInEasing
        )
    )
}

/**
 * The outgoing content slides from 0 to minus distance, so it moves left over 300 ms. Its fade
 * finishes within the first 105 ms, well before the slide ends.
 */
internal fun materialSharedAxisXOut(distance: Int): ExitTransition {
    return slideOutHorizontally(
        animationSpec = tween(
            easing = FastOutSlowInEasing,
            durationMillis = 300
        ),
        targetOffsetX = { -(distance) }
    ) + fadeOut(
        animationSpec = tween(
            durationMillis = scaleByThirtyFivePercent(300),
            easing = FastOutLinearInEasing,
            delayMillis = 0
        )
    )
}
