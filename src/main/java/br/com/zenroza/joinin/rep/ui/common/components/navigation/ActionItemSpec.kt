/*
 * Describes one action: its label, optional visibility check, rendered content and click handler.
 */
package br.com.zenroza.joinin.rep.ui.common.components.navigation

import androidx.compose.runtime.Composable

data class ActionItemSpec(
    val name: String,

    val visibility: (() -> Boolean)? = null,

    val content: (@Composable (() -> Unit))? = null,

    val onClick: (() -> Unit)? = null,
)
