/*
 * Turns a two-finger twist into a rotation angle for the selected camera or symbol layer.
 * ACTION_DOWN and ACTION_POINTER_DOWN record both pointer ids, their starting points and the
 * object's current rotation. Each two-finger ACTION_MOVE measures how far the line between the
 * fingers has turned, adds that to the starting rotation and notifies the listener, which reads
 * getAngle. ACTION_UP writes the last angle into the layer, unless no two-finger move happened, in
 * which case the angle is still NaN and nothing is stored.
 */
package se.zaltanor.evacuationplans.Classes;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

import se.zaltanor.evacuationplans.Constants.ACEnums;
import se.zaltanor.evacuationplans.Constants.i;
import se.zaltanor.evacuationplans.Layouts.ACCameraLayer;
import se.zaltanor.evacuationplans.Layouts.ACSymbolLayer;

public class ACRotationDetectorForImageView {

    public interface OnRotationGestureListener {
        public void onRotation(ACRotationDetectorForImageView rotationDetector);
    }

    private static final int INVALID_POINTER_ID = -1;
    /**
     * At the moment the second finger goes down, mFPoint holds the second finger's point and
     * mSPoint the first finger's point.
     */
    private PointF mFPoint = new PointF();
    private PointF mSPoint = new PointF();

    private int mPtrID1;
    private int mPtrID2;
    /**
     * Set to NaN by ACTION_DOWN and stays NaN until a two-finger move, so getAngle can return NaN.
     */
    private float mAngleInDeg = 0;
    /**
     * Rotation the object had, in degrees, when the second finger went down; it stays 0 if no
     * layer is selected.
     */
    private float mPreviousAngleInDeg = 0;

    private OnRotationGestureListener mRotateListener;
    private View mView;

    public ACRotationDetectorForImageView(OnRotationGestureListener rotateListener, View pView) {
        this.mRotateListener = rotateListener;
        this.mView = pView;
        this.mPtrID1 = INVALID_POINTER_ID;
        this.mPtrID2 = INVALID_POINTER_ID;
    }

    public float getAngle() {
        return mAngleInDeg;
    }

    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mPtrID1 = event.getPointerId(event.getActionIndex());
                mPreviousAngleInDeg = 0;
                // No angle until a second finger turns the object; a one-finger gesture keeps its own.
                mAngleInDeg = Float.NaN;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                mPtrID2 = event.getPointerId(event.getActionIndex());
                getRawPoint(event, mPtrID1, mSPoint);
                getRawPoint(event, mPtrID2, mFPoint);

                // Any selected type other than camera is treated as a symbol.
                if (i.iHelper.selectedObjectType == ACEnums.SelectedObjectType.SOT_Camera) {
                    ACCameraLayer pCameraLayer = i.iHelper.getSelectedObjectAsCamera();
                    if (pCameraLayer != null)
                        mPreviousAngleInDeg = pCameraLayer.rotationInDeg;
                }
                else {
                    ACSymbolLayer pSymbolLayer = i.iHelper.getSelectedObjectAsSymbol();
                    if (pSymbolLayer != null)
                        mPreviousAngleInDeg = pSymbolLayer.rotationInDeg;
                }

                break;
            case MotionEvent.ACTION_MOVE:
                if (mPtrID1 != INVALID_POINTER_ID && mPtrID2 != INVALID_POINTER_ID) {
                    PointF nfPoint = new PointF();
                    PointF nsPoint = new PointF();
                    getRawPoint(event, mPtrID1, nsPoint);
                    getRawPoint(event, mPtrID2, nfPoint);
                    // Example: the fingers start along +x and are now along +y, so angle1 is 0 and
                    // angle2 is 90°; the difference of -90 is negated to 90, and a base of 30
                    // gives 120. On screen, where y grows downward, that is a clockwise turn.
                    mAngleInDeg = angleBetweenLines(mFPoint, mSPoint, nfPoint, nsPoint);
                    mAngleInDeg = mAngleInDeg + mPreviousAngleInDeg;

                    i.iHelper.printLog("ACTION_MOVE mPreviousAngleInDeg", mPreviousAngleInDeg);
                    if (mRotateListener != null) {
                        mRotateListener.onRotation(this);
                    }
                }
                break;

