/*
 * Enumerates two layout modes: a single pane or a dual pane.
 */
package br.com.zenroza.joinin.rep.ui.common

enum class LayoutMode {
    SINGLE_PANE,
    DUAL_PANE
}
