/*
 * Converts the stored headquarter's primary and secondary colour lists into name-keyed UiColor
 * maps. It publishes them through a companion-level StateFlow, so all instances write one shared
 * value and the latest refresh wins. The constructor refreshes once, and later calls re-read
 * preferences.
 */
package br.com.zenroza.joinin.rep.util

import br.com.zenroza.joinin.rep.domain.ui.UiColor

import dev.jorgecastillo.androidcolorx.library.HEXColor
import dev.jorgecastillo.androidcolorx.library.asColorInt

import kotlinx.coroutines.flow.MutableStateFlow

class ViewColorHolder(
	private val prefs: ISharedPreferencesUtils
) {
	companion object {
		val colors = MutableStateFlow<Pair<Map<String, UiColor>, Map<String, UiColor>>>(Pair(mutableMapOf(), mutableMapOf()))
	}

	init {
		refreshColors()
	}

	fun refreshColors() {
		val headquarter = prefs.getHeadquarter()
		val primary = mutableMapOf<String, UiColor>()
		val secondary = mutableMapOf<String, UiColor>()

		// The reordering moves the trailing alpha pair to the front, for example "#11223344"
		// becomes "#44112233"; contrastColor is used as stored. A repeated name overwrites the
		// earlier entry.
		headquarter?.primaryColors?.forEach { color ->
			// change color from #RRGGBBAA to #AARRGGBB
			val colorString = "${color.color.slice(0..<1)}${color.color.slice(7..<9)}${color.color.slice(1..<7)}"
			primary[color.name] = UiColor(
				HEXColor(colorString).asColorInt(),
				HEXColor(color.contrastColor).asColorInt()
			)
		}
		headquarter?.secondaryColors?.forEach { color ->
			val colorString = "${color.color.slice(0..<1)}${color.color.slice(7..<9)}${color.color.slice(1..<7)}"
			secondary[color.name] = UiColor(
				HEXColor(colorString).asColorInt(),
				HEXColor(color.contrastColor).asColorInt()
			)
		}

		// Both maps are swapped in one assignment, so collectors see one emission; with no
		// headquarter both maps are empty.
		colors.value = Pair(primary, secondary)
	}
}
