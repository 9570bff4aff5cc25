package br.com.zenroza.joinin.rep.ui.main

import androidx.compose.runtime.compositionLocalOf

/**
 * The name of the current access, null while none is known. Reading this local with no provider
 * above it throws.
 */
val LocalRepAccessName = compositionLocalOf<String?> { error("No info") }
