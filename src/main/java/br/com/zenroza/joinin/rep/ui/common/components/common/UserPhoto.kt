/*
 * Shows a user's photo clipped to a circle. Coil loads it from the photo's small path joined onto
 * baseUrl. A drawable tinted with the theme's primary color stands in while loading, on error, and
 * whenever there is no usable path.
 */
package br.com.zenroza.joinin.rep.ui.common.components.common

import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.core.content.ContextCompat
import br.com.zenroza.joinin.rep.R
import br.com.zenroza.joinin.rep.domain.clockin.Photo
import coil.compose.AsyncImage
import coil.request.ImageRequest
import coil.transform.CircleCropTransformation
import util.UrlHelper

@Composable
fun UserPhoto(
    modifier: Modifier = Modifier,
    baseUrl: String,
    photo: Photo?,
) {
    val context = LocalContext.current
    val primaryColor = MaterialTheme.colorScheme.primary

    // The placeholder is keyed on primaryColor, so a theme change builds a new tinted drawable. If
    // getDrawable returns null, the placeholder stays null and the tint is skipped.
    val placeholder = remember(primaryColor) {
        ContextCompat.getDrawable(context, R.drawable.account_circle_outline_52dp)?.apply {
            setTint(primaryColor.toArgb())
        }
    }

    // The circle clip goes onto the caller's modifier, so it applies in both branches below.
    val imageModifier = modifier.clip(CircleShape)
    val contentDescription = stringResource(R.string.profile_picture_desc)

    // A null photo or a null small path gives null here. Null, an empty string or whitespace all
    // take the placeholder branch.
    val userPhotoModel = photo?.small
    if (!userPhotoModel.isNullOrBlank()) {
        // The same tinted drawable is used as both placeholder and error image. The result is also
        // circle-cropped before the modifier's clip is applied.
        val request = ImageRequest.Builder(context)
            .data(UrlHelper.join(baseUrl, userPhotoModel))
            .placeholder(placeholder)
            .error(placeholder)
            .transformations(CircleCropTransformation())
            .build()

        AsyncImage(
            model = request,
            contentDescription = contentDescription,
            modifier = imageModifier,
        )
    } else {
        // With no path, the placeholder drawable itself is passed as the model, so no network
        // request is made.
        AsyncImage(
            model = placeholder,
            contentDescription = contentDescription,
            modifier = imageModifier,
        )
    }
}
