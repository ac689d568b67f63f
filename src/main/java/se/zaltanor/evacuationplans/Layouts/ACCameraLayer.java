/*
 * A horizontal layout that draws a numbered camera symbol: an icon ImageView followed by a bold
 * number label, with margins that place the icon's centre on a given point. initWithPosition must
 * run before highlight, unhighlight, moveTo or the rotation calls, because it creates the icon and
 * the layout params they use. Touch events go to a scale detector and a move detector. Their
 * listeners add to a shared scale factor and focus offset, which onTouch then applies as view
 * scale and translation. Rotation turns only the icon. Cloning takes a new id and the next camera
 * number from the shared helper.
 */
package se.zaltanor.evacuationplans.Layouts;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.almeros.android.multitouch.MoveGestureDetector;

import se.zaltanor.evacuationplans.Constants.ACConstants;
import se.zaltanor.evacuationplans.Constants.i;
import se.zaltanor.evacuationplans.R;

public class ACCameraLayer extends LinearLayout implements View.OnTouchListener {
    public String cameraId = "";
    public String photoFile = "";
    public double contentScaleToScale1 = 1.0;
    public Boolean isLocked = false;
    public Boolean isPhotoUpdated = false;
    public PointF position = new PointF();
    private Context mContext = null;
    private int number = 0;
    public ImageView cameraImage = null;
    public float rotationInDeg = 0;
    private Matrix mMatrix = new Matrix();
    private int mImageWidth, mImageHeight;
    /**
     * Starting scale that onTouch applies; each pinch multiplies it, so the layer begins at 40%
     * until a scale gesture changes it.
     */
    private float mScaleFactorTemp = 0.40f;
    /**
     * Running focus offset built from move-gesture deltas; it is never reset, so successive drags
     * keep adding to it.
     */
    private float mFocusXTemp = 0.f;
    private float mFocusYTemp = 0.f;
    private int xDelta = 0;
    private int yDelta = 0;
    private ScaleGestureDetector mScaleDetector;
    private MoveGestureDetector mMoveDetector;

    public ACCameraLayer(Context context) {
        super(context);
        this.mContext = context;
        this.mScaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        this.mMoveDetector = new MoveGestureDetector(context, new MoveListener());
    }

    /**
     * Stores the camera's centre point and number, then builds both child views; the icon must be
     * added first because getImageViewAndSetRotation reads child 0.
     */
    public void initWithPosition(PointF pPosition, int pNumber) {
        this.cameraId = i.iHelper.getUniqueId();
        this.position = pPosition;
        this.number = pNumber;
        this.rotationInDeg = 0;

        Rect pRect = new Rect(0, 0, ACConstants.SL_SYMBOL_SIZE, ACConstants.SL_SYMBOL_SIZE);
        mImageWidth = pRect.width();
        mImageHeight = pRect.height();
        this.setOrientation(LinearLayout.HORIZONTAL);

        // Half the symbol size shifts the top-left margin so the icon is centred on position, e.g.
        // a size of 40 at (100, 60) gives margins (80, 40).
        int difference = ACConstants.SL_SYMBOL_SIZE / 2;
        LinearLayout.LayoutParams paramsOuter = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        paramsOuter.setMargins((int) this.position.x - difference,
                (int) this.position.y - difference, 0, 0
        );
        this.setLayoutParams(paramsOuter);

        LinearLayout.LayoutParams paramsImage = new LinearLayout.LayoutParams(
                ACConstants.SL_SYMBOL_SIZE,
                ACConstants.SL_SYMBOL_SIZE
        );
        paramsImage.setMargins(0, 0, 0, 0
        );
        this.cameraImage = new ImageView(mContext);
        this.cameraImage.setImageResource(R.drawable.cam);
        this.cameraImage.setLayoutParams(paramsImage);
        this.addView(this.cameraImage);

        // The label is 0.7 of the symbol size wide and fills the layer's height, so it sits to the
        // right of the square icon.
        LinearLayout.LayoutParams paramsNumber = new LinearLayout.LayoutParams(
                (int) (ACConstants.SL_SYMBOL_SIZE * 0.7),
                LinearLayout.LayoutParams.MATCH_PARENT
        );
        paramsNumber.setMargins(0, 0, 0, 0
        );
        TextView pText = new TextView(mContext);
        pText.setLayoutParams(paramsNumber);
        pText.setText(String.valueOf(number));
        pText.setTextColor(Color.BLACK);
        // The single-float setTextSize is in scaled pixels, so the label grows with the symbol
        // size constant rather than with the icon's pixel size.
        pText.setTextSize(ACConstants.SL_SYMBOL_SIZE * 0.35f);
        pText.setTextAlignment(TEXT_ALIGNMENT_CENTER);
        pText.setGravity(Gravity.CENTER);
        pText.setTypeface(null, Typeface.BOLD);
        this.addView(pText);
        // Raises the layer above its siblings so a new camera is drawn over existing content.
        this.bringToFront();
    }

