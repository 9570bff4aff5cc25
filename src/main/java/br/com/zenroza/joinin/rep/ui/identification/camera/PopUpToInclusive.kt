/*
 * A pop-up setting that makes popUpTo also remove the target destination itself.
 */
package br.com.zenroza.joinin.rep.ui.identification.camera

import androidx.navigation.PopUpToBuilder

internal object PopUpToInclusive : (PopUpToBuilder) -> Unit {
    override fun invoke(builder: PopUpToBuilder) {
        builder.inclusive = true
    }
}
