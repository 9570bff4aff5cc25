/*
 * Emits a top app bar as a composable lambda. It skips when nothing forces a rerun, keeps one
 * remembered click wrapper around onBack, and passes expanded plus the shared subtitle and actions
 * to InsetSmallTopAppBar.
 */
package br.com.zenroza.joinin.rep.ui.facevalidation.validate

import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt

import br.com.zenroza.joinin.rep.ui.common.components.navigation.InsetSmallTopAppBar

internal class TwoPaneContentAppBar(
    val expanded: Boolean,
    val onBack: () -> Unit,
    val changed: Int
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, flags: Int) {
        // Mask 0x0B keeps bit 0 and bits 1 and 3; only 2 skips, so flags 3 always run the body.
        if ((flags and 0x0b) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.a?.a(
                "br.com.zenroza.joinin.rep.ui.facevalidation.validate.TwoPaneContent.<anonymous>.<anonymous> (FaceValidationScreen.kt:397)",
                2115859151
            )
        }
        val subtitle = `ComposableSingletons$FaceValidationScreenKt`.appBarSubtitle
        val actions = `ComposableSingletons$FaceValidationScreenKt`.appBarActions
        // Remembers the click handler, keyed on onBack
        composer.startReplaceableGroup(1157296644)
        // A new TwoPaneContentAppBarClick is stored only on first composition (Empty) or when
        // onBack changes, so the app bar otherwise receives the same instance each time.
        val onBackChanged = composer.changed(onBack)
        var onClick = composer.rememberedValue()
        if (onBackChanged || onClick === Composer.Empty) {
            onClick = TwoPaneContentAppBarClick(onClick = onBack)
            composer.updateRememberedValue(onClick)
        }
        composer.endReplaceableGroup()
        // expanded's slot in changed (bits 7 to 9) moves to slot 7 via shl 15. 0x61B0 puts 3 in
        // slots 1, 2 and 4, and default mask 105 covers positions 0, 3, 5 and 6.
        @Suppress("UNCHECKED_CAST")
        InsetSmallTopAppBar(
            null,
            subtitle,
            null,
            null,
            actions,
            null,
            false,
            expanded,
            onClick as Function0<Unit>,
            composer,
            ((changed shl 15) and 0x1c00000) or 0x61b0,
            105
        )
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd()
        }
    }
}
