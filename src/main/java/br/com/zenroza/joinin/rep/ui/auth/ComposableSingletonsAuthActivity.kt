package br.com.zenroza.joinin.rep.ui.auth

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.windowInsetsTopHeight
import androidx.compose.material.ContentAlpha
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

// Spacer as tall as the system bar insets
internal val systemBarSpacer: @Composable () -> Unit = {
    Spacer(Modifier.windowInsetsTopHeight(WindowInsets.statusBars))
}

// Progress bar shown inside AnimatedVisibility while loading
internal val loadingIndicator: @Composable AnimatedVisibilityScope.() -> Unit = {
    LinearProgressIndicator(
        modifier = Modifier.fillMaxWidth(),
        trackColor = MaterialTheme.colorScheme.primary.copy(alpha = ContentAlpha.medium)
    )
}
