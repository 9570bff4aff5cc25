// Stand-in for the AndroidColorX library (dev.jorgecastillo.androidcolorx), which no registry here
// serves: only the members the app calls, under the names it calls them.
package dev.jorgecastillo.androidcolorx.library

import android.graphics.Color

/**
 * A colour written as "#RRGGBB" or "#AARRGGBB".
 */
data class HEXColor(val hex: String)

/**
 * The colour int of this hex string.
 */
fun HEXColor.asColorInt(): Int = Color.parseColor(hex)
