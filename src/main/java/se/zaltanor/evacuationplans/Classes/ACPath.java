/*
 * Models one drawable shape (normal, marking, area, ruler or line) as an android.graphics.Path
 * that also keeps the points added through its add methods as strings in allPointsArray, plus a
 * subPaths list for shapes built from several segments. While drawing, touch points go through
 * setPathStartPoint and updateShapePathPoint. Based on i.currentCommand and the ortho and linear
 * flags, these either append a point or replace the second one, and they write into
 * i.iHelper.currentPath and i.iHelper.allCurrentPaths rather than only into this object. Shapes
 * round-trip through a HashMap via getDictionary and initWithDictionary, and cloned rebuilds a
 * copy from the stored points. Ruler text, handle hit-tests and area measurement read the first
 * two points, the bounds in rect and the unit settings.
 */
package se.zaltanor.evacuationplans.Classes;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

import se.zaltanor.evacuationplans.Constants.ACConstants;
import se.zaltanor.evacuationplans.Constants.ACEnums;
import se.zaltanor.evacuationplans.Constants.i;

/**
 * The native path geometry and allPointsArray are kept in step only by addFirstPoint,
 * addNextPoint, addPoint and removeAllInfo. offset, transform, addPath and closeCurrentPathForArea
 * change the geometry alone.
 */
public class ACPath extends android.graphics.Path
{
    public Context mContext;
    public String shapeId;
    public ACEnums.ShapeType shapeType;
    /**
     * Each entry is a PointF.toString() result, parsed back with i.iHelper.getPointIfNil. Its size
     * decides whether the next point starts a contour or extends it.
     */
    public ArrayList<String> allPointsArray;

    /**
     * startPoint is the reference for ortho snapping and the ruler start written by getDictionary.
     * endPoint is set by translateFirst2PointsForLineAndRuler and initWithDictionary.
     */
    PointF startPoint = new PointF(0,0);
    PointF endPoint = new PointF(0,0);
    /**
     * Stays null until updateBoundaryRect runs. getPositionToScale1, and so getDictionary,
     * dereference it.
     */
    public PointF position;
    /**
     * Clamped to 0.1–10 whenever updateScaleFactor is called with true. cloned re-applies it to
     * the copy's geometry.
     */
    public float scaleFactor;

    /**
     * The segments of a multi-segment shape. nthSegment says how many of them are currently in
     * use.
     */
    public ArrayList<ACPath> subPaths;
    /**
     * Read as millimetres by getUserDefinedLengthAsPerCurrentUnits, and converted to inches only
     * for display.
     */
    public long userDefinedLength;
    public int color;
    public float lineWidth;
    /**
     * The width chosen by the user. lineWidth is the width actually drawn: highlight raises it and
     * unhighlight resets it from this value.
     */
    public float lineWidthUserDefined = 1.0f;
    public float rotationInDeg ;
    public String name ;
    public boolean isLocked ;

    /**
     * Count of active segments. setPathStartPoint trims subPaths down to it, and showShape and
     * closeCurrentPathForArea iterate only over the first nthSegment entries.
     */
    public int nthSegment;
    /**
     * For rulers, drawRulerText overwrites it with the truncated endpoint distance. For areas,
     * initWithDictionary loads it from ActualValue or the RulerLength fallback.
     */
    public double actualValue;
    public boolean isUserDefinedLength;
    /**
     * Running total of translations from addOffsetValue. cloned applies it once more to the copy's
     * geometry.
     */
    public PointF offsetPoint;
    public Paint.Style style;
    /**
     * Bounds used for hit-testing, the centre point and the scaling pivot. updateBoundaryRect
     * refreshes it, and it is not updated automatically when the geometry changes.
     */
    public RectF rect;

    public ACPath(Context context)
    {
        super();
        nthSegment=0;
        userDefinedLength = 0;
        actualValue =0;
        isUserDefinedLength = false;
        position=null;
        rotationInDeg=0;
        isLocked=false;
        offsetPoint = new PointF(0,0);
        mContext = context;
        // Every construction gets a fresh id. initWithDictionary replaces it with the stored id
        // when that id is non-empty.
        shapeId=i.iHelper.getUniqueId();
        shapeType=ACEnums.ShapeType.shapeTypeNone;
        allPointsArray= new ArrayList<>();
        subPaths = new ArrayList<>();
        color =i.iSettings.normalShapeColor;
        lineWidth =i.iSettings.normalShapeWidthDefault;
        // The drawn width and the user width start equal, so the shape is not highlighted.
        lineWidthUserDefined=lineWidth;
        rect= new RectF();

        scaleFactor=1;

        style=Paint.Style.STROKE;

    }

    /**
     * Builds a point holder from a list of point entries. mContext, shapeId, shapeType, subPaths
     * and rect stay null here, color is 0 and lineWidth is 0. moveAllSubPathsPoints handles the
     * null rect when it meets such a path inside subPaths.
     */
    public ACPath(ArrayList<Object>pArray)
    {
        super();
        nthSegment=0;
        userDefinedLength = 0;
        actualValue =0;
        isUserDefinedLength = false;
        position=null;
        rotationInDeg=0;
        isLocked=false;
        offsetPoint = new PointF(0,0);
        allPointsArray= new ArrayList<>();

        scaleFactor=1;
        style=Paint.Style.STROKE;

        PointF pPoint;
        for(Object pPointString : pArray)
        {
            // The first entry goes through addFirstPoint, which also resets the path. Each later
            // entry is joined to the previous one with lineTo.
            pPoint =  i.iHelper.getPointIfNil(pPointString);
            if(allPointsArray.size()==0) {
                addFirstPoint(pPoint);
            }
            else
            {
                addNextPoint(pPoint);
            }
        }
    }

    /**
     * Replaces the second point for ruler, line and polygon-adjust commands, and otherwise adds
     * per the ortho and linear flags. Either way it edits i.iHelper.currentPath, then invalidates
     * the PDF view so the change is redrawn.
     */
    public void updateShapePathPoint(PointF pPoint) {
        Log.e("updateShapePathPoint", "updateShapePathPoint");
        if( i.currentCommand== ACEnums.Command.commandDrawRuler){
            updateLinePath(pPoint);
        }
        else if( i.currentCommand== ACEnums.Command.commandDrawLine || i.currentCommand== ACEnums.Command.commandAdjustPolygonsPositions){
            Log.e("addToShapePath", "addToShapePath 2");
            updateLinePath(pPoint);
        }
        else{
            updateNormalShapePath(pPoint);
        }

        i.iHelper.mShowPdfAct.pPdfView.invalidate();

    }

