/*
 * Holds a drawn shape's type, position, path, line settings, name, lock flag and its list of
 * paths. initWithPath records the type and position, and for any shape other than a ruler it can
 * derive the position from the path's bounds, after raising a very narrow or very flat size to a
 * minimum.
 */
package se.zaltanor.evacuationplans.Layouts;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.Log;
import android.widget.FrameLayout;

import java.util.ArrayList;

import se.zaltanor.evacuationplans.Classes.ACPath;
import se.zaltanor.evacuationplans.Constants.ACConstants;
import se.zaltanor.evacuationplans.Constants.ACEnums;

public class ACShapeLayer extends FrameLayout {
    private Context context;
    private Paint circlePaint;
    public ACEnums.ShapeType shapeType;
    public String shapeId;
    public PointF mPosition;
    private Path circlePath;
    public Path mPath;
    public String lineCap;
    private Paint linePaint;
    public float lineWidthUserDefined;

    public PointF startPoint;
    public PointF endPoint;

    //isplacedFromXMl
    public Boolean isPlacedFromXml;

    //Name
    public String name;

    //locked
    public Boolean isLocked;

    //AllBezierPaths
    public ArrayList<ACPath> allBezierPathsArray = new ArrayList<>();

    public ACShapeLayer(Context context) {
        super(context);
    }

    /**
     * The bounds are computed exactly, because the second argument of computeBounds is true.
     */
    public void initWithPath(Path pathRef, ACEnums.ShapeType shapeType, PointF position, Boolean isSetPositionFromBounds) {
        this.shapeType = shapeType;
        RectF pRect = new RectF();
        pathRef.computeBounds(pRect, true);
        float pWidth = pRect.width();
        float pHeight = pRect.height();

        this.mPosition = position;

        // Rulers skip the size clamp and keep the given position unchanged.
        if (shapeType != ACEnums.ShapeType.shapeTypeRuler) {
            float circleDia = ACConstants.CL_RULER_CIRCLE_DIA_IPAD;

            // Width is raised to a third of the ruler circle diameter. Height is raised to a ninth
            // of it only when the width was not raised, because of the else-if.
            if (pWidth < (circleDia / 3.0)) {
                pWidth = (float) (circleDia / 3.0);
            }
            else if (pHeight < (circleDia / 9.0)) {
                pHeight = (float) (circleDia / 9.0);
            }

            if (isSetPositionFromBounds) {
                // Bounds centre plus half the size gives the bounds' bottom-right corner, e.g.
                // bounds from (10, 20) to (50, 40) give (50, 40); a raised width or height pushes
                // the point past that corner.
                this.mPosition = new PointF(pRect.centerX() + (pWidth / 2.0f), pRect.centerY() + (pHeight / 2.0f));
            }

            Log.e("shapeLAyerPosition", String.valueOf(mPosition));
        }

    }

    public void updateOtherInfoWithLineWidth() {

    }

    public void unhighlight() {

    }
}
