/*
 * Wraps a base URL string in its own type for dependency lookup.
 */
package br.com.zenroza.joinin.rep.ui.common.navigation

data class BaseUrlType(
    val url: String
)