    private void updateCameraScaleToPdfScale() {
    }

    /**
     * Switches to the highlighted icon and opens the sub-symbols panel at this camera's position,
     * passing the lock flag so the panel can reflect it.
     */
    public void highlight() {
        this.cameraImage.setImageResource(R.drawable.cam_highlight);
        i.iHelper.mShowPdfAct.iSubSymbolsLayout.showAtPosition(this.position, this.isLocked);
    }

    public void unhighlight() {
        this.cameraImage.setImageResource(R.drawable.cam);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // The scale detector runs first, so a pinch updates the scale factor before the move
        // listener adds its focus delta for the same event.
        mScaleDetector.onTouchEvent(event);
        mMoveDetector.onTouchEvent(event);
        // Translation is the focus offset minus half the scaled image, e.g. a 100-pixel image at
        // scale 0.40 and focus (0, 0) gives a translation of (-20, -20).
        float scaledImageCenterX = (mImageWidth * mScaleFactorTemp) / 2;
        float scaledImageCenterY = (mImageHeight * mScaleFactorTemp) / 2;

        setScaleX(mScaleFactorTemp);
        setScaleY(mScaleFactorTemp);
        float x = mFocusXTemp - scaledImageCenterX;
        float y = mFocusYTemp - scaledImageCenterY;
        setTranslationX(x);
        setTranslationY(y);
        // Returning true consumes every event, so the detectors receive the whole gesture
        // sequence.
        return true;
    }

    /**
     * The cast requires RelativeLayout params, so the layer must sit in a RelativeLayout before it
     * is moved.
     */
    public void moveTo(PointF pNewPosition) {
        int difference = ACConstants.SL_SYMBOL_SIZE / 2;
        RelativeLayout.LayoutParams paramsOuter = (RelativeLayout.LayoutParams) this.getLayoutParams();
        // Uses the same half-size centring as initWithPosition.
        paramsOuter.setMargins((int) pNewPosition.x - difference,
                (int) pNewPosition.y - difference, 0, 0
        );
        this.setLayoutParams(paramsOuter);
        this.position = pNewPosition;
    }

    /**
     * Compares against this view's bounds in its parent's coordinates; the comparisons are strict,
     * so a point exactly on an edge counts as outside.
     */
    public boolean isPointInside(PointF pPoint) {
        return pPoint.x > this.getLeft() &&
                pPoint.x < this.getRight() &&
                pPoint.y > this.getTop() &&
                pPoint.y < this.getBottom();
    }

    public void updateCameraRotation(ImageView pImageview) {
        pImageview.setRotation(this.rotationInDeg);
    }

    /**
     * The clone shares this camera's PointF instance for its position until moveTo replaces it,
     * and takes its number from the shared counter, which is incremented afterwards so the next
     * clone gets the following number.
     */
    public ACCameraLayer clonedObject() {
        ACCameraLayer pClonedObject = new ACCameraLayer(mContext);
        pClonedObject.initWithPosition(this.position, i.iHelper.cameraNumber);
        pClonedObject.cameraId = i.iHelper.getUniqueId();
        pClonedObject.isLocked = this.isLocked;
        // Copies rotation through the setter so that both the field and the clone's icon view are
        // turned.
        pClonedObject.getImageViewAndSetRotation(this.rotationInDeg);
        i.iHelper.printLog("clonedObject", pClonedObject.rotationInDeg);

        i.iHelper.cameraNumber ++;
        return pClonedObject;
    }

    /**
     * Updates the stored angle even when child 0 is missing or not an ImageView; only the icon is
     * rotated, never the number label.
     */
    public void getImageViewAndSetRotation(float angle) {
        this.rotationInDeg = angle;
        i.iHelper.printLog("OnRotation Camera", this.rotationInDeg);
        View pChildView1 = getChildAt(0);
        if (pChildView1 instanceof ImageView) {
            ImageView pCameraImageView = (ImageView) pChildView1;
            pCameraImageView.setRotation(this.rotationInDeg);
        }
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Each scale step multiplies the scale that onTouch applies.
            mScaleFactorTemp *= detector.getScaleFactor();
            return true;
        }
    }

    private class MoveListener extends MoveGestureDetector.SimpleOnMoveGestureListener {
        @Override
        public boolean onMove(MoveGestureDetector detector) {
            // Focus deltas are in screen pixels and add straight into the translation used by
            // onTouch.
            PointF d = detector.getFocusDelta();
            mFocusXTemp += d.x;
            mFocusYTemp += d.y;
            return true;
        }
    }
}
