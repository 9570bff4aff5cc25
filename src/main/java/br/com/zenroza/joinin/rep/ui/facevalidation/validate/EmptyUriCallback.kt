/*
 * Singleton no-op that stands in for a (Uri) -> Unit callback and ignores the URI.
 */
package br.com.zenroza.joinin.rep.ui.facevalidation.validate

import android.net.Uri

object EmptyUriCallback : (Uri) -> Unit {
    override fun invoke(uri: Uri) { }
}