            case MotionEvent.ACTION_POINTER_UP:
                // When the first finger lifts, the second one takes its place.
                if (event.getPointerId(event.getActionIndex()) == mPtrID1)
                    mPtrID1 = mPtrID2;
                mPtrID2 = INVALID_POINTER_ID;
                break;
            case MotionEvent.ACTION_UP:
                // mPtrID2 is not reset here, because ACTION_POINTER_UP already cleared it when the
                // second finger lifted.
                mPtrID1 = INVALID_POINTER_ID;
                if (Float.isNaN(mAngleInDeg))
                    break;
                if (i.iHelper.selectedObjectType == ACEnums.SelectedObjectType.SOT_Camera) {
                    ACCameraLayer pCameraLayer = i.iHelper.getSelectedObjectAsCamera();
                    if (pCameraLayer != null) {
                        pCameraLayer.rotationInDeg = mAngleInDeg;
                        i.iHelper.printLog("ACTION_UP rotationInDeg cam", pCameraLayer.rotationInDeg);
                    }
                }
                else {
                    ACSymbolLayer pSymbolLayer = i.iHelper.getSelectedObjectAsSymbol();
                    if (pSymbolLayer != null) {
                        pSymbolLayer.rotationInDeg = mAngleInDeg;
                        i.iHelper.printLog("ACTION_UP rotationInDeg symbol", pSymbolLayer.rotationInDeg);
                    }
                }

                break;
            case MotionEvent.ACTION_CANCEL:
                mPtrID1 = INVALID_POINTER_ID;
                mPtrID2 = INVALID_POINTER_ID;
                break;
        }
        // Every event is reported as consumed.
        return true;
    }

    /**
     * The parameter named index is a pointer id, converted with findPointerIndex. The point is
     * turned by the view's rotation, as a polar angle plus getRotation degrees at the same
     * distance from the origin, then offset by the view's position on screen. Example: (10, 0) in
     * a view rotated 90° that sits at screen (100, 200) becomes about (100, 210).
     */
    void getRawPoint(MotionEvent ev, int index, PointF point) {
        int[] location = new int[]{0, 0};

        mView.getLocationOnScreen(location);
        float x = ev.getX(ev.findPointerIndex(index));
        float y = ev.getY(ev.findPointerIndex(index));

        double angleInDegree = Math.toDegrees(Math.atan2(y, x));
        angleInDegree += mView.getRotation();

        float magnitude = PointF.length(x, y);
        x = (float) (magnitude * Math.cos(Math.toRadians(angleInDegree)));
        y = (float) (magnitude * Math.sin(Math.toRadians(angleInDegree)));
        x += location[0];
        y += location[1];
        point.set(x, y);
    }

    /**
     * Returns the turn from the first finger line (fPoint minus sPoint) to the second, in degrees,
     * folded into -180..180 and sign-flipped. Folding keeps a small twist across the ±180 boundary
     * small: a raw -350 becomes 10, then -10.
     */
    private float angleBetweenLines(PointF fPoint, PointF sPoint, PointF nFpoint, PointF nSpoint) {
        float angle1 = (float) Math.atan2((fPoint.y - sPoint.y), (fPoint.x - sPoint.x));
        float angle2 = (float) Math.atan2((nFpoint.y - nSpoint.y), (nFpoint.x - nSpoint.x));

        float angle = ((float) Math.toDegrees(angle1 - angle2)) % 360;
        if (angle < -180.f)
            angle += 360.0f;
        if (angle > 180.f)
            angle -= 360.0f;
        angle = -angle;
        return angle;
    }
}
