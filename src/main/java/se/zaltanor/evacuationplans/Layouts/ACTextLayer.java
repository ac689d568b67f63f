/*
 * Shows one movable, scalable text label on a plan as a TextView placed inside a RelativeLayout by
 * its top-left margins. The `position` field mirrors those margins, and `scaleFactor` is applied
 * through the view's X/Y scale. `getRectScaled` turns both into the on-screen frame used for hit
 * tests and for placing the shared sub-symbols layout. Labels are built either from a position and
 * text or from a map written by `getDictionary`. The map constructor registers the label in the
 * helper's `allObjectsDict` under its stored id.
 */
package se.zaltanor.evacuationplans.Layouts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.HashMap;

import se.zaltanor.evacuationplans.Constants.ACConstants;
import se.zaltanor.evacuationplans.Constants.i;

public class ACTextLayer extends AppCompatTextView {
    /**
     * Top-left corner of the unscaled frame in parent coordinates; kept equal to the layout
     * margins.
     */
    public PointF position;
    public double contentScaleToScale1 = 1.0;
    public double fontSizeToScale1 = 1.0;
    public Boolean isLocked = false;
    public String textId = "";
    public String textName = "";
    public int color;
    private String excelCellReference = "";
    /**
     * View scale, held between 0.1 and 10 by `updateScaleFactor`.
     */
    public float scaleFactor = 1.0f;
    /**
     * Passed to `setTextSize`, so it is in scaled pixels; the field initializer has already run
     * when the first constructor calls `initWithPosition`, so new labels use 15.
     */
    public int fontSize = 15;
    private Context mContext;

    public ACTextLayer(Context context, PointF pPosition,String textInfo) {
        super(context);
        this.mContext = context;
        // A fresh label takes the normal shape colour from the settings.
        this.initWithPosition(pPosition,textInfo, i.iHelper.iSettings.normalShapeColor);
    }


    public ACTextLayer(Context context,HashMap<String, Object> pDictionary) {
        super(context);
        this.mContext = context;
        this.position = i.iHelper.getPointIfNil(pDictionary.get("Position"));
        this.textName = i.iHelper.getStringIfNil(pDictionary.get("TextValue"));
        this.color = Integer.parseInt(i.iHelper.getStringIfNil(pDictionary.get("Color")));
        // Font size is set before `initWithPosition` so the measured frame uses the saved size
        // rather than 15.
        this.fontSize = Integer.parseInt(i.iHelper.getStringIfNil(pDictionary.get("FontSize")));
        this.isLocked = (Boolean) pDictionary.get("IsLocked");
        this.initWithPosition(this.position,this.textName, this.color);
        // initWithPosition has generated a fresh id, so the stored one is set after it.
        this.textId = i.iHelper.getStringIfNil(pDictionary.get("TextId"));

        // Registered under the saved id, not the one generated during initialisation.
        i.iHelper.allObjectsDict.put(textId, this);
        this.updateRect(this);

    }
    public void initWithPosition(PointF pPosition, String textInfo, int pColor) {
        // Each call draws a new id from the helper, so a second call on the same label replaces
        // its id.
        textId = i.iHelper.getUniqueId();
        textName = textInfo;
        this.color = pColor;
        this.setTextColor(pColor);
        this.setText(textName);
        this.setTextSize(fontSize);

        this.position = pPosition;
        // UNSPECIFIED lets the text measure at its natural size; the frame then gets 20 px extra
        // width and 10 px height, e.g. 100x40 becomes 120x50.
        this.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(this.getMeasuredWidth() + 20, this.getMeasuredHeight() + 10);
        // Only left and top margins are used; they put the frame's top-left at `position`.
        lp.setMargins((int) this.position.x, (int) this.position.y, 0, 0);
        this.setLayoutParams(lp);
        i.iHelper.printPoint("ACTextLayer",pPosition);
    }

