/*
 * Builds the fade-through pair. The outgoing content fades out during the first 35% of a 300 ms
 * span. The incoming content then fades and scales in over the remaining 65%.
 */
package soup.compose.material.motion.animation

import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.FastOutLinearInEasing
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn

/**
 * Truncates toward zero. For example, 300 gives 105, and 10 gives 3 because 3.5 is truncated.
 */
internal fun scaleByThirtyFivePercent(value: Int) = (value * 0.35f).toInt()

/**
 * Both parts wait 105 ms and then run for 195 ms (300 − 105), so the incoming content appears only
 * once the outgoing fade has finished. The scale starts from 92% size at the same moment as the
 * fade.
 */
internal fun materialFadeThroughIn(): EnterTransition {
    return fadeIn(
        animationSpec = tween(
            durationMillis = 300 - scaleByThirtyFivePercent(300),
            delayMillis = scaleByThirtyFivePercent(300),
            easing = LinearOutSlowInEasing
        )
    ) +
            scaleIn(
                animationSpec = tween(
                    durationMillis = 300 - scaleByThirtyFivePercent(300),
                    delayMillis = scaleByThirtyFivePercent(300),
                    easing = LinearOutSlowInEasing
                ),
                initialScale = 0.92f
            )
}

/**
 * The outgoing content fades out over the first 105 ms, before the incoming one starts to appear.
 */
internal fun materialFadeThroughOut(): ExitTransition {
    return fadeOut(
        animationSpec = tween(
            durationMillis = scaleByThirtyFivePercent(300),
            delayMillis = 0,
            easing = FastOutLinearInEasing
        )
    )
}
