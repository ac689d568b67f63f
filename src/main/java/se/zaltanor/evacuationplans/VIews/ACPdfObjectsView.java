/*
 * A `FrameLayout` that stores the context it was created with and hands each added child straight
 * to the parent class. Its touch-coordinate and gesture-detector fields are not assigned or used
 * in this class.
 */
package se.zaltanor.evacuationplans.VIews;

import android.content.Context;
import android.view.GestureDetector;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.FrameLayout;

public class ACPdfObjectsView extends FrameLayout {
    float downx = 0;
    float downy = 0;
    float upx = 0;
    float upy = 0;

    public Context mContext;
    private GestureDetector tapGestureRecognizer;
    private GestureDetector doubleTapGestureRecognizer;
    private ScaleGestureDetector scaleGestureRecognizer;




    public ACPdfObjectsView(Context pContext) {
            super(pContext);
            mContext = pContext;

        }


        @Override
        public void addView(View child) {
            super.addView(child);


        }


    }