    private void addBorder() {
        ShapeDrawable pShapeDrawable = new ShapeDrawable();
        pShapeDrawable.setShape(new RectShape());
        pShapeDrawable.getPaint().setColor(this.getCurrentTextColor());
        pShapeDrawable.getPaint().setStrokeWidth(5f);
        pShapeDrawable.getPaint().setStyle(Paint.Style.STROKE);
        pShapeDrawable.setPadding(10,5,5,5);
        this.setBackground(pShapeDrawable);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    public void highlight()
    {

        // Border first, then the sub-symbols layout is shown at the scaled frame's corner.
        this.addBorder();
        this.moveSubSymbols();
    }

    public void unhighlight()
    {
        // The sub-symbols layout is shared, so hiding it affects whichever label showed it.
        i.iHelper.mShowPdfAct.iSubSymbolsLayout.hide();
        this.setBackground(null);
    }

    public void moveTo(PointF pNewPosition)
    {
        i.iHelper.printLog("ACTextLayer", "moveTo");
        // These sizes are used only when the view has no layout params yet.
        int width = this.textName.length() * 15;
        int height = (int) (ACConstants.SL_SYMBOL_SIZE * 0.9);


        ViewGroup.LayoutParams pLayoutParams = this.getLayoutParams();
        // Centres the label horizontally on the point and puts the point 90% down its height, e.g.
        // a 120x50 view moved to (300,200) gets position (240,155).
        position = new PointF(pNewPosition.x - (this.getWidth()/2),pNewPosition.y - (float) (this.getHeight() * 0.9));

        RelativeLayout.LayoutParams pLayoutParamsOuter;
        if(pLayoutParams == null)
        {
            pLayoutParamsOuter = new RelativeLayout.LayoutParams(width, height);
        }
        else
        {
            pLayoutParamsOuter = (RelativeLayout.LayoutParams) pLayoutParams;
        }
        pLayoutParamsOuter.setMargins((int) position.x, (int) position.y, 0, 0);
        this.setLayoutParams(pLayoutParamsOuter);
        i.iHelper.printPoint("moveto", position);
        this.moveSubSymbols();
    }

    public boolean isPointInside(PointF pPoint)
    {
        i.iHelper.printLog("ACTextLayer", "isPointInside");
        boolean isInside = false;
        RectF pRect = this.getRectScaled();

        // The point is truncated to whole pixels and tested against the scaled frame, which
        // includes its left and top edges but not its right and bottom edges.
        isInside = pRect.contains((int) pPoint.x, (int) pPoint.y);

        i.iHelper.printLog("isInside", String.valueOf(isInside));
        return isInside;
    }

    public ACTextLayer clonedObject()
    {
        // This constructor already measures with the default font and colour, so the copied size
        // is set next and initialisation runs again to re-measure; the clone gets its own new id.
        ACTextLayer pTextLayerCloned = new ACTextLayer(mContext, position, textName);
        pTextLayerCloned.fontSize = this.fontSize;
        pTextLayerCloned.initWithPosition(position, textName, this.color);
        pTextLayerCloned.setTextColor(this.getCurrentTextColor());
        // The clone holds the same `PointF` object as this label until one of them is moved, since
        // `moveTo` and `addOffsetValue` replace `position` rather than mutate it.
        pTextLayerCloned.position = position;
        pTextLayerCloned.scaleFactor = this.scaleFactor;
        pTextLayerCloned.color = this.color;
        pTextLayerCloned.textName = this.textName;
        pTextLayerCloned.setScaleX(scaleFactor);
        pTextLayerCloned.setScaleY(scaleFactor);
        this.updateRect(pTextLayerCloned);
        return pTextLayerCloned;
    }

    public void setBorderColor(int pColor)
    {
        Drawable pDrawable = this.getBackground();
        // Needs a background, which `highlight` sets and `unhighlight` clears.
        pDrawable.setTint(pColor);
    }

    public void updateScaleFactor(float gestureScale, Boolean isUpdateScaleFactorVariable)
    {
        if(isUpdateScaleFactorVariable)
        {
            // Both branches multiply and clamp in the same way, e.g. 8 × 1.5 = 12 is stored as 10.
            scaleFactor *= gestureScale;
            // keep the scale between 0.1 and 10
            scaleFactor = Math.max(0.1f, Math.min(scaleFactor, 10.0f));
            Log.e("text ScaleValue", String.valueOf(scaleFactor));
            this.setScaleX(scaleFactor);
            this.setScaleY(scaleFactor);
        }
        else
        {
            scaleFactor *= gestureScale;
            scaleFactor = Math.max(0.1f, Math.min(scaleFactor, 10.0f));
            Log.e("textLayerScaleListener 2", String.valueOf(scaleFactor));
            this.setScaleX(scaleFactor);
            this.setScaleY(scaleFactor);
        }

    }

    public int getWidthFromLayout()
    {
        // Size of the unscaled frame as set in `initWithPosition`, not the drawn size.
        return this.getLayoutParams().width;
    }

    public int getHeightFromLayout()
    {
        return this.getLayoutParams().height;
    }

    // Layout frame grown around its centre by the current scale factor
    public RectF getRectScaled()
    {

        // E.g. a 120x50 frame at (100,100) with scale 2 becomes left 40, top 75, right 280, bottom
        // 175.
        float width = this.getWidthFromLayout();
        float height = this.getHeightFromLayout();
        float widthScaled = width * scaleFactor;
        float heightScaled = height * scaleFactor;
        float widthDifference = widthScaled - width;
        float heightDifference = heightScaled - height;

        float left = position.x - (widthDifference * 0.5f);
        float right = left + widthScaled;
        float top = position.y - (0.5f * heightDifference);
        float bot = top + heightScaled;
        return new RectF(left,top,right,bot);
    }


    public void moveSubSymbols()
    {
        i.iHelper.printLog("ACTextLayer", "moveSubSymbols");
        RectF pRect = this.getRectScaled();
        // The scaled frame's top-left, so the sub-symbols layout follows the label's visible
        // corner at any scale.
        PointF pPointScaled = new PointF(pRect.left, pRect.top);
        // The lock flag is passed on so the layout can reflect whether the label may be changed.
        i.iHelper.mShowPdfAct.iSubSymbolsLayout.showAtPosition(pPointScaled,this.isLocked);
    }


    private void updateRect(ACTextLayer pTextLayerCloned)
    {
        i.iHelper.printPoint("cloned position", pTextLayerCloned.position);

        // Assumes RelativeLayout params, which initWithPosition always sets. The margins place the
        // unscaled frame; the view's scale grows it about its centre.
        RelativeLayout.LayoutParams pParams = (RelativeLayout.LayoutParams) pTextLayerCloned.getLayoutParams();
        pParams.setMargins((int) pTextLayerCloned.position.x, (int) pTextLayerCloned.position.y, 0, 0);
    }

    public HashMap<String, Object> getDictionary() {
        // Bakes the scale into the stored font size: 15 at scale 1.5 gives 22.
        int pFontSize = (int) (this.fontSize * this.scaleFactor);
        // The keys match the ones the map constructor reads. The scale factor itself is not
        // written, so a rebuilt label starts at scale 1 with the scale folded into its font size.
        HashMap<String, Object> pDictionary = new HashMap<>();
        pDictionary.put("TextId", this.textId);
        pDictionary.put("Position", i.iHelper.getStringIfNil(this.position));
        pDictionary.put("TextValue", this.textName);
        pDictionary.put("Color", this.color);
        pDictionary.put("FontSize", pFontSize);
        pDictionary.put("IsLocked", this.isLocked);

        return pDictionary;
    }
    public void addOffsetValue(float xDiff, float yDiff)
    {

        RelativeLayout.LayoutParams paramsOuter  =    (RelativeLayout.LayoutParams) this.getLayoutParams();
        // The margins and `position` move by the same offset, so hit tests and sub-symbol
        // placement follow a drag.
        paramsOuter.setMargins((int) (paramsOuter.leftMargin + xDiff), (int) (paramsOuter.topMargin + yDiff),0,0);
        this.setLayoutParams(paramsOuter);
        this.position = new PointF(this.position.x + xDiff, this.position.y + yDiff);
    }
}
