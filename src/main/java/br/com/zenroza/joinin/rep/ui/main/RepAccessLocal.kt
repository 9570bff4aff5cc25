package br.com.zenroza.joinin.rep.ui.main

import androidx.compose.runtime.compositionLocalOf
import br.com.zenroza.joinin.rep.domain.config.RepPAccess

/**
 * Reading this local with no provider above it throws, so a RepPAccess must be provided first.
 */
val LocalRepAccess = compositionLocalOf<RepPAccess> { error("No info") }