    private void updateLinePath(PointF pPoint) {
        Log.e("ACShapeInfo", "updateLinePath");

        // Acts on i.iHelper.currentPath, not on this object.
        i.iHelper.currentPath.update2ndPointForLineAndRuler(pPoint);
    }

    public void setPathStartPoint(PointF pStartPoint)
    {
        PointF pStartPointInner= pStartPoint;

        // For segment-based commands the new segment must start where the kept segments end, so
        // the undone segments are discarded first.
        if( i.currentCommand== ACEnums.Command.commandDrawShape ||
                i.currentCommand== ACEnums.Command.commandMarkShape ||
                i.currentCommand== ACEnums.Command.commandDrawArea
                )
        {

                {
                    Log.e("nthSegment", String.valueOf(i.iHelper.allCurrentPaths.nthSegment));
                    // Removes trailing entries while the count exceeds nthSegment. For example, 4
                    // subPaths with nthSegment 2 shrink to 2, and a list already at or below
                    // nthSegment is left alone.
                    while(i.iHelper.allCurrentPaths.subPaths.size()>=i.iHelper.allCurrentPaths.nthSegment+1)
                    {
                        i.iHelper.allCurrentPaths.subPaths.remove(i.iHelper.allCurrentPaths.subPaths.size()-1);
                    }

                    // In continue mode, the new segment starts from the last kept segment's last
                    // point instead of the touched point, so consecutive segments share a vertex.
                    if(i.iHelper.isContinueOn && i.iHelper.allCurrentPaths.subPaths.size()>0) {

                        int pLastPathIndex=i.iHelper.allCurrentPaths.subPaths.size()-1;
                        ACPath pLastPath=i.iHelper.allCurrentPaths.subPaths.get(pLastPathIndex);
                        pStartPointInner = pLastPath.getLastPoint();

                        Log.e("last Point", String.valueOf(pStartPointInner));
                    }
                }

            // Stored on this object because addPointToCurrentPath later snaps ortho points
            // relative to startPoint.
            startPoint= pStartPointInner;
            i.iHelper.currentPath.addFirstPoint(pStartPointInner);
        }
        else {
            // Other commands start exactly at the touched point with no segment trimming.
            startPoint= pStartPointInner;
            i.iHelper.currentPath.addFirstPoint(pStartPoint);

            Log.e("startPoint", String.valueOf(startPoint));
        }
    }


    private void updateNormalShapePath(PointF pNewPoint)
    {
        addPointToCurrentPath(pNewPoint);

    }

    /**
     * Ortho and linear modes keep a two-point path and only move its second point. Otherwise each
     * touch point is appended, which gives a polyline that follows the finger.
     */
    private void addPointToCurrentPath(PointF pPoint)
    {
        PointF pPointInner= pPoint;
        if(i.iHelper.isOrthoOn)
        {
            // The gap offset is applied before snapping, so snapping works on the shifted point.
            pPointInner=getGapCalculatedPoint(pPointInner);
            pPointInner=getOrthoPointFrom(startPoint, pPointInner);
            i.iHelper.currentPath.update2ndPointForLineAndRuler(pPointInner);

        }
        else if(i.iHelper.isLinearOn)
        {
            pPointInner=getGapCalculatedPoint(pPointInner);
            i.iHelper.currentPath.update2ndPointForLineAndRuler(pPointInner);
        }
        else
        {
            i.iHelper.currentPath.addNextPoint(pPointInner);
        }
    }

    /**
     * Moves the point by fingerToPointGap along the angle −π/2 using i.iHelper.getPoint.
     */
    private PointF getGapCalculatedPoint(PointF pPointInner)
    {
        float distance=i.iSettings.fingerToPointGap;
        float angle= (float) (Math.PI/2);//We need to draw perpendicular
        pPointInner=i.iHelper.getPoint(pPointInner,0-angle,distance);

        return pPointInner;
    }

    /**
     * Changes pToPoint in place and returns that same object. It keeps the axis with the larger
     * difference and copies the other coordinate from pFromPoint. For example, from (0,0) to
     * (3,10) gives (0,10), because |3| < |10|. Equal differences take the horizontal branch. When
     * ortho is off, the point comes back unchanged.
     */
    public PointF getOrthoPointFrom(PointF pFromPoint,PointF pToPoint)
    {
        Log.e("getOrthoPointFrom", "getOrthoPointFrom");
        PointF pToPointInner= pToPoint;
        if(i.iHelper.isOrthoOn)
        {
            Log.e("getOrthoPointFrom 1", "getOrthoPointFrom");
            //Calculate the Ortho point based on Position of otherpath (pFromPoint)
            if( Math.abs(pFromPoint.x-pToPointInner.x) < Math.abs(pFromPoint.y-pToPointInner.y))
            {
                pToPointInner.x=pFromPoint.x;
            }
            else
            {
                pToPointInner.y=pFromPoint.y;
            }
        }
        return pToPointInner;
    }




    /**
     * Clears the native geometry and every stored point first, including anything added by
     * addPath, so the point always begins a new single contour.
     */
    public void addFirstPoint(PointF pPointNew){
        removeAllInfo();
        moveTo(pPointNew.x,pPointNew.y);
        allPointsArray.add(pPointNew.toString());
    }
    /**
     * Does not check for a prior moveTo. On an empty Path, Android starts such a contour from
     * (0,0).
     */
    public void addNextPoint(PointF pPointNew)
    {
        lineTo(pPointNew.x,pPointNew.y);
        allPointsArray.add(pPointNew.toString());
    }

    /**
     * Picks moveTo or lineTo from the list size, which lets callers such as cloned feed points
     * without tracking which one comes first.
     */
    public void addPoint(PointF pPointNew){
        if (allPointsArray.size()==0)
        {
            removeAllInfo();
            moveTo(pPointNew.x,pPointNew.y);
        }
        else
        {
            lineTo(pPointNew.x,pPointNew.y);
        }
        allPointsArray.add(pPointNew.toString());
    }

    /**
     * Rebuilds the path as exactly two points, both shifted by the translation. Points beyond the
     * second are dropped. Fewer than two stored points make getFirstPoint or getSecondPoint return
     * null, and the shift then throws.
     */
    public void translateFirst2PointsForLineAndRuler(float translateX,float translateY)
    {
        i.iHelper.printLog("ACPath", "translateFirst2Points");
        i.iHelper.printLog("translate allPointsArray count", allPointsArray.size());
        i.iHelper.printLog("ACPath", "translateFirst2Points 2");


            PointF pPointFirst= getFirstPoint();
            endPoint= getSecondPoint();

            PointF pTranslationPoint1= new PointF(pPointFirst.x+translateX,pPointFirst.y+translateY);
            addFirstPoint(pTranslationPoint1);
            endPoint= new PointF(endPoint.x+translateX,endPoint.y+translateY);
            addNextPoint(endPoint);

        }

