/*
 * Shows a symbol image beside a bold number on the PDF view, placed so that its stored position is
 * the image's centre. A layer is built from a position, number and ACSymbolInfo through
 * initWithPosition. It can also be restored from the keys that getDictionary writes, which
 * registers it in i.iHelper.allObjectsDict. Moving, dragging, rotating and scaling keep the layout
 * margins and the saved fields in step, and highlight and unhighlight show or hide the shared
 * sub-symbols row.
 */
package se.zaltanor.evacuationplans.Layouts;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.util.HashMap;

import se.zaltanor.evacuationplans.ClassesForSymbols.ACSymbolInfo;
import se.zaltanor.evacuationplans.Constants.ACConstants;
import se.zaltanor.evacuationplans.Constants.i;

public class ACSymbolLayer extends LinearLayout {
    public String symbolId = "";
    HashMap<String, Object> historyDictionary = new HashMap<String, Object>();
    public ACSymbolInfo symbolInfo = null;
    private Context mContext;
    public Boolean isLocked = false;
    public PointF position = null;
    public int number = 0;
    public float rotationInDeg = 0;


    /**
     * Accumulated pinch scale, kept within [0.1, 10] by updateScaleFactor.
     */
    public  float scaleFactor = 1;

    /**
     * Leaves the layer empty, so initWithPosition must follow, as it does in clonedObject.
     */
    public ACSymbolLayer(Context pContext)
    {
        super(pContext);
        this.mContext = pContext;
    }
    public ACSymbolLayer(Context pContext, HashMap<String, Object> pDictionary)
    {
        super(pContext);
        HashMap<String,Object> pDictionarySymbolInfo = (HashMap<String, Object>) pDictionary.get("SymbolInfo");
        ACSymbolInfo pSymbolInfo =  new ACSymbolInfo(pDictionarySymbolInfo);

        PointF pPosition = i.iHelper.getPointIfNil(pDictionary.get("Position"));
        String pSymbolText = i.iHelper.getStringIfNil(pDictionary.get("SymbolText"));

        // SymbolText must parse as an int. initWithPosition assigns a fresh id, so the stored
        // SymbolId has to be set after it.
        this.initWithPosition(pPosition, Integer.parseInt(pSymbolText),pSymbolInfo);
        this.symbolId = i.iHelper.getStringIfNil(pDictionary.get("SymbolId"));
        this.isLocked = (Boolean)pDictionary.get("IsLocked");

        String angleInDegStr = i.iHelper.getStringIfNil(pDictionary.get("Angle"));
        float angle = Float.valueOf(angleInDegStr);

        // Registering only after symbolId is restored keys the layer by its saved id rather than
        // the fresh one.
        i.iHelper.allObjectsDict.put(symbolId,this);
        updateSymbolRotation(angle);
    }
    public void initWithPosition(PointF pPoint,int pNumber, ACSymbolInfo pSymbolInfo) {

        this.symbolId = i.iHelper.getUniqueId();
        this.symbolInfo = pSymbolInfo;
        this.position = pPoint;
        this.number = pNumber;
        this.rotationInDeg = 0;

        this.setOrientation(LinearLayout.HORIZONTAL);

        // The margins put the point at the image centre. With a size of 40 and a point of (100,
        // 100), the margins are (80, 80).
        int difference = ACConstants.SL_SYMBOL_SIZE / 2;
        LinearLayout.LayoutParams paramsOuter = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        paramsOuter.setMargins((int) pPoint.x - difference, (int) pPoint.y - difference, 0, 0);
        this.setLayoutParams(paramsOuter);
        this.setBackgroundColor(Color.CYAN);

        // The field keeps a clone, while the image below is built from the passed pSymbolInfo.
        this.symbolInfo = pSymbolInfo.clone();

        //for image
        addImage(pSymbolInfo);
        //for textView
        addText();
        this.bringToFront();
    }

    private void addImage(ACSymbolInfo pSymbolInfo)
    {
        LinearLayout.LayoutParams paramsImage = new LinearLayout.LayoutParams(ACConstants.SL_SYMBOL_SIZE, ACConstants.SL_SYMBOL_SIZE);
        paramsImage.setMargins(0, 0, 0, 0);

        ImageView symbolImage = new ImageView(this.getContext());
        updateSymbolImage(symbolImage,pSymbolInfo);

        symbolImage.setLayoutParams(paramsImage);

        this.addView(symbolImage);
    }
    private void addText()
    {
        // The number column is 0.7 symbol sizes wide and fills the row height.
        LinearLayout.LayoutParams paramsNumber = new LinearLayout.LayoutParams((int) ( ACConstants.SL_SYMBOL_SIZE*0.7 ), LayoutParams.MATCH_PARENT);
        paramsNumber.setMargins(0, 0, 0, 0);
        TextView pText = new TextView(this.getContext());
        pText.setLayoutParams(paramsNumber);
        pText.setText(String.valueOf(number));
        pText.setTextColor(Color.BLACK);
        // TextView treats this size as sp, so it scales with the symbol size constant.
        pText.setTextSize(ACConstants.SL_SYMBOL_SIZE * 0.5f);
        pText.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        pText.setGravity(Gravity.CENTER);
        pText.setTypeface(null, Typeface.BOLD);

        this.addView(pText);
    }
    private void updateSymbolImage(ImageView symbolImage,ACSymbolInfo pSymbolInfo) {
        String imgPath= pSymbolInfo.symbolPathFile;
        File imgFile = new  File(imgPath);

        // If no file exists at symbolPathFile, the image view is left without a bitmap.
        if(imgFile.exists()){
            Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
            symbolImage.setImageBitmap(myBitmap);
        }
    }
    public void moveTo(PointF pNewPosition)
    {
        int difference = ACConstants.SL_SYMBOL_SIZE / 2;
        // The cast requires the layer's current layout params to be RelativeLayout params.
        RelativeLayout.LayoutParams paramsOuter = (RelativeLayout.LayoutParams) this.getLayoutParams();
        paramsOuter.setMargins((int) pNewPosition.x - difference, (int) pNewPosition.y - difference, 0, 0);
        this.setLayoutParams(paramsOuter);
        this.position = pNewPosition;
    }
    public boolean isPointInside(PointF pPoint)
    {
        // The test is strict and uses the layout bounds in parent coordinates, so edge points miss
        // and rotation or scale of the view is not taken into account.
        return (pPoint.x > this.getLeft() && pPoint.x < this.getRight()) && (pPoint.y > this.getTop() && pPoint.y < this.getBottom());
    }

