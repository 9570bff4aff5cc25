/*
 * Navigation options that pop the back stack up to the identification code screen and also remove
 * that screen itself.
 */
package br.com.zenroza.joinin.rep.ui.identification.code

import androidx.navigation.NavOptionsBuilder
import br.com.zenroza.joinin.rep.ui.destinations.IdentificationCodeScreenDestination

object AlternativeMethodNavOptions : (NavOptionsBuilder) -> Unit {
    override fun invoke(builder: NavOptionsBuilder) {
        builder.popUpTo(IdentificationCodeScreenDestination.route) { inclusive = true }
    }
}
