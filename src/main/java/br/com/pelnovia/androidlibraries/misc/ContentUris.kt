package br.com.pelnovia.androidlibraries.misc

import android.content.Context
import android.net.Uri
import android.webkit.MimeTypeMap
import androidx.core.content.FileProvider
import java.io.File
import java.io.FileNotFoundException

/**
 * The app's FileProvider authority; the manifest declares it as "<package>.fileprovider".
 */
private fun Context.fileProviderAuthority() = "$packageName.fileprovider"

/**
 * A content:// URI for a file under the FileProvider's paths (files or cache directory).
 */
fun File.getContentUriFromFile(context: Context): Uri =
    FileProvider.getUriForFile(context, context.fileProviderAuthority(), this)

/**
 * Alias of getContentUriFromFile; both give the same URI for the same file.
 */
fun File.toContentUri(context: Context): Uri = getContentUriFromFile(context)

/**
 * Copies the content behind the URI into a new temporary file in the cache directory.
 */
fun Context.getFileFromContentUri(uri: Uri): File {
    // Null when the provider reports no type or MimeTypeMap knows no extension for it.
    // createTempFile then uses its default ".tmp" suffix.
    val extension = contentResolver.getType(uri)?.let { MimeTypeMap.getSingleton().getExtensionFromMimeType(it) }
    val file = File.createTempFile("content_", extension?.let { ".$it" }, cacheDir)
    // openInputStream can return null, so this is turned into the same exception type a missing
    // file gives.
    val input = contentResolver.openInputStream(uri) ?: throw FileNotFoundException(uri.toString())
    // Both streams are closed even when the copy throws part-way.
    input.use { i -> file.outputStream().use { o -> i.copyTo(o) } }
    return file
}