    public void updateSymbolRotation(float angle)
    {
        this.rotationInDeg = angle;

        i.iHelper.printLog("OnRotation Symbol",this.rotationInDeg);
        // Child 0 is the image added first in initWithPosition, so only the image turns and the
        // number stays upright.
        View pChildView = this.getChildAt(0);
        if(pChildView instanceof ImageView)
        {
            ImageView pSymbolImageView =  (ImageView) pChildView;
            pSymbolImageView.setRotation(this.rotationInDeg);
        }

    }

    public void updateScaleFactor(float gestureScale, Boolean isUpdateScaleFactorVariable)
    {
        // Both paths multiply the scale and clamp it. For example, 8 × 1.5 = 12 is clamped to 10.
        if(isUpdateScaleFactorVariable) {
            scaleFactor *= gestureScale;
            scaleFactor = Math.max(0.1f, Math.min(scaleFactor, 10.0f));
            Log.e("text ScaleValue", String.valueOf(scaleFactor));
            this.setScaleX(scaleFactor);
            this.setScaleY(scaleFactor);
        }else
        {
            scaleFactor *= gestureScale;
            scaleFactor = Math.max(0.1f, Math.min(scaleFactor, 10.0f));
            Log.e("textLayerScaleListener 2", String.valueOf(scaleFactor));
            this.setScaleX(scaleFactor);
            this.setScaleY(scaleFactor);
        }
    }
    public ACSymbolLayer clonedObject()
    {
        ACSymbolLayer pClonedObject = new ACSymbolLayer(this.getContext());
        // The clone shares this layer's position PointF until moveTo or addOffsetValue replaces
        // it, and it takes the next global symbolNumber. The clone is not added to allObjectsDict
        // here.
        pClonedObject.initWithPosition(this.position,i.iHelper.symbolNumber,this.symbolInfo);
        pClonedObject.symbolId = i.iHelper.getUniqueId();
        pClonedObject.isLocked = this.isLocked;
        pClonedObject.updateSymbolRotation(this.rotationInDeg);

        i.iHelper.symbolNumber++;
        return pClonedObject;
    }
    /**
     * The keys match those read by the dictionary constructor. SymbolInfo is nested as its own
     * dictionary.
     */
    public HashMap<String,Object> getDictionary()
    {
        HashMap<String,Object> pDictionary = new HashMap<String, Object>();
        pDictionary.put("SymbolId",this.symbolId);
        pDictionary.put("Position",i.iHelper.getStringIfNil(this.position));
        pDictionary.put("SymbolText",this.number);
        pDictionary.put("IsLocked",this.isLocked);
        pDictionary.put("Angle",this.rotationInDeg);
        pDictionary.put("SymbolInfo",this.symbolInfo.getDictionary());

        return pDictionary;
    }

    public void highlight()
    {
        i.iHelper.printLog("ACSymbolLayer","highlight");
        // The shared sub-symbols row is placed at this layer's centre position, and its delete
        // icon depends on isLocked.
        i.iHelper.mShowPdfAct.iSubSymbolsLayout.showAtPosition(position,isLocked);

    }
    public void unhighlight()
    {
        i.iHelper.printLog("ACSymbolLayer", "unhighlight");
        i.iHelper.mShowPdfAct.iSubSymbolsLayout.hide();
    }

    public void addOffsetValue(float xDiff, float yDiff,ACSubSymbolsLayout pACSubSymbolsLayout)
    {
        RelativeLayout.LayoutParams paramsOuter = (RelativeLayout.LayoutParams) this.getLayoutParams();
        // Margins are truncated to int on each call while position keeps the fraction. For
        // example, a left margin of 80 with xDiff 2.7 becomes 82, but position.x grows by 2.7.
        paramsOuter.setMargins((int) (paramsOuter.leftMargin + xDiff), (int) (paramsOuter.topMargin + yDiff), 0, 0);
        this.setLayoutParams(paramsOuter);
        this.position = new PointF(this.position.x + xDiff, this.position.y + yDiff);
    }
}
