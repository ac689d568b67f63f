/*
 * Shows a small floating row with a delete icon and a lock icon next to the selected object on the
 * PDF view, and acts on taps on those icons. Callers place and reveal it with showAtPosition for
 * point-like objects or showLockDeleteForRulerOrLine for lines, and remove it with hide. The state
 * it works on lives in the shared helper i.iHelper. The selected object's type there picks the
 * offset used in updateLayoutParams, and it also decides which object lockUnlock_click toggles or
 * the delete dialog removes. The delete icon is shown only while delete symbols are enabled in
 * settings and the object is unlocked.
 */
package se.zaltanor.evacuationplans.Layouts;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import se.zaltanor.evacuationplans.Classes.ACPath;
import se.zaltanor.evacuationplans.Constants.ACConstants;
import se.zaltanor.evacuationplans.Constants.ACEnums;
import se.zaltanor.evacuationplans.Constants.i;
import se.zaltanor.evacuationplans.R;

public class ACSubSymbolsLayout  extends LinearLayout implements View.OnClickListener {

    Context mContext;
    public ImageView mLockImage,mDeleteImage;
    public RelativeLayout.LayoutParams paramsOuter;
    public  RectF pRect;
    /**
     * Both icons are square at 90% of the symbol size, truncated to int.
     */
    int deleteLockSize = (int) (ACConstants.SL_SYMBOL_SIZE*0.9);
    /**
     * One symbol size of spacing that also counts toward the row width used for centring in
     * updateLayoutParams.
     */
    int gap = ACConstants.SL_SYMBOL_SIZE;
    public ACSubSymbolsLayout(Context pContext, PointF pPoint)
    {
        super(pContext);
        this.mContext =pContext;

        this.paramsOuter = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Initial placement puts the row's top-left corner at pPoint; updateLayoutParams later
        // recentres it per object type.
        paramsOuter.setMargins((int) pPoint.x, (int) pPoint.y, 0, 0);
        this.setLayoutParams(paramsOuter);

        i.iHelper.printPoint("ACSubSymbolsLayout point",pPoint);
        LayoutParams paramsImage = new LayoutParams(deleteLockSize, deleteLockSize);
        paramsImage.setMargins(0, 0,0, 0);
        mDeleteImage = new ImageView(this.mContext);
        mDeleteImage.setImageResource(R.drawable.delete1);
        mDeleteImage.setLayoutParams(paramsImage);
        // onClick tells the icons apart by tag: "delete" takes the delete path and any other tag
        // takes the lock path.
        mDeleteImage.setTag("delete");
        mDeleteImage.setClickable(true);

        LayoutParams paramsLockImage = new LayoutParams(deleteLockSize, deleteLockSize);
        paramsImage.setMargins(0, 0,gap, 0);
        mLockImage = new ImageView(this.mContext);
        mLockImage.setImageResource(R.drawable.locked);
        mLockImage.setLayoutParams(paramsLockImage);
        mLockImage.setTag("lock");
        mLockImage.setClickable(true);

        // The delete icon is added first, so it sits left of the lock icon in this horizontal row.
        this.addView(mDeleteImage);
        this.addView(mLockImage);

        mDeleteImage.setOnClickListener(this);
        mLockImage.setOnClickListener(this);
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Paint paint = new Paint();
        paint.setColor(Color.MAGENTA );
        paint.setStrokeWidth(2);
        canvas.drawRect(pRect,paint);
    }

    /**
     * Margins and rotation come from the current selection type first, then the icons are updated,
     * and only then does the row become visible.
     */
    public void showAtPosition(PointF pPoint,Boolean isLocked)
    {
        updateLayoutParams(pPoint);
        showLockUnlockSymbol(isLocked);
        showDeleteSymbol(isLocked);
        this.setVisibility(VISIBLE);
    }
    public void hide()
    {
        this.setVisibility(GONE);
    }