    public void removeAllInfo()
    {
        reset();
        allPointsArray.clear();
    }

    /**
     * With one point the new point is appended. With two or more, the path is rebuilt from the
     * first point and the new one, so the list ends at exactly two entries. For example, [A,B,C]
     * becomes [A,P]. An empty list is left unchanged.
     */
    public void update2ndPointForLineAndRuler(PointF pPoint)
    {
        if(allPointsArray.size()==1)
        {
            addNextPoint(pPoint);
        }
        else if(allPointsArray.size()>=2)
        {
            PointF pPointFirst=i.iHelper.getPointIfNil(allPointsArray.get(0));
            addFirstPoint(pPointFirst);
            addNextPoint(pPoint);
        }

        i.iHelper.printLog("update2ndPoint allPointsArray count", allPointsArray.size());

    }

    public PointF getFirstPoint()
    {
        // Returns null on an empty list. Callers such as drawRulerText test for it.
        if(allPointsArray.size()>=1) {
            return i.iHelper.getPointIfNil(allPointsArray.get(0));
        }
        return null;
    }

    public PointF getSecondPoint()
    {
        if(allPointsArray.size()>=2) {
            return i.iHelper.getPointIfNil(allPointsArray.get(1));
        }
        return null;
    }

    /**
     * Unlike getFirstPoint, an empty list yields (0,0) rather than null.
     */
    public PointF getLastPoint()
    {
        if(allPointsArray.size()==0)
        {
            return new PointF(0,0);//No points return default point
        }

        int lastIndex=allPointsArray.size()-1;
        String lastElement=allPointsArray.get(lastIndex);
        return i.iHelper.getPointIfNil(lastElement);
    }

    public void printAllSubPathsPoints()
    {
        i.iHelper.printLog("subPaths Count",subPaths.size());

        for (ACPath pSubPath : subPaths) {
            for (String pPointString : pSubPath.allPointsArray) {
                PointF pPoint = i.iHelper.getPointIfNil(pPointString);
                i.iHelper.printPoint("printAllSubPathsPoints", pPoint);
            }
        }

    }

    /**
     * Shifts the stored point strings and the bounds of every segment. The segments' native
     * geometry and this path's own geometry are not moved.
     */
    public void moveAllSubPathsPoints(float xDifference,float yDifference)
    {

        i.iHelper.printLog("ACPath", "moveAllSubPathsPoints");

        for (ACPath pSubPath : subPaths) {
            for (int index = 0; index < pSubPath.allPointsArray.size(); index++) {
                PointF pPoint = i.iHelper.getPointIfNil(pSubPath.allPointsArray.get(index));

                i.iHelper.printPoint("printAllSubPathsPoints", pPoint);
                pPoint.x+=xDifference;
                pPoint.y+=yDifference;

                // Written back with PointF.toString() so the entry keeps the format that
                // getPointIfNil parses.
                pSubPath.allPointsArray.set(index, pPoint.toString());
            }

            //Now need to update the rect

            RectF rect=pSubPath.rect;
            // Segments built by the list constructor have no rect, so exact bounds are computed
            // from their geometry before the shift is applied.
            if(rect==null)
            {
                rect=new RectF();
                pSubPath.computeBounds(rect,true);
            }

            rect.left+=xDifference;
            rect.right+=xDifference;
            rect.top+=yDifference;
            rect.bottom+=yDifference;

            pSubPath.rect=rect;


        }

    }

    /**
     * Only normal, marking and area shapes are copied. Any other type returns a default ACPath
     * with a fresh id. The copy also gets a new shapeId, and isLocked, rotation and the ruler
     * fields keep constructor defaults.
     */
    public ACPath cloned() {

        i.iHelper.printLog("clone", "clone");
        ACPath pPathCloned = new ACPath(mContext);
        if (this.shapeType == ACEnums.ShapeType.shapeTypeNormal
                ||
                this.shapeType == ACEnums.ShapeType.shapeTypeMarking ||
                this.shapeType == ACEnums.ShapeType.shapeTypeArea

            ) {

            // The own points are copied only when there are at least two of them.
            if (this.allPointsArray.size() >= 2){
                i.iHelper.printLog("clone", "allPointsArray.size()");
                for (int nthPointIndex = 0; nthPointIndex < this.allPointsArray.size(); nthPointIndex++){
                    PointF pPointNew = i.iHelper.getPointIfNil(this.allPointsArray.get(nthPointIndex));
                    pPathCloned.addPoint(pPointNew);

                }
            }

            pPathCloned.mContext = this.mContext;
            pPathCloned.name = this.name;

            pPathCloned.shapeType = this.shapeType;
            pPathCloned.color = this.color;
            pPathCloned.lineWidth = this.lineWidth;
            pPathCloned.lineWidthUserDefined = this.lineWidthUserDefined;

            pPathCloned.scaleFactor = this.scaleFactor;
            // Shares the same PointF object. addOffsetValue replaces offsetPoint instead of
            // mutating it, so later offsets on either path do not leak into the other.
            pPathCloned.offsetPoint = this.offsetPoint;
            for (ACPath pSubPath : this.subPaths) {
                ACPath pSubPathClone = new ACPath(pSubPath.mContext);
                for (int nthPointIndex = 0; nthPointIndex < pSubPath.allPointsArray.size(); nthPointIndex++) {
                    PointF pPointNew = i.iHelper.getPointIfNil(pSubPath.allPointsArray.get(nthPointIndex));
                    pSubPathClone.addPoint(pPointNew);
                }
                pSubPathClone.updateBoundaryRect();
                pSubPathClone.printAllProperties();


                // Each segment is appended to the copy's native geometry and also kept in subPaths
                // with its own recomputed bounds.
                pPathCloned.addPath(pSubPathClone);
                pPathCloned.subPaths.add(pSubPathClone);

            }

            // An area is closed and filled so it renders as a solid region.
            if (this.shapeType == ACEnums.ShapeType.shapeTypeArea) {
                pPathCloned.close();
                pPathCloned.style = Paint.Style.FILL_AND_STROKE;
            }

            // Moves only the native geometry. The copied strings in allPointsArray keep the
            // unshifted coordinates.
            pPathCloned.offset(offsetPoint.x, offsetPoint.y);

            // Bounds must be current before scaling, because updateScaleFactor pivots on rect's
            // centre. They are computed again afterwards to match the scaled geometry.
            pPathCloned.updateBoundaryRect();
            pPathCloned.updateScaleFactor(scaleFactor, false);

            pPathCloned.updateBoundaryRect();

            pPathCloned.printAllProperties();


            i.iHelper.mShowPdfAct.pPdfView.invalidate();

        }
        return pPathCloned;

    }

