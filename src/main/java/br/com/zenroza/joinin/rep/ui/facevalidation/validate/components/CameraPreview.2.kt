package br.com.zenroza.joinin.rep.ui.facevalidation.validate.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import br.com.zenroza.joinin.rep.R

/**
 * Kept as top-level values so each composable lambda is created once and reused instead of rebuilt
 * inline.
 */
private val warningTextContent: @Composable () -> Unit = content@{
    Text(text = stringResource(R.string.warning))
}

private val okButtonContent: @Composable RowScope.() -> Unit = content@{
    Text(text = stringResource(R.string.ok))
}

private val cantTakePictureTextContent: @Composable () -> Unit = content@{
    Text(text = stringResource(R.string.cant_take_picture_description))
}

/**
 * Limited to one line with an ellipsis so a long translation cannot wrap and grow the button.
 */
private val takePictureButtonContent: @Composable RowScope.() -> Unit = content@{
    Text(
        text = stringResource(R.string.take_picture),
        overflow = TextOverflow.Ellipsis,
        maxLines = 1
    )
}
