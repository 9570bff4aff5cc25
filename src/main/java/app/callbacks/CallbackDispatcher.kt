/*
 * A single adapter class implements many unrelated callback interfaces and forwards each callback
 * to the object held in target. Where one interface method has several branches, kind picks the
 * branch. Each branch casts target to the type it expects, so a kind and target that do not match
 * only fail, with a ClassCastException, when the callback fires. The dispatcher keeps no mutable
 * state of its own; all reads and writes go to target or to the callback's arguments.
 */
package app.callbacks

import android.os.Bundle
import android.os.SystemClock
import android.view.View
import android.view.inputmethod.InputConnection
import androidx.camera.camera2.internal.compat.workaround.WaitForRepeatingRequestStart
import androidx.camera.core.MetadataImageReader
import androidx.camera.core.impl.DeferrableSurface
import androidx.camera.core.impl.ImageReaderProxy
import androidx.camera.core.impl.LiveDataObservable
import androidx.camera.core.impl.c_2
import androidx.camera.core.impl.utils.executor.CameraXExecutors
import androidx.camera.core.impl.utils.futures.Futures
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.core.os.CancellationSignal
import androidx.core.view.accessibility.AccessibilityViewCommand
import androidx.core.view.inputmethod.InputConnectionCompat
import androidx.core.view.inputmethod.InputContentInfoCompat
import androidx.fragment.app.SpecialEffectsController
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer
import com.google.android.datatransport.runtime.scheduling.persistence.ClientHealthMetricsStore
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDragHandleView
import com.google.common.util.concurrent.ListenableFuture
import com.google.firebase.crashlytics.internal.CrashlyticsNativeComponent
import com.google.firebase.crashlytics.internal.CrashlyticsNativeComponentDeferredProxy
import com.google.firebase.crashlytics.internal.Logger
import com.google.firebase.crashlytics.internal.common.CrashlyticsReportWithSessionId
import com.google.firebase.crashlytics.internal.common.SessionReportingCoordinator
import com.google.firebase.inject.Deferred
import com.google.firebase.inject.Provider
import handlers.ScopeHandler
import io.sentry.ITransaction
import io.sentry.Scope
import io.sentry.ScopeCallback
import io.sentry.android.core.internal.gestures.SentryGestureListener
import io.sentry.android.navigation.SentryNavigationListener
import java.util.concurrent.CountDownLatch
import kotlin.jvm.internal.Ref
import okhttp3.Call
import okhttp3.EventListener

