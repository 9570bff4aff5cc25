package br.com.zenroza.joinin.rep.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance
import br.com.zenroza.joinin.rep.util.ViewColorHolder

/**
 * The colours of Theme.JoinIn, used until a headquarter with brand colours has been stored.
 */
private val joinInColorScheme = lightColorScheme(
    primary = Color(0xFF00796B),
    primaryContainer = Color(0xFFB2DFDB),
    onPrimaryContainer = Color(0xFF004D40),
    secondary = Color(0xFFFFB300),
)

/**
 * Material 3 theme with the app's shapes, and a Material 2 theme inside it for the M2 pieces
 * (ContentAlpha, Shapes). The first primary and secondary brand colours of the headquarter, as
 * ViewColorHolder publishes them, replace primary and secondary together with their contrast
 * colours.
 */
@Composable
fun JoinInTheme(content: @Composable () -> Unit) {
    // collectAsState recomposes the theme each time ViewColorHolder publishes new colours.
    val brandColors by ViewColorHolder.colors.collectAsState()
    // Only the first entry of each map is used. An empty map gives null, which keeps the default
    // colour.
    val primary = brandColors.first.values.firstOrNull()
    val secondary = brandColors.second.values.firstOrNull()
    // Keyed on the two colours, so the scheme is rebuilt only when they change. Each colour and
    // its contrast colour are replaced as a pair, never one alone.
    val colorScheme = remember(primary, secondary) {
        joinInColorScheme.copy(
            primary = primary?.let { Color(it.color) } ?: joinInColorScheme.primary,
            onPrimary = primary?.let { Color(it.onColorContrast) } ?: joinInColorScheme.onPrimary,
            secondary = secondary?.let { Color(it.color) } ?: joinInColorScheme.secondary,
            onSecondary = secondary?.let { Color(it.onColorContrast) } ?: joinInColorScheme.onSecondary,
        )
    }
    MaterialTheme(
        colorScheme = colorScheme,
        shapes = material3Shapes,
    ) {
        // Nested inside the Material 3 theme so that M2 components in content also get
        // materialShapes.
        androidx.compose.material.MaterialTheme(
            shapes = materialShapes,
            content = content,
        )
    }
}

/**
 * True when the bars sit on a light surface, so their icons must be dark to stay visible.
 */
@Composable
fun useDarkStatusBarIcons(): Boolean = MaterialTheme.colorScheme.surface.luminance() > 0.5f
