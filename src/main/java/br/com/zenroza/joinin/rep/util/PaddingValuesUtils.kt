/*
 * Adds two PaddingValues edge by edge, e.g. 8.dp plus 4.dp on the left gives 12.dp. No sum is
 * stored: every edge query asks both operands again.
 */
package br.com.zenroza.joinin.rep.util

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection

/**
 * Adds two paddings side by side, so a default padding can be widened without restating it.
 */
operator fun PaddingValues.plus(other: PaddingValues): PaddingValues = object : PaddingValues {
	// Both operands resolve left and right for the same layout direction before adding, so
	// direction-dependent paddings land on the same physical side.
	override fun calculateLeftPadding(layoutDirection: LayoutDirection): Dp =
		this@plus.calculateLeftPadding(layoutDirection) + other.calculateLeftPadding(layoutDirection)

	override fun calculateTopPadding(): Dp =
		this@plus.calculateTopPadding() + other.calculateTopPadding()

	override fun calculateRightPadding(layoutDirection: LayoutDirection): Dp =
		this@plus.calculateRightPadding(layoutDirection) + other.calculateRightPadding(layoutDirection)

	override fun calculateBottomPadding(): Dp =
		this@plus.calculateBottomPadding() + other.calculateBottomPadding()
}