    /**
     * Throws if position is still null, meaning updateBoundaryRect has never run.
     */
    private PointF getPositionToScale1()
    {
        return new PointF(position.x,position.y);
    }

    /**
     * Produces one list of point strings per segment, formatted with convertPointToString rather
     * than PointF.toString. This is the ShapeData layout that updateAllPathsArray reads back.
     */
    private ArrayList<java.lang.Object> getShapePoints() {
        ArrayList<java.lang.Object> pShapeDataArrayAll = new ArrayList<>();
        PointF point;
        for (ACPath pPath : this.subPaths) {
            ArrayList<java.lang.Object> pShapeDataArray = new ArrayList<>();
            for (String pPointStringLoop : pPath.allPointsArray) {

                point = i.iHelper.getPointIfNil(pPointStringLoop);
                point = convertPointToScale1(point);
                String pointString = i.iHelper.convertPointToString(point);
                pShapeDataArray.add(pointString);
            }
            pShapeDataArrayAll.add(pShapeDataArray);
        }
        return pShapeDataArrayAll;
    }

    /**
     * ShapeType, LineWidthUserDefined, IsLocked and Angle are unboxed directly, so a missing entry
     * throws NullPointerException and a ShapeType or IsLocked of another type throws
     * ClassCastException.
     */
    public Object initWithDictionary(HashMap<String,Object> pDictionary) {
        i.iHelper.getPointIfNil(pDictionary.get("Position"));
        // ShapeData must be a list of per-segment point lists. A different element type throws
        // ClassCastException in updateAllPathsArray.
        ArrayList<java.lang.Object> pShapeDataArray = (ArrayList<Object>) pDictionary.get("ShapeData");
        ACEnums.ShapeType pShapeType = ACEnums.ShapeType.getType((Integer) pDictionary.get("ShapeType"));
        this.shapeType = pShapeType;
        ACPath pPathAll = updateAllPathsArray(pShapeDataArray, pShapeType);
        // Areas are drawn as one closed polygon through all segment points. Other types get the
        // segments as separate contours.
        updateShapePath(pPathAll, pShapeType);
        {

            this.shapeId = i.iHelper.getStringIfNil(pDictionary.get("ShapeId"));
            // A missing ShapeId becomes an empty string through getStringIfNil, and then a new id
            // is generated.
            if (this.shapeId.isEmpty())
                this.shapeId = i.iHelper.getUniqueId();
            String pColorString = i.iHelper.getStringIfNil(pDictionary.get("Color"));
            this.color = i.iHelper.getColorFromString(pColorString);
            this.lineWidthUserDefined = ((Number) pDictionary.get("LineWidthUserDefined")).floatValue();
            // A negative width falls back to 1.0, and a width of 0 is kept.
            // updateOtherInfoWithLineWidth then copies it into the drawn width.
            if (this.lineWidthUserDefined < 0)
                this.lineWidthUserDefined = 1.0f;
            updateOtherInfoWithLineWidth((this.lineWidthUserDefined));

            this.isLocked = (Boolean) pDictionary.get("IsLocked");

            // Both ruler endpoints are stored on this object, where getDictionary's end point and
            // the ortho logic read them.
            startPoint = i.iHelper.getPointIfNil(pDictionary.get("RulerStartPoint"));
            endPoint= i.iHelper.getPointIfNil(pDictionary.get("RulerEndPoint"));

            this.rotationInDeg=((Number) pDictionary.get("Angle")).floatValue();
            if (shapeType == ACEnums.ShapeType.shapeTypeRuler)
            {
                // The stored value must be an Integer, or the cast throws. The stored flag counts
                // as true only when it equals 1.
                this.userDefinedLength=(int) pDictionary.get("UserDefinedRulerLength");
                this.isUserDefinedLength= (Integer) pDictionary.get("IsUserDefinedRulerLength") == 1;
            }
            else
                if (shapeType == ACEnums.ShapeType.shapeTypeLine)
                {

                }
            else if (this.shapeType == ACEnums.ShapeType.shapeTypeArea) {
                // A missing ActualValue is treated as 0, which triggers the RulerLength fallback
                // below.
                double value=0;
                {
                    Object pAnyObject = pDictionary.get("ActualValue");
                    value= 0;
                    if(pAnyObject!=null)
                    {
                        value=((Number) pAnyObject).doubleValue();
                    }

                }

                if(value<=0)
                {
                    Object pRulerLengthFromDict = pDictionary.get("RulerLength");
                    if(pRulerLengthFromDict!=null)
                    {
                        // The fallback must be a Double. It is divided by userDrawingScale²/10⁶,
                        // the inverse of the factor in getAreaTextWithUnits. For example, with a
                        // scale of 100 the divisor is 0.01, so 5.0 becomes 500.
                        value=(double) pRulerLengthFromDict;
                        value= value/ (i.iHelper.mShowPdfAct.userDrawingScale * i.iHelper.mShowPdfAct.userDrawingScale / (1000.0 * 1000.0));

                    }
                }
                this.actualValue = value;

            }


        }
        return this;

    }

    /**
     * Requires at least one segment, since subPaths.get(0) throws on an empty list, and a non-null
     * position. RulerStartPoint comes from the first segment's startPoint, while RulerEndPoint
     * comes from this object's endPoint.
     */
    public HashMap<String, Object> getDictionary() {
        ArrayList<java.lang.Object> pShapeDataArray = getShapePoints();
        ACPath pPath = this.subPaths.get(0);

        HashMap<String, Object> pDictionary = new HashMap<>();
        {
            pDictionary.put("ShapeId", this.shapeId);
            pDictionary.put("Position", i.iHelper.convertPointToString(this.getPositionToScale1()));
            pDictionary.put("ShapeData", pShapeDataArray);
            pDictionary.put("Color", i.iHelper.getStringFromColor(this.color));
            pDictionary.put("Scale", this.scaleFactor);
            pDictionary.put("Angle", this.rotationInDeg);
            pDictionary.put("IsLocked", this.isLocked);
            pDictionary.put("ShapeType", this.shapeType.getValue());
            pDictionary.put("RulerStartPoint", i.iHelper.convertPointToString(convertPointToScale1( pPath.startPoint)));
            pDictionary.put("RulerEndPoint", i.iHelper.convertPointToString(convertPointToScale1(this.endPoint)));

            pDictionary.put("LineWidthUserDefined", this.lineWidthUserDefined);


            if (this.shapeType == ACEnums.ShapeType.shapeTypeRuler) {
                pDictionary.put("UserDefinedRulerLength", (int) this.userDefinedLength);
                pDictionary.put("IsUserDefinedRulerLength", this.isUserDefinedLength ? 1 : 0);
                // The (int) cast drops the fraction, so 123.9 is stored as 123.
                pDictionary.put("ActualValue", (int) this.actualValue);

            } else if (this.shapeType == ACEnums.ShapeType.shapeTypeArea) {
                pDictionary.put("ActualValue", (int) this.actualValue);
            }


            return pDictionary;
        }
    }

