/*
 * Lays out content inside the padding it receives: an outer box holding a camera permission gate,
 * a fading strip at the top, and a bottom area with an info column and the user's photo. invoke
 * first checks the changed mask to see whether the whole body can be skipped. It then emits each
 * node through the same sequence of nested groups, node creation or reuse, property updates and
 * modifier application. Groups close in reverse order of opening, so the column and photo box
 * close before the bottom box, which closes before the outer box. The captured changed mask is
 * re-sliced so each child learns which of its own arguments may have changed.
 */
package br.com.zenroza.joinin.rep.ui.facevalidation.validate

import android.Manifest
import android.net.Uri

import androidx.compose.foundation.BackgroundKt
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.BoxScopeInstance
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.ColumnScopeInstance
import androidx.compose.foundation.layout.PaddingKt
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.layout.SpacerKt
import androidx.compose.foundation.layout.WindowInsetsKt
import androidx.compose.foundation.layout.WindowInsets_androidKt
import androidx.compose.foundation.shape.RoundedCornerShapeKt
import androidx.compose.material3.ButtonKt
import androidx.compose.material3.ColorSchemeKt
import androidx.compose.material3.DrawerDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TextKt
import androidx.compose.runtime.Applier
import androidx.compose.runtime.ComposablesKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.runtime.SkippableUpdater
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.ComposableLambdaKt
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.ClipKt
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShapeKt
import androidx.compose.ui.layout.LayoutKt
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.platform.LocalViewConfiguration
import androidx.compose.ui.res.StringResources_androidKt
import androidx.compose.ui.text.style.TextAlign

import br.com.zenroza.joinin.rep.R
import br.com.zenroza.joinin.rep.domain.clockin.User
import br.com.zenroza.joinin.rep.ui.common.components.common.UserPhoto
import br.com.zenroza.joinin.rep.util.ensureRequiredPermission

/**
 * changed is the enclosing call's changed mask. Its slot for onBack (bits 13 to 15) and its slot
 * for baseUrl (bits 1 to 3) are shifted into the flags of the permission gate, the button and
 * UserPhoto.
 */
