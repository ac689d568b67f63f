package se.zaltanor.evacuationplans.Classes;

import android.content.Context;
import android.graphics.Canvas;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.WindowManager;

import se.zaltanor.evacuationplans.Constants.i;

public class ACZoomViewTest extends View {
    private static float MIN_ZOOM = 1.0f;
    private static float MAX_ZOOM = 5.0f;

    private float scaleFactor = 1.f;
    private ScaleGestureDetector detector;

    private static int NONE = 0;
    private static int DRAG = 1;
    private static int ZOOM = 2;
    private int mode;

    private float startX = 0f;
    private float startY = 0f;
    private float translateX = 0f;
    private float translateY = 0f;
    private float previousTranslateX = 0f;
    private float previousTranslateY = 0f;

    private Boolean dragged = false;

    public ACZoomViewTest(Context context) {
        super(context);
        detector = new ScaleGestureDetector(getContext(), new ScaleListener());
    }

    @Override public boolean onTouchEvent(MotionEvent event) {

        // Get the action that was done on this touch event
        switch (event.getAction() & MotionEvent.ACTION_MASK)
        {
            // touch down code
            case MotionEvent.ACTION_DOWN:
            {
                mode = DRAG;

                //We assign the current X and Y coordinate of the finger to startX and startY minus the previously translated
                //amount for each coordinates This works even when we are translating the first time because the initial
                //values for these two variables is zero.
                startX = event.getX() - previousTranslateX;
                startY = event.getY() - previousTranslateY;
                break;
            }

            case MotionEvent.ACTION_MOVE:
            {
                translateX = event.getX() - startX;
                translateY = event.getY() - startY;

                //We cannot use startX and startY directly because we have adjusted their values using the previous translation values.
                //This is why we need to add those values to startX and startY so that we can get the actual coordinates of the finger.
                double distance = Math.sqrt(Math.pow(event.getX() - (startX + previousTranslateX), 2) +
                        Math.pow(event.getY() - (startY + previousTranslateY), 2)
                );

                if(distance > 0) {
                    dragged = true;
                }
                break;
            }

            case MotionEvent.ACTION_POINTER_DOWN:
            {
                mode = ZOOM;
                break;
            }

            case MotionEvent.ACTION_POINTER_UP:
            {
                mode = DRAG;

                //A secondary finger went up, so let's save the value of translateX and translateY into previousTranslateX and
                //previousTranslateY
                previousTranslateX = translateX;
                previousTranslateY = translateY;
                break;
            }

            case MotionEvent.ACTION_UP:
            {

                mode = NONE;
                dragged = false;

                //All fingers went up, so let's save the value of translateX and translateY into previousTranslateX and
                //previousTranslateY
                previousTranslateX = translateX;
                previousTranslateY = translateY;
                break;
            }
        }

        detector.onTouchEvent(event);

        //mode == DRAG: in this mode we will be translating the canvas according to user's finger coordinates
        //scaleFactor != 1f: We will allow translation only when the image is zoomed
        //dragged: we will allow translation only when user's drag it
        //mode == ZOOM: we will allow zooming

        if( (mode == DRAG && scaleFactor != 1f && dragged) || mode == ZOOM )
        {
            invalidate();
        }
        return true;
    }

    @Override public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        DisplayMetrics displayMetrics = new DisplayMetrics();

        WindowManager wm = i.iHelper.mShowPdfAct.getWindowManager();

        // Get width and height of the screen
        Display pDisplay = wm.getDefaultDisplay();
        pDisplay.getMetrics(displayMetrics);

        // Store both width and height in variables for later use
        int iWidth = displayMetrics.widthPixels;
        int iHeight = displayMetrics.heightPixels;

        canvas.save();
        //Here we scaled the canvas
        canvas.scale(scaleFactor, scaleFactor);

        //Keep the dragged amount within the scaled screen bounds
        if(translateX * -1 < 0) {
            translateX = 0;
        } else if(translateX * -1 > (scaleFactor - 1) * iWidth) {
            translateX = (1 - scaleFactor) * iWidth;
        }

        if(translateY * -1 < 0) {
            translateY = 0;
        } else if(translateY * -1 > (scaleFactor - 1) * iHeight) {
            translateY = (1 - scaleFactor) * iHeight;
        }

        canvas.translate(translateX / scaleFactor, translateY / scaleFactor);

        canvas.restore();
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        @Override public boolean onScale(ScaleGestureDetector detector) {
            scaleFactor *= detector.getScaleFactor();

            // Don't let the object get too small or too large.
            scaleFactor = Math.max(MIN_ZOOM, Math.min(scaleFactor, MAX_ZOOM));
            return true;
        }
    }
}