    /**
     * Clears subPaths before rebuilding, so segments loaded earlier do not pile up. Each segment
     * is also appended to one combined path for non-area drawing.
     */
    private ACPath updateAllPathsArray(ArrayList<java.lang.Object> pShapeDataArray, ACEnums.ShapeType pShapeType) {
        ArrayList<java.lang.Object> pShapeDataArrayInner;
        ACPath pPath;
        ACPath pPathAll = new ACPath(mContext);
        this.subPaths.clear();
        for (java.lang.Object pShapeDataLoop : pShapeDataArray) {

            pShapeDataArrayInner = (ArrayList<java.lang.Object>) pShapeDataLoop;

                pPath = new ACPath(pShapeDataArrayInner);

                pPathAll.addPath(pPath);
                this.subPaths.add(pPath);
        }
        return pPathAll;
    }


    /**
     * Joins the points of all segments, in order, into one contour: the first point starts it,
     * every later point is connected with lineTo, and close() links the last point back to the
     * first. For any other type an empty path is returned.
     */
    private ACPath updateShapePathFromAllBezierPathsArrayForShapeTypeArea(ACEnums.ShapeType pShapeType)
    {
        PointF pPoint;
        ACPath pPathCurrent = new ACPath(mContext);
        Boolean isFirstPoint = false;
        if (pShapeType == ACEnums.ShapeType.shapeTypeArea) {
            isFirstPoint = true;
            for ( ACPath pPath: this.subPaths ) {
                for ( String pPointLoop: pPath.allPointsArray ) {
                    pPoint=i.iHelper.getPointIfNil(pPointLoop);
                    if (isFirstPoint) {
                        isFirstPoint = false;
                        pPathCurrent.addFirstPoint(pPoint);
                    } else {
                        pPathCurrent.addNextPoint(pPoint);
                    }
                }
            }
            pPathCurrent.close();
        }

        return pPathCurrent;
    }

    /**
     * addPath appends to this object's existing geometry instead of replacing it.
     */
    private void updateShapePath(ACPath pPathAll,ACEnums.ShapeType pShapeType)
    {
        if(pShapeType== ACEnums.ShapeType.shapeTypeArea) {
            ACPath pPathArea=updateShapePathFromAllBezierPathsArrayForShapeTypeArea(pShapeType);
            addPath(pPathArea);
        }
        else
        {
            addPath(pPathAll);
        }
    }

    /**
     * Setting both widths also cancels any highlight width.
     */
    public void updateOtherInfoWithLineWidth(Float pLineWidth)
    {
        this.lineWidthUserDefined = pLineWidth;
        this.lineWidth = this.lineWidthUserDefined;

    }

    /**
     * Returns a copy with the same coordinates. No scaling is applied.
     */
    private PointF convertPointToScale1(PointF pPoint)
    {
        return new PointF(pPoint.x,pPoint.y);
    }

    /**
     * Adds to the running offset and moves the native geometry. For example, an offset of (2,3)
     * plus (5,−1) becomes (7,2). The stored points and rect are left unchanged.
     */
    public void addOffsetValue(float x,float y) {
        i.iHelper.printPoint("addOffsetValue offset 1",this.offsetPoint);

        this.offsetPoint= new PointF(this.offsetPoint.x+x,this.offsetPoint.y+y);
        this.offset(x,y);
    }

    public void updateBoundaryRect()
    {
        i.iHelper.printLog("updateBoundaryRect","updateBoundaryRect");
        RectF pRect = new RectF();
        // With exact set to false, the bounds may include curve control points. This path uses
        // only lines, so the result matches the points.
        computeBounds(pRect, false);

        // Pads a thin shape so it can still be tapped. If the width is under 40, 20 is added on
        // each side. Otherwise, if the height is under 40, it is padded vertically. For example, a
        // line from (100,200) to (300,200) gets top 180 and bottom 220. When both sides are short,
        // only the width is padded.
        int gap = 40;
        if(Math.abs(pRect.left- pRect.right) < gap) {
            i.iHelper.printLog("updateBoundaryRect","updateBoundaryRect 1");
            pRect.left -= 0.5 * gap;
            pRect.right += 0.5 * gap;
        }
        else if(Math.abs(pRect.top- pRect.bottom) < gap)
        {
            i.iHelper.printLog("updateBoundaryRect","updateBoundaryRect 2");

            pRect.top -= 0.5 * gap;
            pRect.bottom += 0.5 * gap;
        }

        this.rect=pRect;
        // centerX + width/2 equals rect.right, and likewise for y, so position is the (right,
        // bottom) corner. For example, a rect of 0–100 by 0–50 gives (100,50).
        this.position = new PointF(this.rect.centerX()+this.rect.width()/2, this.rect.centerY()+this.rect.height()/2);

    }

    /**
     * Rebuilds i.iHelper.allCurrentPaths from the first nthSegment segments. The size check skips
     * indices past the end, so nthSegment 3 with 2 segments shows 2. The button states then
     * receive both the shown count and the total.
     */
    public  void showShape()
    {
        int nBezierPaths = this.subPaths.size();
        i.iHelper.allCurrentPaths.removeAllInfo();

        ACPath pPath;

        for(int index=0;index<this.nthSegment;index++)
        {
            if(index<this.subPaths.size()) {
                pPath = this.subPaths.get(index);
                i.iHelper.allCurrentPaths.addPath(pPath);
            }
        }

        i.iHelper.mShowPdfAct.pPdfView.invalidate();
        i.iHelper.buttonManager.updateShapeButtonsEnableDisable(this.nthSegment,nBezierPaths);

    }

