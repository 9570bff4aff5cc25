/*
 * Re-runs SinglePaneContent from the arguments and masks it captured, for use as a restart lambda.
 */
package br.com.zenroza.joinin.rep.ui.facevalidation.validate

import android.net.Uri

import androidx.compose.runtime.Composer
import androidx.compose.runtime.RecomposeScopeImplKt

import br.com.zenroza.joinin.rep.domain.clockin.User

internal class SinglePaneContentRestart(
    val baseUrl: String,
    val isVerifying: Boolean,
    val user: User,
    val cameraEnabled: Boolean,
    val onBack: () -> Unit,
    val onPhotoPicked: (Uri) -> Unit,
    val changed: Int,
    val changed1: Int,
) : Function2<Composer, Int, Unit> {
    /**
     * Bit 0 is set on changed before updateChangedFlags, so the rerun cannot be skipped; changed1
     * is passed through as captured.
     */
    override fun invoke(composer: Composer, flags: Int) {
        SinglePaneContent(
            baseUrl,
            isVerifying,
            user,
            cameraEnabled,
            onBack,
            onPhotoPicked,
            composer,
            RecomposeScopeImplKt.updateChangedFlags(changed or 0x1),
            changed1,
        )
    }
}