internal class SinglePaneContentPadding(
    val onBack: () -> Unit,
    val changed: Int,
    val onPhotoPicked: (Uri) -> Unit,
    val cameraEnabled: Boolean,
    val user: User,
    val baseUrl: String
) : Function3<PaddingValues, Composer, Int, Unit> {
    override fun invoke(paddingValues: PaddingValues, composer: Composer, flags: Int) {
        // If the caller left the padding slot (mask 0x0E) at zero, the composer is asked directly:
        // 4 means changed and 2 unchanged. For example, flags 0x10 with the same padding as last
        // time give dirty 0x12.
        val dirty = if ((flags and 0x0e) == 0) flags or (if (composer.changed(paddingValues)) 4 else 2) else flags
        // Mask 0x5B keeps bit 0, bits 1 and 3 of the padding slot, and bits 4 and 6 of the next
        // slot. Only 18 (0x12) lets a skipping composer skip the body. New padding (0x14 masks to
        // 0x10) or a set bit 0 makes it run.
        if ((dirty and 0x5b) == 18 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        if (ComposerKt.isTraceInProgress()) {
            // Runs only while tracing is active; the same check guards traceEventEnd at the end of
            // invoke, so both run or neither does.
            ComposerKt.a?.a(
                "br.com.zenroza.joinin.rep.ui.facevalidation.validate.SinglePaneContent.<anonymous> (FaceValidationScreen.kt:259)",
                -446619581
            )
        }
        val layoutDirection = composer.consume(LocalLayoutDirection)
        // Layout direction is read first because both values taken from paddingValues need it; the
        // other two positions stay at 0f.
        val outerModifier = PaddingKt.h(
            SizeKt.e(Modifier),
            PaddingKt.c(paddingValues, layoutDirection),
            0f,
            PaddingKt.b(paddingValues, layoutDirection),
            0f,
            10
        )

        // Outer box
        composer.startReplaceableGroup(733328855)
        // Outer box: groups 733328855 and -1323940314, then the node, then group 2058660585 for
        // its content. The last four end calls of invoke close them in reverse, so everything
        // emitted in between becomes a child of this box.
        val outerPolicy = BoxKt.rememberBoxMeasurePolicy(Alignment.Companion.a, false, composer, 0)
        composer.startReplaceableGroup(-1323940314)
        val outerDensity = composer.consume(LocalDensity)
        val outerLayoutDirection = composer.consume(LocalLayoutDirection)
        val outerViewConfiguration = composer.consume(LocalViewConfiguration)
        val outerMaterializer = LayoutKt.materializerOf(outerModifier)
        if (composer.applier !is Applier<*>) {
            ComposablesKt.invalidApplier()
        }
        composer.startReusableNode()
        // On first composition a new node is created. On later passes useNode takes the node
        // already at this position, so the group keys around it must stay the same for reuse to
        // line up.
        if (composer.inserting) {
            composer.createNode(ComposeUiNode.Constructor)
        } else {
            composer.useNode()
        }
        // Reusing stays off while the four ComposeUiNode setters run, and is turned back on before
        // the modifier is applied.
        composer.disableReusing()
        Updater.a(composer, outerPolicy, ComposeUiNode.SetMeasurePolicy)
        Updater.a(composer, outerDensity, ComposeUiNode.SetDensity)
        Updater.a(composer, outerLayoutDirection, ComposeUiNode.SetLayoutDirection)
        Updater.a(composer, outerViewConfiguration, ComposeUiNode.SetViewConfiguration)
        composer.enableReusing()
        outerMaterializer.invoke(SkippableUpdater<ComposeUiNode>(composer), composer, 0)
        composer.startReplaceableGroup(2058660585)
        val boxScope = BoxScopeInstance.a
        // panelColor is computed once from the theme with 0.88f and shared by the info panel and
        // the photo background, so both always match. In the permission call below, the flags copy
        // onBack's slot (changed bits 13 to 15) into slots 7 and 8, one for each onBack argument,
        // and put the value 3 in slot 9 for the content lambda. With changed 0x2000 the flags are
        // 0x32400000. The default mask 96 sets bits 5 and 6, the two null arguments.
        val panelColor = Color.b(ColorSchemeKt.d(MaterialTheme.a(composer, 0), DrawerDefaults.a), 0.88f)

        // Only the CAMERA permission is requested, and onBack is passed for both
        // callbacks; the lambda content is shown according to the permission state.
        ensureRequiredPermission(
            StringResources_androidKt.a(R.string.permission_needed, composer),
            StringResources_androidKt.a(R.string.face_validation_register_permission_msg, composer),
            StringResources_androidKt.a(R.string.permission_needed, composer),
            StringResources_androidKt.a(R.string.face_validation_register_permission_settings_msg, composer),
            listOf(Manifest.permission.CAMERA),
            null,
            null,
            onBack,
            onBack,
            ComposableLambdaKt.b(
                composer,
                607881757,
                SinglePaneContentPermissionLambda(onPhotoPicked, cameraEnabled, changed)
            ),
            composer,
            ((changed shl 9) and 0x1c00000) or 0x30000000 or ((changed shl 12) and 0xe000000),
            96
        )

        // Gradient behind the status bar
        val gradientModifier = boxScope.a(
            SizeKt.g(
                SizeKt.f(Modifier),
                WindowInsetsKt.b(WindowInsets_androidKt.c(composer), composer.consume(LocalDensity)).d() + 80
            ),
            Alignment.Companion.b
        )
        // The two colors run from black with alpha 0x8C, about 55 percent, to fully transparent.
        // The modifier's size adds 80 to a value taken from the window insets at the current
        // density.
        BoxKt.a(
            BackgroundKt.a(
                gradientModifier,
                Brush.Companion.a(
                    listOf(
                        Color(0x8c000000),
                        Color(0)
                    )
                )
            ),
            composer,
            0
        )

        // Bottom area with the info panel and the user photo
        val bottomModifier = PaddingKt.d(
            PaddingKt.h(boxScope.a(SizeKt.f(Modifier), Alignment.Companion.d), 0f, 0f, 0f, 54f, 7),
            WindowInsetsKt.a(WindowInsets_androidKt.a(composer), composer)
        )
        // Bottom box: same sequence as the outer box, opened inside it and closed before it, so
        // the column and photo box that follow are its children.
        composer.startReplaceableGroup(733328855)
        val bottomPolicy = BoxKt.rememberBoxMeasurePolicy(Alignment.Companion.a, false, composer, 0)
        composer.startReplaceableGroup(-1323940314)
        val bottomDensity = composer.consume(LocalDensity)
        val bottomLayoutDirection = composer.consume(LocalLayoutDirection)
        val bottomViewConfiguration = composer.consume(LocalViewConfiguration)
        val bottomMaterializer = LayoutKt.materializerOf(bottomModifier)
        if (composer.applier !is Applier<*>) {
            ComposablesKt.invalidApplier()
        }
        composer.startReusableNode()
        if (composer.inserting) {
            composer.createNode(ComposeUiNode.Constructor)
        } else {
            composer.useNode()
        }
        composer.disableReusing()
        Updater.a(composer, bottomPolicy, ComposeUiNode.SetMeasurePolicy)
        Updater.a(composer, bottomDensity, ComposeUiNode.SetDensity)
        Updater.a(composer, bottomLayoutDirection, ComposeUiNode.SetLayoutDirection)
        Updater.a(composer, bottomViewConfiguration, ComposeUiNode.SetViewConfiguration)
        composer.enableReusing()
        bottomMaterializer.invoke(SkippableUpdater<ComposeUiNode>(composer), composer, 0)
        composer.startReplaceableGroup(2058660585)

        // Info panel
        val columnModifier = PaddingKt.e(
            BackgroundKt.b(
                PaddingKt.h(boxScope.a(SizeKt.f(Modifier), Alignment.Companion.b), 0f, 36f, 0f, 0f, 13),
                panelColor,
                MaterialTheme.b(composer, 0).e
            ),
            16f
        )
        // Info column: key -483455358 and a column measure policy replace the box ones; the rest
        // of the sequence is the same.
        composer.startReplaceableGroup(-483455358)
        val columnPolicy = ColumnKt.columnMeasurePolicy(Arrangement.c, Alignment.Companion.i, composer, 0)
        composer.startReplaceableGroup(-1323940314)
        val columnDensity = composer.consume(LocalDensity)
        val columnLayoutDirection = composer.consume(LocalLayoutDirection)
        val columnViewConfiguration = composer.consume(LocalViewConfiguration)
        val columnMaterializer = LayoutKt.materializerOf(columnModifier)
        if (composer.applier !is Applier<*>) {
            ComposablesKt.invalidApplier()
        }
        composer.startReusableNode()
        if (composer.inserting) {
            composer.createNode(ComposeUiNode.Constructor)
        } else {
            composer.useNode()
        }
        composer.disableReusing()
        Updater.a(composer, columnPolicy, ComposeUiNode.SetMeasurePolicy)
        Updater.a(composer, columnDensity, ComposeUiNode.SetDensity)
        Updater.a(composer, columnLayoutDirection, ComposeUiNode.SetLayoutDirection)
        Updater.a(composer, columnViewConfiguration, ComposeUiNode.SetViewConfiguration)
        composer.enableReusing()
        columnMaterializer.invoke(SkippableUpdater<ComposeUiNode>(composer), composer, 0)
        composer.startReplaceableGroup(2058660585)
        val columnScope = ColumnScopeInstance.a
        // spacing (8f) is the spacer's size and the top padding of both the name and the message,
        // so changing it moves all three gaps together.
        val spacing = 8f
        SpacerKt.a(SizeKt.g(Modifier, spacing), composer, 6)

        val nameModifier = PaddingKt.h(SizeKt.f(Modifier), 0f, spacing, 0f, 0f, 13)
        val userName = user.name
        val nameStyle = MaterialTheme.c(composer, 0).h
        // Default mask 65020 (0xFDFC) sets bits 2 to 8 and 10 to 15. Every argument after the
        // modifier is therefore defaulted except TextAlign.Center at position 9 and the style at
        // position 16. Flags 48 set slot 1, the modifier's, to 3.
        TextKt.b(
            userName, nameModifier, 0L, 0L, null, null, null, 0L, null, TextAlign.Center, 0L, 0, false, 0, 0, null,
            nameStyle, composer, 48, 0, 65020
        )

        // The button reuses onBack as its click action and is centred horizontally
        // inside the column.
        ButtonKt.c(
            onBack,
            columnScope.a(Modifier, Alignment.Companion.j),
            false, null, null, null, null, null, null,
            `ComposableSingletons$FaceValidationScreenKt`.buttonContent,
            composer,
            ((changed shr 12) and 0xe) or 0x30000000,
            508
        )

        // Column children appear in call order, so the button sits between the name and this
        // title. The button call above moved onBack's slot into slot 0 with (changed shr 12) and
        // 0xE, and its default mask 508 (0x1FC) covers positions 2 to 8.
        val titleModifier = SizeKt.f(Modifier)
        val title = StringResources_androidKt.a(R.string.facial_validation, composer)
        val titleStyle = MaterialTheme.c(composer, 0).f
        TextKt.b(
            title, titleModifier, 0L, 0L, null, null, null, 0L, null, TextAlign.Center, 0L, 0, false, 0, 0, null,
            titleStyle, composer, 48, 0, 65020
        )

        val messageModifier = SizeKt.f(PaddingKt.h(Modifier, 0f, spacing, 0f, 0f, 13))
        val message = StringResources_androidKt.a(R.string.face_validation_validate_msg, composer)
        val messageStyle = MaterialTheme.c(composer, 0).j
        TextKt.b(
            message, messageModifier, 0L, 0L, null, null, null, 0L, null, TextAlign.Center, 0L, 0, false, 0, 0, null,
            messageStyle, composer, 48, 0, 65020
        )
        // Closes the column in reverse of its opening: content group, node, then the two outer
        // groups.
        composer.endReplaceableGroup()
        composer.endNode()
        composer.endReplaceableGroup()
        composer.endReplaceableGroup()

        // User photo
        val photoModifier = boxScope.a(
            PaddingKt.e(
                BackgroundKt.b(ClipKt.a(Modifier, RoundedCornerShapeKt.a), panelColor, RectangleShapeKt.a),
                4f
            ),
            Alignment.Companion.b
        )
        // The photo box opens after the column has closed, so it is a later sibling inside the
        // bottom box and is drawn above the panel where they overlap.
        composer.startReplaceableGroup(733328855)
        val photoPolicy = BoxKt.rememberBoxMeasurePolicy(Alignment.Companion.a, false, composer, 0)
        composer.startReplaceableGroup(-1323940314)
        val photoDensity = composer.consume(LocalDensity)
        val photoLayoutDirection = composer.consume(LocalLayoutDirection)
        val photoViewConfiguration = composer.consume(LocalViewConfiguration)
        val photoMaterializer = LayoutKt.materializerOf(photoModifier)
        if (composer.applier !is Applier<*>) {
            ComposablesKt.invalidApplier()
        }
        composer.startReusableNode()
        if (composer.inserting) {
            composer.createNode(ComposeUiNode.Constructor)
        } else {
            composer.useNode()
        }
        composer.disableReusing()
        Updater.a(composer, photoPolicy, ComposeUiNode.SetMeasurePolicy)
        Updater.a(composer, photoDensity, ComposeUiNode.SetDensity)
        Updater.a(composer, photoLayoutDirection, ComposeUiNode.SetLayoutDirection)
        Updater.a(composer, photoViewConfiguration, ComposeUiNode.SetViewConfiguration)
        composer.enableReusing()
        photoMaterializer.invoke(SkippableUpdater<ComposeUiNode>(composer), composer, 0)
        composer.startReplaceableGroup(2058660585)
        // The second bit group of the flags passes on the stability of baseUrl from this
        // lambda's own changed mask.
        UserPhoto(
            SizeKt.i(Modifier, 64f),
            baseUrl,
            user.photo,
            composer,
            ((changed shl 3) and 0x70) or 6,
            0
        )
        composer.endReplaceableGroup()
        composer.endNode()
        composer.endReplaceableGroup()
        composer.endReplaceableGroup()

        // Closes the bottom box, which holds the info column and the photo box.
        composer.endReplaceableGroup()
        composer.endNode()
        composer.endReplaceableGroup()
        composer.endReplaceableGroup()

        // Closes the outer box, whose children are the permission gate, the gradient box and the
        // bottom box.
        composer.endReplaceableGroup()
        composer.endNode()
        composer.endReplaceableGroup()
        composer.endReplaceableGroup()

        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd()
        }
    }
}