    public void highlight()
    {
        if(shapeType== ACEnums.ShapeType.shapeTypeNormal
                || shapeType== ACEnums.ShapeType.shapeTypeMarking
                || shapeType== ACEnums.ShapeType.shapeTypeArea
                ) {
            // The highlighted width is 1.7 times the user width. For example, 2.0 becomes 3.4.
            lineWidth = lineWidthUserDefined *1.7f;
        }
        else   if(shapeType== ACEnums.ShapeType.shapeTypeArea) {
            lineWidth = lineWidthUserDefined  * 10;
        }

        i.iHelper.printPoint("highlight before",this.getCenterPoint());


        // Uses rect's centre, so the bounds must be current for the symbols to appear on the
        // shape.
        i.iHelper.mShowPdfAct.iSubSymbolsLayout.showAtPosition(this.getCenterPoint(), isLocked);

        if(shapeType== ACEnums.ShapeType.shapeTypeRuler || shapeType== ACEnums.ShapeType.shapeTypeLine )
        {
            // Rulers and lines get lock and delete controls placed using their endpoints and
            // centre.
            i.iHelper.mShowPdfAct.iSubSymbolsLayout.showLockDeleteForRulerOrLine(isLocked,getFirstPoint(),getLastPoint(),this.getCenterPoint());
        }
        else
        if(shapeType== ACEnums.ShapeType.shapeTypeNormal || shapeType== ACEnums.ShapeType.shapeTypeMarking || shapeType== ACEnums.ShapeType.shapeTypeArea)
        {
            i.iHelper.mShowPdfAct.iSubSymbolsLayout.setRotation(i.iHelper.getAngleInDeg(0));
        }





        i.iHelper.mShowPdfAct.pPdfView.invalidate();

    }

    /**
     * Also clears the selection and hides the colour picker, so it serves as the full deselect
     * step.
     */
    public void unhighlight()
    {
        lineWidth = lineWidthUserDefined;
        i.iHelper.iSelectedObject=null;
        i.iHelper.mShowPdfAct.hideColorPicker();
        i.iHelper.mShowPdfAct.pPdfView.invalidate();
    }

    public  void drawFilledCircles(Canvas pCanvas)
    {
    {
        Paint pPaint = new Paint();
        pPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        // Alpha 150 of 255 gives semi-transparent grey handles.
        pPaint.setARGB(150, 169, 169, 169);

        PointF point1=getFirstPoint();
        PointF point2=getSecondPoint();

        // Without two points there are no handle positions, so nothing is drawn.
        if(point1!=null && point2!=null)
        {
            PointF pPointCircle1=getCirclePoint1();
            PointF pPointCircle2=getCirclePoint2();

            pCanvas.drawCircle(pPointCircle1.x, pPointCircle1.y, ACConstants.CL_RULER_CIRCLE_DIA_IPHONE, pPaint);
            pCanvas.drawCircle(pPointCircle2.x, pPointCircle2.y, ACConstants.CL_RULER_CIRCLE_DIA_IPHONE, pPaint);
        }
    }
    }
    /**
     * The isUserDefinedLength parameter shadows the field of the same name and is what decides the
     * text shown.
     */
    public void drawRulerText(Canvas pCanvas,Paint pPaint,Boolean isUserDefinedLength)
    {
        pPaint.setStyle(Paint.Style.STROKE);
        Boolean isDirectionToRightSide = true;
        PointF p1=getFirstPoint();
        PointF p2=getSecondPoint();

        if(p1!=null && p2!=null)
        {
            float angleInRad=i.iHelper.getAngle(p1,p2);
            // Normalises the angle to the range 0 to 2π. For example, −0.5 becomes about 5.78,
            // which falls in the right-facing range.
            if(angleInRad<0)
            {
                angleInRad=(float)((Math.PI*2)+angleInRad);
            }

            isDirectionToRightSide = false;
            // Angles in [0,π/2) or [3π/2,2π] draw on this path. Any other angle draws on a
            // temporary copy from p2 to p1, so the text runs along the reversed direction.
            if((angleInRad >= 0) && (angleInRad < Math.PI / 2) || (angleInRad >= Math.PI * 3 / 2) && (angleInRad <= Math.PI * 2)) {
                isDirectionToRightSide = true;
            }
            i.iHelper.printLog("angleInRad Ruler", Math.toDegrees(angleInRad));
                ACPath pPath;
                if(isDirectionToRightSide) {
                    pPath=this;
                } else {
                    pPath = new ACPath(mContext);
                    pPath.addFirstPoint(p2);
                    pPath.addNextPoint(p1);
                }
                // When pPath is this object, these two assignments change nothing. They only style
                // the temporary reversed copy.
                pPath.color = this.color;
                pPath.lineWidth = this.lineWidth;
                float distance = i.iHelper.getDistance(p1, p2);
                // Drawing the text also overwrites actualValue with the truncated pixel distance,
                // which getRoundedRulerLength reads later.
                this.actualValue=(int)distance;
                i.iHelper.getRotation(p1,p2);

                i.iHelper.printLog("actualValue", actualValue);

                updateRulerText(pCanvas, pPath, pPaint, isUserDefinedLength);
            }

    }

    /**
     * The negative vertical offset places the text on the side of the path that drawTextOnPath
     * treats as above it, offsetDistance away from the line.
     */
    private void updateRulerText(Canvas pCanvas,ACPath pPathRuler,Paint pPaint,Boolean isUserDefinedLength)
    {
        if(isUserDefinedLength)
        {
            i.iHelper.printLog("updateRulerText", "if");


            // Re-stores the same length and sets the isUserDefinedLength field to true, so
            // getRulerLengthAsString later reports the user value.
            this.updateUserDefinedLength(userDefinedLength);
            String pText="<< "+this.getUserDefinedLengthWithUnits()+" >>";
            pCanvas.drawTextOnPath(pText,pPathRuler,0,0-i.iHelper.offsetDistance,pPaint);
        }
        else
        {
            i.iHelper.printLog("updateRulerText", "else");
            pCanvas.drawTextOnPath(this.getRulerLengthWithUnits(),pPathRuler, 0,0-i.iHelper.offsetDistance,pPaint);

        }

    }


    /**
     * The handle sits 1.5 × CL_RULER_CIRCLE_DIA_IPAD from the first point, passed to getPoint as a
     * negative distance along the ruler's angle. With fewer than two points it stays at (0,0).
     */
    public PointF getCirclePoint1()
    {
        PointF pointCircle1 = new PointF();


        PointF point1 = getFirstPoint();
        PointF point2 = getSecondPoint();

        i.iHelper.printPoint("FirstPoint", point1);
        i.iHelper.printPoint("SecondPoint", point2);

        if (point1 != null && point2 != null)
        {
            double angle = i.iHelper.getAngle(point1, point2);
            pointCircle1 = i.iHelper.getPoint(point1, (float) angle, -ACConstants.CL_RULER_CIRCLE_DIA_IPAD * (1.5f));
        }
        return pointCircle1;

    }

