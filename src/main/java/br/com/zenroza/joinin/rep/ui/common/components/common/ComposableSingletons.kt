/*
 * Keeps reusable composable lambdas as top-level values so they can be passed straight into
 * component slots: an OK button label, a centred identification title, an up-arrow navigation icon
 * and an info icon. The preview content is drawn inside a Surface by the private wrapper at the
 * end.
 */
package br.com.zenroza.joinin.rep.ui.common.components.common

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Info
import androidx.compose.material3.Divider
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import br.com.zenroza.joinin.rep.R
import br.com.zenroza.joinin.rep.ui.common.components.navigation.ArrowUpIcon

/**
 * The RowScope receiver matches the Material3 button content slot type, so this lambda can be
 * passed directly to a button.
 */
public val okButtonText: @Composable RowScope.() -> Unit = @Composable { Text(text = stringResource(R.string.ok)) }

public val identificationTitle: @Composable () -> Unit =
  @Composable {
    // Full width is what makes centring visible; a content-sized Text would have no room to centre
    // within.
    Text(text = stringResource(R.string.identification), modifier = Modifier.fillMaxWidth(),
        textAlign = TextAlign.Center)
  }

public val arrowUpNavigationIcon: @Composable () -> Unit = @Composable { ArrowUpIcon() }

public val infoIcon: @Composable () -> Unit = @Composable {
  // A null contentDescription means accessibility services skip this icon.
  Icon(imageVector = Icons.Outlined.Info, contentDescription = null)
}

// Preview content: both states of LoadingIndicatorOrTopBar separated by a divider.
@OptIn(ExperimentalMaterial3Api::class)
public val loadingIndicatorOrTopBarPreviewContent: @Composable () -> Unit = @Composable {
  Column(  	modifier = Modifier,
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.CenterHorizontally  ) {
  // The two calls differ only in their first argument and pass an empty trailing lambda.
  LoadingIndicatorOrTopBar(true, true) {}
  Spacer(modifier = Modifier.size(24.dp))
  Divider()
  Spacer(modifier = Modifier.size(24.dp))
  LoadingIndicatorOrTopBar(false, true) {}
}
}

private val surfacePreviewContent: @Composable () -> Unit = @Composable {
  // The Surface gives the preview its theme background and content colour.
  Surface(content = loadingIndicatorOrTopBarPreviewContent)
}
