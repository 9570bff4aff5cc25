/*
 * Material 3 shapes keep the library defaults. Material shapes round small and medium corners by
 * 6dp and leave large corners square.
 */
package br.com.zenroza.joinin.rep.ui.theme

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Shapes
import androidx.compose.ui.unit.dp

val material3Shapes = Shapes()

val materialShapes = androidx.compose.material.Shapes(
    small = RoundedCornerShape(6.dp),
    medium = RoundedCornerShape(6.dp),
    large = RoundedCornerShape(0.dp)
)
