/*
 * Extends the bottom sheet behavior so that a finger press outside the sheet's visible area
 * collapses the sheet while it is expanded. Every event is still passed on to the parent behavior.
 */
package br.com.pelnovia.androidlibraries.view

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior

class AutoHideBottomSheetBehaviour<V : View> : BottomSheetBehavior<V> {

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    override fun onInterceptTouchEvent(parent: CoordinatorLayout, view: V, event: MotionEvent): Boolean {

        if (event.action == MotionEvent.ACTION_DOWN) {
            if (state == STATE_EXPANDED) {
                val outRect = Rect()
                view.getGlobalVisibleRect(outRect)

//        if we touch inside the bottomSheet area we intercept and handle the event
//        if not, we will close the bottomSheet
                if (!outRect.contains(event.rawX.toInt(), event.rawY.toInt()))
                    state = STATE_COLLAPSED
            }
        }

        // Collapsing does not consume the touch: the parent's own result is returned, so its
        // normal handling of the event still runs.
        return super.onInterceptTouchEvent(parent, view, event)
    }
}
