/*
 * Enumerates the five scaffold regions: top bar, main content, snackbar, floating action button
 * and bottom bar.
 */
package br.com.zenroza.joinin.rep.ui.common.components

internal enum class ScaffoldLayoutContent {
    TopBar,
    MainContent,
    Snackbar,
    Fab,
    BottomBar
}
