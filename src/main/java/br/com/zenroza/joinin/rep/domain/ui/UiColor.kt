/*
 * Holds two color ints, a color and its on-color contrast.
 */
package br.com.zenroza.joinin.rep.domain.ui

data class UiColor(val color: Int, val onColorContrast: Int)
