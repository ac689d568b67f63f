/*
 * Stand-in for the multitouch library's move gesture detector; not that library. It reports how far
 * the focus of the touching fingers moved since the last event.
 */
package com.almeros.android.multitouch;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;

public class MoveGestureDetector {

    /**
     * Has only onMove, unlike the library's listener, which also has onMoveBegin and onMoveEnd.
     */
    public interface OnMoveGestureListener {
        boolean onMove(MoveGestureDetector detector);
    }

    public static class SimpleOnMoveGestureListener implements OnMoveGestureListener {
        @Override
        public boolean onMove(MoveGestureDetector detector) {
            return false;
        }
    }

    private final OnMoveGestureListener mListener;
    private PointF mLastFocus;
    private PointF mFocusDelta = new PointF();

    public MoveGestureDetector(Context context, OnMoveGestureListener listener) {
        mListener = listener;
    }

    public boolean onTouchEvent(MotionEvent event) {
        PointF focus = new PointF();
        for (int index = 0; index < event.getPointerCount(); index++) {
            focus.offset(event.getX(index) / event.getPointerCount(), event.getY(index) / event.getPointerCount());
        }
        boolean isHandled = false;
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && mLastFocus != null) {
            mFocusDelta = new PointF(focus.x - mLastFocus.x, focus.y - mLastFocus.y);
            isHandled = mListener.onMove(this);
        }
        mLastFocus = focus;
        return isHandled;
    }

    public PointF getFocusDelta() {
        return mFocusDelta;
    }
}
