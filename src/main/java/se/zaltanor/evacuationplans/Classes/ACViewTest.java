/*
 * Draws a red, 10 px, square-capped diagonal line and two closed outlines, a four-sided shape and
 * a triangle. Each outline is turned into a Region so a touch can be tested against it. The
 * regions are rebuilt on every onDraw, so isTouchPointInside needs at least one draw first. Before
 * that, pRegion1 is null and the call throws.
 */
package se.zaltanor.evacuationplans.Classes;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

public class ACViewTest extends View {
    private Paint mPaint;
    private Path mPath1, mPath2;
    private Region pRegion1, pRegion2;

    public ACViewTest(Context context) {
        super(context);

        mPaint = new Paint();

        mPaint.setColor(Color.RED);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.MITER);
        mPaint.setStrokeCap(Paint.Cap.SQUARE);
        mPaint.setStrokeWidth(10);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The diagonal is drawn but never made into a region, and addShape1 replaces mPath1 right
        // away, so touches on it count as outside.
        mPath1 = new Path();
        mPath1.moveTo(100, 100);
        mPath1.lineTo(500, 500);
        canvas.drawPath(mPath1, mPaint);
        addShape1(canvas);
        addShape2(canvas);
    }

    private void addShape1(Canvas canvas) {
        mPath1 = new Path();
        mPath1.moveTo(50, 150);
        mPath1.lineTo(500, 150);
        mPath1.lineTo(500, 400);
        mPath1.lineTo(80, 400);
        mPath1.close();

        canvas.drawPath(mPath1, mPaint);

        RectF pRectF = new RectF();
        // The exact bounds span x 50 to 500 and y 150 to 400 here. Used as the clip, they keep the
        // whole path, so the region is the filled interior. The outer half of the 10 px stroke
        // lies outside it.
        mPath1.computeBounds(pRectF, true);
        pRegion1 = new Region();
        pRegion1.setPath(mPath1,
                new Region((int) pRectF.left, (int) pRectF.top, (int) pRectF.right,
                        (int) pRectF.bottom));
    }

    private void addShape2(Canvas canvas) {
        mPath2 = new Path();
        mPath2.moveTo(300, 450);
        mPath2.lineTo(800, 550);
        mPath2.lineTo(800, 350);
        mPath2.close();

        canvas.drawPath(mPath2, mPaint);

        RectF pRectF = new RectF();
        // The triangle's bounds are x 300 to 800 and y 350 to 550, and it is clipped the same way
        // as shape 1.
        mPath2.computeBounds(pRectF, true);
        pRegion2 = new Region();
        pRegion2.setPath(mPath2,
                new Region((int) pRectF.left, (int) pRectF.top, (int) pRectF.right,
                        (int) pRectF.bottom));
    }

    public Boolean isTouchPointInside(MotionEvent event) {
        PointF pTouchPoint = new PointF();
        pTouchPoint.x = (int) event.getX();
        pTouchPoint.y = (int) event.getY();

        // Region 1 is tested first, so only one region is ever logged per touch.
        if (pRegion1.contains((int) pTouchPoint.x, (int) pTouchPoint.y)) {
            Log.e("Shape Name", "pRegion1 Inside");
        } else if (pRegion2.contains((int) pTouchPoint.x, (int) pTouchPoint.y)) {
            Log.e("Shape Name", "pRegion2 Inside");
        } else {
            Log.e("ContentValues", "Touch OUT");
        }

        // The result is true whether or not a region was hit, so callers can't learn the outcome
        // from it.
        return true;
    }
}
