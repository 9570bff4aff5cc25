/*
 * Packs several unrelated deferred jobs into one Runnable. The three untyped constructor values
 * are cast according to kind, so each caller must pass objects of the types that kind expects, or
 * run throws ClassCastException. Kind 0 sets up a surface processor's renderer and reports the
 * result through a future completer. Kind 2 hands an edge and a map entry to a processor node.
 * Kinds other than 0, 2 and 3 run a wrapped Runnable and log its failure.
 */
package app.camera2

import androidx.camera.core.processing.DefaultSurfaceProcessor
import androidx.camera.core.processing.OpenGlRenderer
import androidx.camera.core.processing.ShaderProvider
import androidx.camera.core.processing.SurfaceEdge
import androidx.camera.core.processing.SurfaceProcessorNode
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.room.QueryInterceptorDatabase
import io.sentry.SentryLevel
import io.sentry.android.core.ActivityFramesTracker

// Runs one of several deferred tasks, selected by kind.
internal class TaskRunner(
    private val owner: Any?,
    private val argument: Any?,
    private val extra: Any?,
    private val kind: Int
) : Runnable {

    override fun run() {
        // Kind 1 has no branch of its own. Like any value other than 0, 2 and 3, it falls to the
        // else branch.
        when (kind) {
            0 -> {
                val processor = owner as DefaultSurfaceProcessor
                val shaderProvider = argument as ShaderProvider
                @Suppress("UNCHECKED_CAST")
                val completer = extra as CallbackToFutureAdapter.Completer<Any?>
                // Any RuntimeException from the setup, including the two rethrown below, ends in
                // completer.setException. Setup failures therefore fail the future instead of
                // escaping run().
                try {
                    val renderer: OpenGlRenderer = processor.a
                    renderer.d(false)
                    try {
                        renderer.f()
                        renderer.h()
                        renderer.n(renderer.g)
                        renderer.g(shaderProvider)
                        renderer.l()
                        renderer.i()
                    } catch (exception: IllegalStateException) {
                        renderer.o()
                        throw exception
                    } catch (exception: IllegalArgumentException) {
                        renderer.o()
                        throw exception
                    }
                    // This point is reached only when every setup call returned. The current
                    // thread and the a flag are both written before the future completes with
                    // null.
                    renderer.c = Thread.currentThread()
                    renderer.a.set(true)
                    completer.set(null)
                } catch (exception: RuntimeException) {
                    completer.setException(exception)
                }
            }
            2 -> {
                val node = owner as SurfaceProcessorNode
                // The edge may be null; node.a receives it and the entry unchanged.
                val edge = argument as SurfaceEdge?
                val entry = extra as Map.Entry<*, *>
                node.a(edge, entry)
            }
            3 -> {
                val owner2 = owner as QueryInterceptorDatabase
                val query2 = argument as String
                val bindArgs = extra as List<*>
                // Always fails with a NullPointerException.
                throw NullPointerException()
            }
            else -> {
                val tracker = owner as ActivityFramesTracker
                val runnable = argument as Runnable
                val exceptionMessage = extra as String?
                try {
                    runnable.run()
                } catch (exception: Throwable) {
                    // A null message means the failure is swallowed with no log at all. Otherwise
                    // a WARNING reading "Failed to execute <message>" goes to the logger reached
                    // through tracker.b.
                    if (exceptionMessage != null) {
                        tracker.b.logger.log(
                            SentryLevel.WARNING,
                            "Failed to execute $exceptionMessage"
                        )
                    }
                }
            }
        }
    }
}