    /**
     * Mirror of getCirclePoint1. It uses a positive distance from the second point, which places
     * the handle on the opposite end.
     */
    public PointF getCirclePoint2()
    {
        PointF pointCircle2 = new PointF();

        PointF point1 = getFirstPoint();
        PointF point2 = getSecondPoint();

        if (point1 != null && point2 != null)
        {
            double angle = i.iHelper.getAngle(point1, point2);
            pointCircle2 = i.iHelper.getPoint(point2, (float) angle, ACConstants.CL_RULER_CIRCLE_DIA_IPAD * (1.5f));
        }
        return pointCircle2;
    }


    /**
     * Only rulers and lines are tested. The first handle is checked before the second, and
     * sketching starts only on a hit. A miss also returns 0, so the return value alone cannot tell
     * a miss from a hit on the first handle.
     */
    public int startEditingObjectFromTappedLocation(PointF tappoint) {
        PointF circlePoint1,circlePoint2;

        Log.e("ACPath", "startEditingObjectFromTappedLocation");
        Boolean isInside=false;
        int selectedPointIndex=0;

        if (shapeType == ACEnums.ShapeType.shapeTypeRuler || shapeType == ACEnums.ShapeType.shapeTypeLine) {

            Log.e("startEditingObjectFromTappedLocation", "if");
            circlePoint1 = getCirclePoint1();

            float distance = i.iHelper.getDistance(circlePoint1, tappoint);
            if (distance <= ACConstants.CL_RULER_CIRCLE_DIA_IPAD) {
                isInside = true;
                selectedPointIndex = 0;
            }
            else
            {
                Log.e("startEditingObjectFromTappedLocation", "else");
                circlePoint2 = getCirclePoint2();
                distance = i.iHelper.getDistance(circlePoint2, tappoint);
                if (distance <= ACConstants.CL_RULER_CIRCLE_DIA_IPAD) {
                    isInside = true;
                    selectedPointIndex = 1;
                }

            }
        }

        if(isInside)
        {
            i.iHelper.mShowPdfAct.startSketching();
        }

        return selectedPointIndex;

    }

    /**
     * Uses the same radius test as startEditingObjectFromTappedLocation for any shape type,
     * without starting sketching. With fewer than two points, both handles are at (0,0).
     */
    public Boolean isEditObject(PointF tappoint)
    {
        PointF circlePoint1, circlePoint2;

        circlePoint1 = getCirclePoint1();

        Boolean isEditObject=false;
        float distance = i.iHelper.getDistance(circlePoint1, tappoint);
        if (distance <= ACConstants.CL_RULER_CIRCLE_DIA_IPAD) {
            isEditObject=true;
        }
        else
        {
            circlePoint2 = getCirclePoint2();
            distance = i.iHelper.getDistance(circlePoint2, tappoint);
            if (distance <= ACConstants.CL_RULER_CIRCLE_DIA_IPAD) {
                isEditObject=true;
            }

        }
        return isEditObject;
    }
    private void drawUnderLine(ACPath pPath, Paint pPaint)
    {
        final String text = getUserDefinedLengthWithUnits();

        // Puts the outline of the user-defined length text, at the origin, into pPath.
        pPaint.getTextPath(text, 0, text.length(), 0f, 0f, pPath);
    }

    /**
     * The length is truncated to an integer before the unit is appended. For example, 123.7 in
     * metric gives "123 mm".
     */
    private String getRulerLengthWithUnits()
    {

        i.iHelper.printLog("updateRulerText", "getRulerLengthWithUnits");
        String pUnits;

        if (i.iSettings.isMetric)
        {
            pUnits = " mm";
        } else
        {
            pUnits = " in";
        }

        double rulerLength = getRoundedRulerLength();

        return (int)rulerLength + pUnits;

    }
    /**
     * Imperial values are multiplied by the square of meterToFeetsMultiplyValue, then every value
     * by userDrawingScale²/10⁶. For example, 500 at scale 100 in metric gives "5.0 m²".
     * String.format uses the default locale, so the decimal separator may be a comma.
     */
    private String getAreaTextWithUnits(float value)
    {
        double textValue;
        if(i.iSettings.isMetric) {
            textValue=value;
        }
        else
        {
            textValue= value * i.iHelper.meterToFeetsMultiplyValue * i.iHelper.meterToFeetsMultiplyValue;
        }
        textValue=textValue*(i.iHelper.mShowPdfAct.userDrawingScale*i.iHelper.mShowPdfAct.userDrawingScale/(1000.0*1000.0));
        String unit;
        if (i.iSettings.isMetric)
        {
            unit = " m²";
        }
        else
        {
            unit = " ft²";
        }
        return String.format("%.1f",textValue)+unit;
    }

    /**
     * The double is joined as-is, so a whole value reads like "250.0 mm".
     */
    private String getUserDefinedLengthWithUnits()
    {

        i.iHelper.printLog("updateRulerText", "getUserDefinedLengthWithUnits");
        String pUnits;

        if (i.iSettings.isMetric)
        {
            pUnits = " mm";
        } else {
            pUnits = " in";
        }

        double userDefinedLength = getUserDefinedLengthAsPerCurrentUnits();

        return userDefinedLength + pUnits;
    }

    public void drawPerpendicularLines(Canvas pCanvas,Paint pPaint)
    {

        pPaint.setStyle(Paint.Style.STROKE);
        PointF p1 = getFirstPoint();
        PointF p2 = getSecondPoint();

        if (p1 != null && p2 != null) {
            float angleInRad = i.iHelper.getAngle(p1, p2);
            // Ticks run perpendicular to the ruler, 15 units to each side of each endpoint, for 30
            // in total.
            float pAngle=(float)(angleInRad+(Math.PI/2));
            float pLineMaxDis=15;

            PointF pUpPointP1=i.iHelper.getPoint(p1,pAngle,pLineMaxDis);
            PointF pDownPointP1=i.iHelper.getPoint(p1,pAngle,0-pLineMaxDis);
            pCanvas.drawLine(pUpPointP1.x,pUpPointP1.y,pDownPointP1.x,pDownPointP1.y,pPaint);

            PointF pUpPointP2=i.iHelper.getPoint(p2,pAngle,pLineMaxDis);
            PointF pDownPointP2=i.iHelper.getPoint(p2,pAngle,0-pLineMaxDis);
            pCanvas.drawLine(pUpPointP2.x,pUpPointP2.y,pDownPointP2.x,pDownPointP2.y,pPaint);

        }
        else
        {
            i.iHelper.printLog("drawPerpendicularLines","null");
        }
    }
    /**
     * The text step runs before the ticks and also refreshes actualValue as a side effect.
     */
    public  void drawRulerWithTextAndPrepLines(Canvas pCanvas,Paint pPaint,Boolean isUserDefinedLength)
    {
        pCanvas.drawPath(this, pPaint);
        this.drawRulerText(pCanvas,pPaint,isUserDefinedLength);
        this.drawPerpendicularLines(pCanvas,pPaint);
    }