class CallbackDispatcher(@JvmField val target: Any, @JvmField val kind: Int) :
  CallbackToFutureAdapter.Resolver<Any?>, InputConnectionCompat.OnCommitContentListener,
  CancellationSignal.OnCancelListener, SynchronizationGuard.CriticalSection<Any?>, AccessibilityViewCommand,
  Deferred.DeferredHandler<Any?>, Continuation<Any?, Any?>, ScopeCallback, EventListener.Factory,
  ImageReaderProxy.OnImageAvailableListener {

  override fun run(scope: Scope) {
    // Kinds 14, 16 and any unlisted kind register a ScopeHandler through scope.withTransaction.
    // Kind 15 copies scope.b into the ref.
    when (kind) {
      14 -> {
        scope.withTransaction(ScopeHandler(target as SentryGestureListener, 6, scope))
      }
      15 -> {
        (target as Ref.ObjectRef<Any?>).element = scope.b
      }
      16 -> {
        scope.withTransaction(ScopeHandler(scope, 7, target as ITransaction))
      }
      else -> {
        scope.withTransaction(ScopeHandler(target as SentryNavigationListener, 8, scope))
      }
    }
  }

  override fun onCommitContent(
    inputContentInfo: InputContentInfoCompat,
    flags: Int,
    opts: Bundle?
  ): Boolean {
    return InputConnectionCompat.a(target as InputConnection, inputContentInfo, flags, opts)
  }

  /**
   * Kind 0 completes target's completer with one image from the proxy, and any other kind treats
   * target as a MetadataImageReader.
   */
  override fun onImageAvailable(proxy: ImageReaderProxy) {
    when (kind) {
      0 -> {
        val completer = target as CallbackToFutureAdapter.Completer<Any?>
        try {
          val image = proxy.d()
          if (image != null) {
            // set returns false when the future is already complete or cancelled; the image is
            // then closed here because nothing else holds it.
            if (!completer.set(image)) {
              image.close()
            }
          } else {
            completer.setException(IllegalStateException("Unable to acquire image"))
          }
        } catch (exception: IllegalStateException) {
          completer.setException(exception)
        }
      }
      else -> {
        target as MetadataImageReader
        // target.c is incremented while holding the lock on target.a, and this happens before the
        // proxy is passed to target.l.
        synchronized(target.a) {
          target.c++
        }
        target.l(proxy)
      }
    }
  }

  /**
   * The returned string only tags the future for debugging. Kinds 0 to 2 keep or schedule the
   * completer, and every other kind passes target as a ListenableFuture to Futures.i.
   */
  override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any?>): String {
    when (kind) {
      0 -> {
        target as WaitForRepeatingRequestStart
        target.d = completer
        return "WaitForRepeatingRequestStart[$target]"
      }
      1 -> {
        target as DeferrableSurface
        // The completer is stored under target.a, the same lock the counting branch of
        // onImageAvailable uses on its own target.
        synchronized(target.a) {
          target.d = completer
        }
        return "DeferrableSurface-termination($target)"
      }
      2 -> {
        target as LiveDataObservable<*>
        // The completer is handed to c_2 on the main-thread executor, so this method returns
        // before that work runs; the tag reads, for example, "… [fetch@52340]".
        CameraXExecutors.mainThreadExecutor().execute(c_2(target, 4, completer))
        return "$target [fetch@${SystemClock.uptimeMillis()}]"
      }
    }
    Futures.i(false, target as ListenableFuture<*>, completer, CameraXExecutors.directExecutor())
    return "nonCancellationPropagating[$target]"
  }

  /**
   * This is an accessibility action. When target.w is false it does nothing and returns false;
   * otherwise it moves the sheet to a new state and returns true.
   */
  override fun a(view: View): Boolean {
    target as BottomSheetDragHandleView
    if (!target.w) return false
    // From collapsed, the sheet expands if u.b is set and half-expands otherwise. From expanded,
    // it collapses if u.b is set and half-expands otherwise. From any other state it goes to
    // expanded if target.x is set and to collapsed otherwise. For example, expanded with u.b false
    // gives STATE_HALF_EXPANDED.
    target.u.C(
      if (target.u.L == BottomSheetBehavior.STATE_COLLAPSED) {
        if (target.u.b) BottomSheetBehavior.STATE_EXPANDED else BottomSheetBehavior.STATE_HALF_EXPANDED
      } else if (target.u.L != BottomSheetBehavior.STATE_EXPANDED) {
        if (target.x) BottomSheetBehavior.STATE_EXPANDED else BottomSheetBehavior.STATE_COLLAPSED
      } else if (!target.u.b) {
        BottomSheetBehavior.STATE_HALF_EXPANDED
      } else {
        BottomSheetBehavior.STATE_COLLAPSED
      }
    )
    return true
  }

  override fun then(task: Task<Any?>): Any? {
    when (kind) {
      12 -> {
        target as SessionReportingCoordinator
        // The report file is deleted only after a successful enqueue, so a failed task leaves the
        // file on disk. The method returns true or false to match the outcome.
        if (task.isSuccessful) {
          val report = task.result as CrashlyticsReportWithSessionId
          Logger.a.b("Crashlytics report successfully enqueued to DataTransport: " + report.c(), null)
          val file = report.b()
          if (file.delete()) {
            Logger.a.b("Deleted report file: " + file.path, null)
          } else {
            Logger.a.e("Crashlytics could not delete report file: " + file.path, null)
          }
          return true
        }
        Logger.a.e("Crashlytics report could not be enqueued to DataTransport", task.exception)
        return false
      }
      else -> {
        (target as CountDownLatch).countDown()
        return null
      }
    }
  }

  override fun handle(provider: Provider<Any?>) {
    target as CrashlyticsNativeComponentDeferredProxy
    Logger.a.b("Crashlytics native component now available.", null)
    // The component becomes available only once the deferred provider resolves; until then
    // target.b stays unset.
    target.b.set(provider.get() as CrashlyticsNativeComponent)
  }

  /**
   * Kinds 6 and 8 return what their store produces. Kind 7 and all other kinds return null.
   */
  override fun execute(): Any? {
    when (kind) {
      6 -> {
        return (target as EventStore).n()
      }
      7 -> {
        (target as Uploader).i.c()
      }
      8 -> {
        return (target as ClientHealthMetricsStore).j()
      }
      else -> {
        (target as WorkInitializer).let {
          // Each entry from it.b.loadActiveContexts() is passed to it.c.schedule with 1.
          for (context in it.b.loadActiveContexts()) {
            it.c.schedule(context, 1)
          }
        }
      }
    }
    return null
  }

  override fun create(call: Call): EventListener {
    // Every Call gets the same listener instance.
    return target as EventListener
  }

  override fun onCancel() {
    (target as SpecialEffectsController.Operation).cancel()
  }

}
