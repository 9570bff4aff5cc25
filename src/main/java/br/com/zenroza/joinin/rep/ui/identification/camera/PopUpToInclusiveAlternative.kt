/*
 * The same inclusive pop-up setting, used by AlternativeMethodNavOptions for the
 * alternative-method navigation.
 */
package br.com.zenroza.joinin.rep.ui.identification.camera

import androidx.navigation.PopUpToBuilder

internal object PopUpToInclusiveAlternative : (PopUpToBuilder) -> Unit {
    override fun invoke(builder: PopUpToBuilder) {
        builder.inclusive = true
    }
}