    /**
     * Clears only the native geometry; allPointsArray is kept. It then draws one closed contour
     * through the first nthSegment segments and returns their area in coordinate units squared. A
     * non-empty subPaths holding fewer than nthSegment entries throws IndexOutOfBoundsException.
     */
    public float closeCurrentPathForArea() {

        this.reset();
        int index;

        PointF pPoint;
        int nthPoint = 1;
        ArrayList<java.lang.Object> pPolygonPoints = new ArrayList<>();
        for (index = 0; index <= nthSegment - 1; index++) {
            {


                if (this.subPaths.size() != 0) {
                    ACPath pPath = this.subPaths.get(index);
                    for(String pStringPoint:pPath.allPointsArray)
                        {

                            pPoint =  i.iHelper.getPointIfNil(pStringPoint);

                            // nthPoint only marks the very first point across all segments, so
                            // every segment after the first continues the same contour.
                            if(nthPoint==1)
                            {
                                moveTo(pPoint.x, pPoint.y);
                                nthPoint++;
                            }
                            else
                            {
                                lineTo(pPoint.x,pPoint.y);
                            }

                            // Duplicate strings are kept out of the area input, so a vertex shared
                            // by consecutive segments counts once. The test uses exact string
                            // equality.
                            if(!pPolygonPoints.contains(pStringPoint)) {
                                pPolygonPoints.add(pStringPoint);
                            }
                    }


                }
            }

        }

        close();

        i.iHelper.mShowPdfAct.pPdfView.invalidate();
        return getPolygonArea(pPolygonPoints);
    }


    /**
     * Shoelace formula, with the modulo wrapping the last point back to the first. For example,
     * the square (0,0),(10,0),(10,10),(0,10) sums to 200, giving 100. An empty or single-point
     * list returns 0. Taking the absolute value makes the point order irrelevant.
     */
    public float getPolygonArea(ArrayList<java.lang.Object> pPolygonPoints) {

        float area = 0.0f;

        for (int index = 0; index < pPolygonPoints.size(); index++) {
            int j = (index + 1) % pPolygonPoints.size();
            area += i.iHelper.getPointIfNil(pPolygonPoints.get(index)).x * i.iHelper.getPointIfNil(pPolygonPoints.get(j)).y;
            area -= i.iHelper.getPointIfNil(pPolygonPoints.get(index)).y * i.iHelper.getPointIfNil(pPolygonPoints.get(j)).x;
        }

        area /= 2.0f;


        return (area < 0 ? -area : area);
    }


    public  boolean isPointInside(PointF pPoint){
        // The coordinates are truncated toward zero before the test against rect, including its
        // thin-shape padding.
        return rect.contains((int)pPoint.x, (int)pPoint.y);
    }

    public  PointF getCenterPoint(){

        return new PointF(rect.centerX(),rect.centerY()) ;
    }

    /**
     * The clamp to 0.1–10 applies only to the stored scaleFactor. The matrix always scales by
     * gestureScale about the rect centre, so rect should be current before calling.
     */
    public void updateScaleFactor(float gestureScale,Boolean updateScaleFactorVariable)
    {
        if(updateScaleFactorVariable) {
            // For example, a scaleFactor of 8 with a gesture of 1.5 gives 12, which is clamped to
            // 10.
            scaleFactor*= gestureScale;
            //  限制最小和最大缩放比例为 0.1f 与10f
            scaleFactor= Math.max(0.1f, Math.min(scaleFactor, 10f));
        }
        Matrix mat=new Matrix();
        mat.setScale(gestureScale,gestureScale,rect.centerX(),rect.centerY());
        // Transforms only the native geometry. allPointsArray and rect keep their previous values.
        transform(mat);
    }

    public void printAllProperties()
    {
        i.iHelper.printLog("scaleFactor", scaleFactor);
        i.iHelper.printPoint("offsetPoint",offsetPoint);
        i.iHelper.printLog("centerX", rect.centerX());
        i.iHelper.printLog("centerY", rect.centerY());

    }

    public String getRulerLengthAsString() {
        double rulerLength;
        if (isUserDefinedLength)
        {
            // Parses the user-defined length's text back into a double, so the result reads like
            // "250.0".
            rulerLength =  Double.valueOf(getUserDefinedLengthAsString());
        }
        else
        {
            rulerLength =  getRoundedRulerLength();
        }
        return String.valueOf(rulerLength);
    }
    public void updateUserDefinedLength(long pLength) {
        userDefinedLength = pLength;
        isUserDefinedLength =true;
    }

    private String getUserDefinedLengthAsString() {
        double userDefinedLength = getUserDefinedLengthAsPerCurrentUnits();
        return String.valueOf(userDefinedLength);

    }

    private double getUserDefinedLengthAsPerCurrentUnits()
    {
        double userDefinedLength = this.userDefinedLength;

        double pLengthMultiplyValue=1;//By default for MM
        // Stored lengths are millimetres. Imperial display multiplies by mmToInchesMultiplyValue
        // before rounding.
        if (!(i.iSettings.isMetric))
        {
            pLengthMultiplyValue = i.iHelper.mmToInchesMultiplyValue;
            userDefinedLength *= pLengthMultiplyValue;
        }
        userDefinedLength = i.iHelper.getRoundNumberFromDouble(userDefinedLength, 10);

        return userDefinedLength;
    }

    /**
     * Length = actualValue × inch factor (imperial only) × userDrawingScale, then passed to
     * getRoundNumberFromDouble.
     */
    private double getRoundedRulerLength()
    {

        double pLengthMultiplyValue=1;//By default for MM
        // actualValue is the truncated distance from the last drawRulerText call, so this value
        // lags until the ruler is redrawn.
        double rulerLength=this.actualValue;

        if (!(i.iSettings.isMetric))
        {
            pLengthMultiplyValue = i.iHelper.mmToInchesMultiplyValue;
            rulerLength *= pLengthMultiplyValue;
        }

        rulerLength *= i.iHelper.mShowPdfAct.userDrawingScale;
        double roundedValue=i.iHelper.getRoundNumberFromDouble(rulerLength,10);
        i.iHelper.printLog("ruler text",roundedValue);
        return roundedValue;

    }

    public void updateAreaText(float value) {
        // Stores the formatted area text in i.iHelper.area rather than drawing it.
        i.iHelper.area=getAreaTextWithUnits(value);
    }
}
