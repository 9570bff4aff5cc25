/*
 * Lays out app bar actions as a row of inline items followed by an overflow dropdown. Specs pass
 * through a visibility filter. The first maxVisibleItems that pass render inline, and the rest
 * become dropdown entries behind a more-options button. The expanded state, remembered by default
 * or supplied by the caller, opens and closes that dropdown.
 */
package br.com.zenroza.joinin.rep.ui.common.components.navigation

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import br.com.zenroza.joinin.rep.R

@Composable
fun ActionMenu(
    items: List<ActionItemSpec>,
    maxVisibleItems: Int = 3,
    expanded: MutableState<Boolean> = remember { mutableStateOf(false) },
) {
    // Derived state that recalculates only when items or maxVisibleItems change
    val (visibleItems, hiddenItems) = remember(items, maxVisibleItems) {
        val visible = mutableListOf<ActionItemSpec>()
        val hidden = mutableListOf<ActionItemSpec>()
        items.forEach {
            // A null visibility counts as visible; only an explicit false excludes an item from
            // both the row and the dropdown.
            if (it.visibility?.invoke() != false) {
                // Overflow keeps list order: with five visible specs and the default limit of 3,
                // the first three go inline and the last two into the dropdown.
                if (visible.size >= maxVisibleItems) {
                    hidden.add(it)
                } else {
                    visible.add(it)
                }
            }
        }
        visible to hidden
    }

    // [action button 01] [action button 02] [action button 03] [...]

    Row {
        // Inline items render only their content slot, and their name and onClick are not used
        // here, so a spec with null content takes no space in the row.
        visibleItems.forEach { item ->
            item.content?.invoke()
        }

        if (hiddenItems.isNotEmpty()) {
            Box {
                IconButton(
                    onClick = {
                        expanded.value = true
                    },
                    content = {
                        Icon(
                            Icons.Filled.MoreVert,
                            contentDescription = stringResource(R.string.nav_app_bar_menu_description)
                        )
                    }
                )

                // The menu shows while expanded is true and closes on outside dismissal, or when
                // an entry is chosen, before that entry's click handler runs.
                DropdownMenu(
                    expanded = expanded.value,
                    onDismissRequest = {
                        expanded.value = false
                    }
                ) {
                    // Dropdown entries use name and onClick instead, ignoring content.
                    hiddenItems.forEach { item ->
                        DropdownMenuItem(
                            text = {
                                Text(item.name)
                            },
                            onClick = {
                                expanded.value = false
                                item.onClick?.invoke()
                            },
                        )
                    }
                }
            }
        }
    }
}

/**
 * Held as composable lambda values so they can be passed straight into content slots, as
 * actionMenuButton does.
 */
val menuIconComposable = @Composable {
    Icon(
        imageVector = Icons.Filled.Menu,
        contentDescription = "Menu"
    )
}

val moreVertIconComposable = @Composable {
    Icon(
        imageVector = Icons.Filled.MoreVert,
        contentDescription = stringResource(R.string.more_desc)
    )
}

private val actionMenuButton = @Composable {
    IconButton(
        onClick = { },
        content = menuIconComposable
    )
}

@OptIn(ExperimentalMaterial3Api::class)
private var topAppBar: @Composable () -> Unit = {
    TopAppBar(
        title = { Text(text = "App bar") },
        navigationIcon = actionMenuButton
    )
}
