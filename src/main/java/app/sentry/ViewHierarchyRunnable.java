/*
 * Builds a ViewHierarchy for the given view, publishes it through the AtomicReference and then
 * counts down the latch, which releases a waiting thread. The hierarchy gets one window: the node
 * from ViewHierarchyEventProcessor.b. ViewHierarchyEventProcessor.a is then called with the view,
 * that node and viewList. Any Throwable is logged at ERROR and the latch is not counted down, so
 * this run does not release waiters.
 */
package app.sentry;

import android.view.View;

import io.sentry.ILogger;
import io.sentry.SentryLevel;
import io.sentry.android.core.ViewHierarchyEventProcessor;
import io.sentry.protocol.ViewHierarchy;
import io.sentry.protocol.ViewHierarchyNode;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

//Collects the view hierarchy
public final class ViewHierarchyRunnable implements Runnable {
    public final AtomicReference hierarchyRef;
    public final View view;
    public final List viewList;
    public final CountDownLatch latch;
    public final ILogger logger;

    public ViewHierarchyRunnable(AtomicReference hierarchyRef, View view, List viewList, CountDownLatch latch, ILogger logger) {
        this.hierarchyRef = hierarchyRef;
        this.view = view;
        this.viewList = viewList;
        this.latch = latch;
        this.logger = logger;
    }

    @Override
    public final void run() {
        AtomicReference hierarchyRef = this.hierarchyRef;
        View view = this.view;
        List viewList = this.viewList;
        CountDownLatch latch = this.latch;
        try {
            // Capacity 1 matches the single root node added below.
            ArrayList windows = new ArrayList(1);
            ViewHierarchy viewHierarchy = new ViewHierarchy("android_view_system", windows);
            ViewHierarchyNode rootNode = ViewHierarchyEventProcessor.b(view);
            windows.add(rootNode);
            ViewHierarchyEventProcessor.a(view, rootNode, viewList);
            // The reference is set before countDown, so a thread released by the latch sees the
            // finished hierarchy.
            hierarchyRef.set(viewHierarchy);
            latch.countDown();
        } catch (Throwable e) {
            this.logger.log(SentryLevel.ERROR, "Failed to process view hierarchy.", e);
        }
    }
}