    @Override
    public void onClick(View v) {
        i.iHelper.printLog("ACSubSymbolsLayout","onClick");
        if(v.getTag()=="delete")
        {
            // Runs only on "Yes". It drops the selected object from allObjectsDict. Text, camera
            // and symbol layers are also removed from the PDF view. Afterwards the row is hidden and
            // the default buttons are restored.
            DialogInterface.OnClickListener pYesListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    // Shapes are only taken out of allObjectsDict, while the other types are also
                    // removed as child views of the PDF view.
                    if(i.iHelper.selectedObjectType == ACEnums.SelectedObjectType.SOT_Shape)
                    {
                        ACPath pPath = i.iHelper.getSelectedObjectAsShape();
                        if(pPath != null)
                        {
                            i.iHelper.printLog("ACSubSymbolsLayout","onClick if");
                            i.iHelper.allObjectsDict.remove(pPath.shapeId);
                        }
                    }
                    else if(i.iHelper.selectedObjectType == ACEnums.SelectedObjectType.SOT_Text)
                    {
                        ACTextLayer pTextLayer = (ACTextLayer) i.iHelper.iSelectedObject;
                        i.iHelper.mShowPdfAct.pPdfView.removeView(pTextLayer);
                        i.iHelper.allObjectsDict.remove(pTextLayer.textId);
                    }
                    else if(i.iHelper.selectedObjectType == ACEnums.SelectedObjectType.SOT_Camera)
                    {
                        ACCameraLayer pCameraLayer = i.iHelper.getSelectedObjectAsCamera();
                        i.iHelper.mShowPdfAct.pPdfView.removeView(pCameraLayer);
                        i.iHelper.allObjectsDict.remove(pCameraLayer.cameraId);
                    }else
                    {
                        ACSymbolLayer pSymbolLayer = (ACSymbolLayer)i.iHelper.iSelectedObject;
                        i.iHelper.mShowPdfAct.pPdfView.removeView(pSymbolLayer);
                        i.iHelper.allObjectsDict.remove(pSymbolLayer.symbolId);
                    }
                    hide();
                    i.iHelper.mShowPdfAct.unHighlightSelectedGeometry();
                    i.iHelper.buttonManager.showDefaultButtons();
                }
            };
            // The first button, "No", has no listener here, so deletion happens only through
            // pYesListener.
            i.iHelper.showAlertWithTwoButtons(this.mContext,i.iHelper.appTitle,this.mContext.getString(R.string.S00302),"No","Yes",pYesListener);
        }else {
            lockUnlock_click();
            // The lock state is read back after the toggle so that the shared flag matches the
            // object.
            i.iHelper.isSelectedObjectLocked = i.iHelper.mShowPdfAct.isLocked(i.iHelper.iSelectedObject);
        }
    }

    /**
     * Flips isLocked on whichever object is selected. With SOT_None nothing flips and no highlight
     * is requested.
     */
    public void lockUnlock_click() {
        switch (i.iHelper.selectedObjectType)
        {
            case SOT_Shape:
            {
                ACPath pPath = i.iHelper.getSelectedObjectAsShape();
                pPath.isLocked = !pPath.isLocked;
                break;
            }
            case SOT_Camera:
            {
                ACCameraLayer pCameraLayer = i.iHelper.getSelectedObjectAsCamera();
                pCameraLayer.isLocked = ! pCameraLayer.isLocked;
                break;
            }
            case SOT_Text:
            {
                ACTextLayer pTextLayer = i.iHelper.getSelectedObjectAsText();
                pTextLayer.isLocked = ! pTextLayer.isLocked;
                break;
            }
            case SOT_Symbol:
            {
                ACSymbolLayer pSymbolLayer = i.iHelper.getSelectedObjectAsSymbol();
                pSymbolLayer.isLocked = ! pSymbolLayer.isLocked;
                break;
            }
            default:
                break;
        }

        if(i.iHelper.selectedObjectType != ACEnums.SelectedObjectType.SOT_None)
        {
            // Asks the PDF activity to highlight the selection again after the flip.
            i.iHelper.mShowPdfAct.highlightSelectedGeometry();
        }


    }

    /**
     * When lock symbols are off, only the lock icon is hidden, and neither the delete icon nor
     * isSelectedObjectLocked is touched here. showAtPosition still updates the delete icon
     * separately.
     */
    public void showLockUnlockSymbol(Boolean isLocked)
    {
        if(i.iSettings.isShowLockSymbol)
        {
            int lockedUnlocked = (isLocked)? R.drawable.locked : R.drawable.unlocked;
            i.iHelper.printLog("showLockUnlockSymbol",lockedUnlocked);

            mLockImage.setImageResource(lockedUnlocked);
            showDeleteSymbol(isLocked);
            i.iHelper.isSelectedObjectLocked = isLocked;
            mLockImage.setVisibility(VISIBLE);
        }else
        {
            i.iHelper.printLog("showLockUnlockSymbol","else");
            mLockImage.setVisibility(INVISIBLE);
        }
    }
    /**
     * Locked objects never show the delete icon, so they can't be deleted from this row.
     */
    private void showDeleteSymbol(Boolean isLocked)
    {
        if(i.iSettings.isShowDeleteSymbol)
        {
            if(!isLocked)
            {
                mDeleteImage.setVisibility(VISIBLE);
            }else
            {
                mDeleteImage.setVisibility(INVISIBLE);
            }
        }else
        {
            mDeleteImage.setVisibility(INVISIBLE);
        }
    }
    private void hideDeleteSymbol()
    {
        mDeleteImage.setVisibility(INVISIBLE);
    }
    public void updateLayoutParams(PointF pPoint) {
        // Half the row width is two icons plus the gap. For example, with a symbol size of 40 the
        // icons are 36, so the value is (72 + 40) / 2 = 56.
        double halfWidth = (deleteLockSize * 2 + gap)/2.0;
        if(i.iHelper.selectedObjectType == ACEnums.SelectedObjectType.SOT_Shape) {
            if(i.iHelper.isLandscapePdf)
            {
                // For landscape PDFs the shape point is pushed down by translateDifference. This
                // writes into the caller's PointF.
                pPoint.y = pPoint.y + i.iHelper.translateDifference;
            }
            // Shapes get the row centred horizontally on the point, with its top at the point.
            paramsOuter.setMargins((int) (pPoint.x - halfWidth), (int) pPoint.y, 0, 0);
            this.setLayoutParams(paramsOuter);
        } else if(i.iHelper.selectedObjectType == ACEnums.SelectedObjectType.SOT_Camera)
        {
            // Cameras and symbols raise the row 1.2 symbol sizes above the point, which is 48 px
            // for a size of 40. Rotation is reset from zero radians.
            paramsOuter.setMargins((int) (pPoint.x - halfWidth), (int) (pPoint.y - ACConstants.SL_SYMBOL_SIZE*1.2), 0, 0);
            this.setLayoutParams(paramsOuter);
            this.setRotation(i.iHelper.getAngleInDeg(0));
        } else if(i.iHelper.selectedObjectType == ACEnums.SelectedObjectType.SOT_Symbol)
        {
            paramsOuter.setMargins((int) (pPoint.x - halfWidth), (int) (pPoint.y- ACConstants.SL_SYMBOL_SIZE*1.2), 0, 0);
            this.setLayoutParams(paramsOuter);
            this.setRotation(i.iHelper.getAngleInDeg(0));
        } else if(i.iHelper.selectedObjectType == ACEnums.SelectedObjectType.SOT_Text)
        {
            // Text raises the row by one symbol size instead of 1.2. For any other selection type
            // the margins are left as they were.
            paramsOuter.setMargins((int) (pPoint.x - halfWidth), (int) (pPoint.y- ACConstants.SL_SYMBOL_SIZE), 0, 0);
            this.setLayoutParams(paramsOuter);
            this.setRotation(i.iHelper.getAngleInDeg(0));
            i.iHelper.printPoint("updateLayoutParams position",pPoint);
        }
    }
    /**
     * Last row position computed for a line or ruler; it is the same PointF passed into
     * updateLayoutParams.
     */
    public PointF position;
    public void showLockDeleteForRulerOrLine(boolean isLocked, PointF startPoint, PointF endPoint, PointF centerPoint)
    {
        Boolean isDirectionToRightSide;
        float angleInRad = i.iHelper.getAngle(startPoint,endPoint);

        i.iHelper.printLog("angleInRad highlight 1", Math.toDegrees(angleInRad));
        // Negative angles are moved into [0, 2π], for example -π/4 becomes 7π/4.
        angleInRad = (angleInRad < 0)? (float)(angleInRad+ (2*Math.PI)):angleInRad;
        i.iHelper.printLog("angleInRad highlight 2", Math.toDegrees(angleInRad));
        // The line counts as rightward when its angle is in [0, π/2) or [3π/2, 2π], meaning its x
        // component is not negative, except exactly π/2.
        isDirectionToRightSide = (angleInRad >= 0 && angleInRad < Math.PI/2.0f) ||
                (angleInRad >= 3*Math.PI/2.0f && angleInRad <= 2*Math.PI)
                ? true :false;


        float offset = i.iHelper.offsetDistance;
        // Reversing a line flips its perpendicular, so negating the offset for leftward lines
        // keeps the row on the same side of the line whichever way it was drawn.
        offset = (isDirectionToRightSide == true)? offset : -offset;
        // The row is placed at the centre moved 1.2 offsets along the direction at the line angle
        // plus 90°.
        PointF subSymbolsPosition = i.iHelper.getPoint(centerPoint,angleInRad + i.iHelper.getAngleInRad(90),offset*1.2f);

        this.position = subSymbolsPosition;
        i.iHelper.printPoint("subSymbolsPosition",subSymbolsPosition);

        float angleToDeg = i.iHelper.getAngleInDeg(angleInRad);
        // Leftward lines turn half a turn more, so a line at 135° turns the row to 315° and its
        // icons don't appear upside down.
        angleToDeg = (isDirectionToRightSide)?angleToDeg:180 + angleToDeg;
        this.setRotation(angleToDeg);

        // For a shape in a landscape PDF this also shifts this.position, because it is the same
        // object.
        updateLayoutParams(subSymbolsPosition);
        // Only the lock update runs here, so delete visibility changes only when lock symbols are
        // enabled.
        showLockUnlockSymbol(isLocked);
    }
}
