package br.com.zenroza.joinin.rep.ui.common.navigation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.navigation.NavBackStackEntry
import com.ramcosta.composedestinations.spec.DestinationStyle
import soup.compose.material.motion.animation.materialSharedAxisXIn
import soup.compose.material.motion.animation.materialSharedAxisXOut

/**
 * Enter and exit both use the same slide distance, so a screen slides in and out along one
 * direction.
 */
class AuthNavGraphTransition(private val slideDistance: Int) : DestinationStyle.Animated {

    override fun AnimatedContentTransitionScope<NavBackStackEntry>.enterTransition(): EnterTransition {
        // Enter and exit come from two different functions that take the same slide distance.
        return materialSharedAxisXIn(slideDistance)
    }

    override fun AnimatedContentTransitionScope<NavBackStackEntry>.exitTransition(): ExitTransition {
        return materialSharedAxisXOut(slideDistance)
    }
}
