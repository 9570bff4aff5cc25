/*
 * A single shared Uri callback that discards every Uri passed to it.
 */
package br.com.zenroza.joinin.rep.ui.facevalidation.validate

import android.net.Uri

internal object TwoPaneContentUriIgnored : Function1<Uri, Unit> {
    override fun invoke(it: Uri) = Unit
}
