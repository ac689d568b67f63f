/*
 * Custom view that paints translucent grey or magenta circles for the ruler tool. onDraw paints
 * one circle at the view's origin, and drawFilledCircles paints two circles on a given canvas,
 * placed from the first two points of pPath using the angle between them.
 */
package se.zaltanor.evacuationplans.Classes;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.view.View;

import se.zaltanor.evacuationplans.Constants.ACConstants;
import se.zaltanor.evacuationplans.Constants.i;

public class ACCircle  extends View{



	/**
	 * x and y are not read by any code here.
	 */
	int x = 0;
	int y = 0;
	ACPath pPath;
	public ACCircle(Context context) {
		super(context);

	}

	@Override
	protected void onDraw(Canvas canvas) {

		super.onDraw(canvas);
		Paint pPaint = new Paint();


		pPaint.setStyle(Paint.Style.FILL_AND_STROKE);

		// This is alpha 150 out of 255, so the grey circle is partly see-through.
		pPaint.setARGB(150, 169, 169, 169);

		canvas.drawCircle(0, 0, ACConstants.CL_RULER_CIRCLE_DIA_IPHONE,pPaint);

	}

	public void drawFilledCircles(Canvas pCanvas)
	{
		Paint pPaint = new Paint();
		pPaint.setStyle(Paint.Style.FILL_AND_STROKE);

		pPaint.setColor(Color.MAGENTA);

		// pPath must be set before this call, because it is dereferenced here. Nothing is drawn
		// until both points exist.
		PointF pFirst=pPath.getFirstPoint();
		PointF pSecond=pPath.getSecondPoint();
		if (pFirst!=null &&pSecond!=null)
		{
		double angle=i.iHelper.getAngle(pFirst, pSecond);

		// getPoint gets the same angle with a distance of 1.5 times CL_RULER_CIRCLE_DIA_IPAD:
		// negative from the first point and positive from the second. Both circles are then drawn
		// with the iPhone radius constant.
		PointF pPointCircle1=i.iHelper.getPoint(pFirst, (float) angle, -ACConstants.CL_RULER_CIRCLE_DIA_IPAD*1.5f);
		PointF pPointCircle2=i.iHelper.getPoint(pSecond, (float) angle, ACConstants.CL_RULER_CIRCLE_DIA_IPAD*1.5f);
		pCanvas.drawCircle(pPointCircle1.x, pPointCircle1.y, ACConstants.CL_RULER_CIRCLE_DIA_IPHONE,pPaint);
		pCanvas.drawCircle(pPointCircle2.x, pPointCircle2.y, ACConstants.CL_RULER_CIRCLE_DIA_IPHONE,pPaint);
		
		}
	}






	/**
	 * This draws nothing; it only returns this view.
	 */
	public ACCircle drawFilledCircle() {

		return this;

	}
}
