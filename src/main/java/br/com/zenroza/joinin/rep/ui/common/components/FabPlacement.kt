/*
 * Holds a floating action button's horizontal placement: its left edge and width.
 */
package br.com.zenroza.joinin.rep.ui.common.components

class FabPlacement(
    val left: Int,
    val width: Int
)
