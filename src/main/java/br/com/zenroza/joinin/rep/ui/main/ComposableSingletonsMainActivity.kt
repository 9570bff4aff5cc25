package br.com.zenroza.joinin.rep.ui.main

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.windowInsetsTopHeight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

// Spacer sized to the window insets
val spacerInsetsLambda: @Composable () -> Unit = {
    Spacer(Modifier.windowInsetsTopHeight(WindowInsets.systemBars))
}
