/*
 * Hit-tests a touch against every object in the shared object dictionary. It rebuilds the
 * activity's selection list from the objects that contain the point and reports whether there were
 * any. On landscape PDFs the touch y is shifted up by a translation difference, but text layers
 * are tested with the unshifted y. Paths and camera layers that miss are unhighlighted, while
 * symbols and text layers that miss are left as they are.
 */
package se.zaltanor.evacuationplans.Classes;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

import se.zaltanor.evacuationplans.Constants.ACEnums;
import se.zaltanor.evacuationplans.Constants.i;
import se.zaltanor.evacuationplans.Layouts.ACCameraLayer;
import se.zaltanor.evacuationplans.Layouts.ACSymbolLayer;
import se.zaltanor.evacuationplans.Layouts.ACTextLayer;

public class ACView extends View {
    private int xDelta;
    private int yDelta;

    public ACView(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }


    public Boolean isTouchPointInside(MotionEvent event) {
        i.iHelper.printLog("ACView", "isTouchPointInside");
        // Clearing first makes the list describe only this touch. Old hits would otherwise stay
        // selected.
        i.iHelper.mShowPdfAct.objectsAtSelection.clear();
        i.iHelper.selectedObjectType = ACEnums.SelectedObjectType.SOT_None;

        PointF pOrig = new PointF();
        // Coordinates are truncated to whole pixels, e.g. 120.7 becomes 120.
        pOrig.x = (int) event.getX();
        pOrig.y = (int) event.getY();

        PointF pTouchPoint = new PointF(pOrig.x, pOrig.y);

        if (i.iHelper.isLandscapePdf) {
            // Example: a touch at y 900 with a difference of 200 is tested at y 700.
            pTouchPoint.y -= i.iHelper.translateDifference;
            i.iHelper.printPoint("isTouchPointInside touchPoint 1", pTouchPoint);
        }

        // Hits are not exclusive: every object containing the point is added, in the dictionary's
        // iteration order.
        for (Object pObject : i.iHelper.allObjectsDict.values()) {
            Boolean isObjectInside = false;
            if (pObject instanceof ACPath) {
                ACPath pPath = (ACPath) pObject;
                if (pPath.isPointInside(pTouchPoint)) {
                    isObjectInside = true;
                    i.iHelper.printLog("isTouchPointInside touchPoint", "inside");
                } else {
                    pPath.unhighlight();
                }
            } else if (pObject instanceof ACCameraLayer) {
                ACCameraLayer pCameraLayer = (ACCameraLayer) pObject;
                if (pCameraLayer.isPointInside(pTouchPoint)) {
                    isObjectInside = true;
                    i.iHelper.printLog("ACView", "ACCameraLayer");
                } else {
                    pCameraLayer.unhighlight();
                }
            } else if (pObject instanceof ACSymbolLayer) {
                i.iHelper.printLog("ACView", "ACSymbolLayer");
                ACSymbolLayer pSymbol = (ACSymbolLayer) pObject;

                if (pSymbol.isPointInside(pTouchPoint)) {
                    isObjectInside = true;
                    i.iHelper.printLog("ACView", "ACSymbolLayer inside");
                }
            } else if (pObject instanceof ACTextLayer) {
                ACTextLayer pTextLayer = (ACTextLayer) pObject;
                PointF pTextTouchPoint = new PointF(pTouchPoint.x, pTouchPoint.y);

                if (i.iHelper.isLandscapePdf) {
                    // Adding the difference back restores the original y, e.g. 700 + 200 = 900, so
                    // text layers are tested in untranslated coordinates.
                    pTextTouchPoint.y += i.iHelper.translateDifference;
                    i.iHelper.printPoint("isTouchPointInside touchPoint 2", pTextTouchPoint);
                }
                if (pTextLayer.isPointInside(pTextTouchPoint)) {
                    isObjectInside = true;
                    i.iHelper.printLog("ACView", "ACTextLayer inside");
                }
            }

            if (isObjectInside) {
                i.iHelper.mShowPdfAct.objectsAtSelection.add(pObject);
            }
        }
        return i.iHelper.mShowPdfAct.objectsAtSelection.size() > 0;
    }
}
