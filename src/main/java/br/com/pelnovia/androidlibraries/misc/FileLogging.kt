package br.com.pelnovia.androidlibraries.misc

import android.content.Context
import android.util.Log
import timber.log.Timber
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Plants a Timber tree that appends every log line to logs/app.log in the app's files directory.
 * Throws if the directory cannot be created.
 */
fun setupFileLogging(context: Context) {
    val dir = File(context.filesDir, "logs")
    // mkdirs returns false for a directory that already exists, so isDirectory is checked first to
    // avoid throwing on every start after the first.
    if (!dir.isDirectory && !dir.mkdirs()) throw IllegalStateException("Cannot create $dir")
    Timber.plant(FileLoggingTree(File(dir, "app.log")))
}

/**
 * Writes "time level/tag: message" lines; Timber has already appended any stack trace to message.
 */
class FileLoggingTree(private val file: File) : Timber.Tree() {

    /**
     * Locale.US keeps the digits ASCII whatever the device locale. SimpleDateFormat is not
     * thread-safe, so it is only used inside the synchronized block below.
     */
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US)

    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        // Log.ASSERT and any unknown priority both map to "A".
        val level = when (priority) {
            Log.VERBOSE -> "V"
            Log.DEBUG -> "D"
            Log.INFO -> "I"
            Log.WARN -> "W"
            Log.ERROR -> "E"
            else -> "A"
        }
        // Locks this tree so lines from different threads neither interleave nor share the
        // formatter at once.
        synchronized(this) {
            // appendText opens, appends in UTF-8 and closes the file on every call. A null tag is
            // written as "-".
            file.appendText("${dateFormat.format(Date())} $level/${tag ?: "-"}: $message\n")
        }
    }
}
