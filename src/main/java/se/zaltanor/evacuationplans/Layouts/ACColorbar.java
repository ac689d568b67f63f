/*
 * Builds a colour palette panel: a background layout holding a black frame with two columns of ten
 * colour swatches each, and a larger swatch below them that shows the current selection. Swatch
 * sizes, gaps and scaling depend on the helper's device density type, which setColorBar reads
 * before createColorPicker builds the views. Each swatch gets a generated id, which is recorded in
 * the helper's shared viewIds list and checked by onClick. addActionsToViews must be called after
 * construction to attach the click listener by walking the fixed child hierarchy. A picked colour
 * goes either to the active drawing command or, with no command, to the selected shape or text. It
 * updates settings, the current paths and the selection swatch, and the PDF view is then redrawn.
 */
package se.zaltanor.evacuationplans.Layouts;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;

import se.zaltanor.evacuationplans.Classes.ACPath;
import se.zaltanor.evacuationplans.Constants.ACEnums;
import se.zaltanor.evacuationplans.Constants.i;
import se.zaltanor.evacuationplans.R;

public class ACColorbar extends RelativeLayout implements View.OnClickListener {
    Context mContext;
    Activity mActivity;
    /**
     * Default swatch edge in pixels; setColorBar overwrites it for known density types, and any
     * other type keeps 102.
     */
    int viewSize = 102;

    View mViwSelectedColor;

    public ArrayList<Integer> viewIds;

    public ACColorbar(Context context, Activity pActivity) {
        super(context);
        this.mContext = context;
        this.mActivity = pActivity;
        RelativeLayout.LayoutParams pParentParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        pParentParams.setMargins(0,0,0,0);
        this.setLayoutParams(pParentParams);
        this.setBackgroundColor(getResources().getColor(R.color.color15));
        // Must precede createColorPicker, because the swatch and selection sizes there are
        // computed from viewSize.
        setColorBar();



        // A new list replaces the shared one, so ids recorded by an earlier bar are dropped before
        // this bar's swatches register theirs.
        i.iHelper.viewIds = new ArrayList<>();
        createColorPicker(context);
    }

    private void setColorBar() {
        // mdpi and xhdpi share the smallest size of 36, while xxhdpi has the largest at 113.
        switch (i.iHelper.deviceType) {
            case ldpi:
                viewSize = 100;
                break;
            case mdpi:
                viewSize = 36;
                break;
            case hdpi:
                viewSize = 57;
                break;
            case xhdpi:
                viewSize = 36;
                break;
            case xxhdpi:
                viewSize = 113;
                break;
            case xxxhdpi:
                viewSize = 102;
                break;
            default:
                break;
        }
    }

    public void createColorPicker(Context context) {
        // The selection swatch is twice a colour swatch, e.g. viewSize 102 gives 204 wide and 224
        // tall after the +20 below; on xxhdpi, 113 gives 226 by 246, then 236 by 256 after the
        // extra 10.
        int selectedViewSize = viewSize * 2;
        RelativeLayout pMainLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams pMainParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        pMainParams.addRule(RelativeLayout.CENTER_VERTICAL);

        // Every branch applies the same background drawable.
        if (i.iHelper.deviceType == ACEnums.DeviceType.mdpi) {
            pMainLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.color_picker_ipad));
        }
        else if (i.iHelper.deviceType == ACEnums.DeviceType.xxhdpi) {
            pMainLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.color_picker_ipad));

        }
        else if (i.iHelper.deviceType == ACEnums.DeviceType.xhdpi) {
            pMainLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.color_picker_ipad));

        }
        else if (i.iHelper.deviceType == ACEnums.DeviceType.hdpi) {
            pMainLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.color_picker_ipad));

        }
        else {
            pMainLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.color_picker_ipad));

        }

        pMainLayout.setLayoutParams(pMainParams);
        // The params object is already attached, so setting its margins here still takes effect
        // when the layout is measured.
        pMainParams.setMargins(0,0,0,0);
        pMainLayout.setId(R.id.mainLayout);
        addView(pMainLayout);


        RelativeLayout pParentLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams pParentParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        // Default inset of the black frame; mdpi and xxhdpi replace it, and they also scale the
        // whole colour bar, not just the frame.
        pParentParams.setMargins(10,10,0,0);
        if (i.iHelper.deviceType == ACEnums.DeviceType.mdpi) {
            setScaleX(1.2f);
            setScaleY(1.2f);
            pParentParams.setMargins(5, 0, 5, 0);
        }
        else if (i.iHelper.deviceType == ACEnums.DeviceType.xxhdpi) {
            setScaleX(0.75f);
            // xxhdpi uses different horizontal and vertical scales, so the bar is slightly
            // squashed vertically.
            setScaleY(0.7f);
            pParentParams.setMargins(15, 20, 0, 0);
        }

        pParentLayout.setLayoutParams(pParentParams);
        pParentLayout.setId(R.id.layout1);
        pParentLayout.setBackgroundColor(getResources().getColor(R.color.black));
        pMainLayout.addView(pParentLayout);
        pParentLayout.bringToFront();

        RelativeLayout pRl = new RelativeLayout(context);
        RelativeLayout.LayoutParams pRlParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        pRl.setLayoutParams(pRlParams);
        pRl.setId(R.id.rl);
        // Column order matters: addActionsToViews reads the first and second children of this
        // layout as the two swatch columns.
        LinearLayout pChild1 = (LinearLayout) addColumn1(context);
        LinearLayout pChild2 = (LinearLayout) addColumn2(context);

        pRl.addView(pChild1);
        pRl.addView(pChild2);
        pParentLayout.addView(pRl);
        RelativeLayout.LayoutParams pViewParams = new RelativeLayout.LayoutParams(selectedViewSize,
                selectedViewSize+20
        );
        // Places the selection swatch under the two columns, inside the black frame.
        pViewParams.addRule(RelativeLayout.BELOW,R.id.rl);
        if (i.iHelper.deviceType == ACEnums.DeviceType.xxhdpi){
            pViewParams.width = pViewParams.width+10;
            pViewParams.height = pViewParams.height+10;
        }
        else if (i.iHelper.deviceType == ACEnums.DeviceType.xhdpi){
            pViewParams.width = pViewParams.width+15;
            pViewParams.height = pViewParams.height+12;
            // Only xhdpi and mdpi inset the selection swatch; the other types leave it at the
            // frame's edge.
            pViewParams.setMargins(20, 17, 0, 0);
        }
        else if (i.iHelper.deviceType == ACEnums.DeviceType.mdpi){
            pViewParams.width = pViewParams.width +5;
            pViewParams.height = pViewParams.height -5;
            pViewParams.setMargins(10, 10, 0, 0);
        }

        mViwSelectedColor = new View(context);
        mViwSelectedColor.setId(R.id.mViwSelectedColor);
        mViwSelectedColor.setLayoutParams(pViewParams);
        pParentLayout.addView(mViwSelectedColor);


        RelativeLayout.LayoutParams pViewSizeParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        TextView pText = new TextView(mContext);
        pText.setText("View Size");
        pText.setTextSize(15);
        pText.setLayoutParams(pViewSizeParams);
        pViewParams.addRule(RelativeLayout.BELOW, R.id.rl);
    }




    /**
     * Vertical column with a 5-pixel top-left inset; both branches set the same margins.
     */
    private View createColumnLayout(Context context) {
        LinearLayout pLinearLayout = new LinearLayout(context);
        LinearLayout.LayoutParams pParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );


        if (i.iHelper.deviceType == ACEnums.DeviceType.xhdpi) {
            pParams.setMargins(5, 5, 0, 0);
        }else {
            pParams.setMargins(5, 5, 0, 0);
        }

        pLinearLayout.setLayoutParams(pParams);
        pLinearLayout.setOrientation(LinearLayout.VERTICAL);
        return pLinearLayout;
    }

    private View addColumn1(Context context) {
        // The first column shows colours 1 to 10 in top-to-bottom order.
        int[] colors = {R.color.color1, R.color.color2, R.color.color3,R.color.color4,R.color.color5,R.color.color6,R.color.color7,R.color.color8,R.color.color9,R.color.color10};
        LinearLayout pLLLayout1 = (LinearLayout) createColumnLayout(context);
        pLLLayout1.bringToFront();
        int leftGap = 0;
        int topGap = 0;

        // Density types not listed, such as ldpi and xxxhdpi, keep zero gaps.
        switch (i.iHelper.deviceType) {
            case mdpi:
                leftGap = 0;
                topGap = 5;
                break;
            case hdpi:
                leftGap = 0;
                topGap = 5;
                break;
            case xhdpi:
                leftGap = 5;
                topGap = 12;
                break;
            case xxhdpi:
                leftGap = 12;
                topGap = 10;
                break;
            default:
                break;
        }


        addColorViews(context, pLLLayout1, leftGap,topGap, colors);
        pLLLayout1.setTag(R.id.colorViews);
        return pLLLayout1;
    }

    /**
     * The second column sits in the same RelativeLayout as the first, with no positioning rule.
     * Its swatches are pushed right by a left margin of viewSize plus the gap, e.g. 113 + 20 = 133
     * on xxhdpi, so that they clear the first column.
     */
    private View addColumn2(Context context) {
        int leftGap = 0;
        int topGap = 0;

        switch (i.iHelper.deviceType) {
            case mdpi:
                leftGap = 5;
                topGap = 5;
                break;
            case hdpi:
                leftGap = 5;
                topGap = 5;
                break;
            case xhdpi:
                leftGap = 10;
                topGap = 12;
                break;
            case xxhdpi:
                leftGap = 20;
                topGap = 10;
                break;
            default:
                break;
        }

        LinearLayout pLLLayout2 = (LinearLayout) createColumnLayout(context);
        addColorViews(context, pLLLayout2, (viewSize+leftGap),topGap,
                new int[]{R.color.color11, R.color.color12, R.color.color13,R.color.color14,R.color.color15,R.color.color16,R.color.color17,R.color.color18,R.color.color19,R.color.color20});
        return pLLLayout2;
    }

    /**
     * All swatches in a column share one params object, so a change to it affects the whole
     * column.
     */
    private void addColorViews(Context context, LinearLayout parentLayout,int leftGap, int topGap,int[] colors) {
        RelativeLayout.LayoutParams pViewParams = new RelativeLayout.LayoutParams(viewSize, viewSize);
        pViewParams.setMargins(leftGap, topGap, 5, 0);

        for (int j = 0; j <= colors.length -1; j++) {
            View pView = new View(context);
            // Generated ids do not clash with resource ids, and recording each one lets onClick
            // tell swatches apart from other views that use this listener.
            int id = View.generateViewId();
            pView.setId(id);
            i.iHelper.viewIds.add(id);
            pView.setLayoutParams(pViewParams);
            pView.setBackgroundColor(getResources().getColor(colors[j]));
            parentLayout.addView(pView);
        }
    }

    /**
     * Walks a fixed path: bar child 0 is the main layout, its child 0 is the black frame, and the
     * frame's child 0 holds the two columns. Reordering views in createColorPicker would break
     * these casts. The selection swatch is the frame's second child and gets no listener.
     */
    public void addActionsToViews() {
        if (getChildCount() != 0) {
            RelativeLayout pMainChildLayoutInner = (RelativeLayout) getChildAt(0);
            RelativeLayout pChildLayoutInner = (RelativeLayout) pMainChildLayoutInner.getChildAt(0);
            if (pChildLayoutInner != null) {
                RelativeLayout pRl = (RelativeLayout) pChildLayoutInner.getChildAt(0);
                LinearLayout pSubChildLayout1 = (LinearLayout) pRl.getChildAt(0);
                LinearLayout pSubChildLayout2 = (LinearLayout) pRl.getChildAt(1);

                View pView1;
                i.iHelper.printLog("pSubChildLayout1 count", pSubChildLayout1.getChildCount());
                for (int j = 0; j < pSubChildLayout1.getChildCount(); j++) {
                    pView1 = pSubChildLayout1.getChildAt(j);
                    if (pView1 != null)
                        pView1.setOnClickListener(this);
                }

                View pView2;
                for (int j = 0; j < pSubChildLayout2.getChildCount(); j++) {
                    pView2 = pSubChildLayout2.getChildAt(j);
                    if (pView2 != null)
                        pView2.setOnClickListener(this);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Because each id is generated uniquely and recorded once, a click matches at most one
        // entry.
        int id = v.getId();
        for (int viewId : i.iHelper.viewIds) {
            if (id == viewId) {
                Log.e("onClick", "click child");
                ColorDrawable pColor = getColorFromClickedView(id);
                colorPickedOnColorPicker(pColor);
            }
        }
    }

    /**
     * Looks the swatch up through the activity, so the bar must be attached to that activity's
     * view hierarchy. The cast relies on the background set by setBackgroundColor, and the swatch
     * blinks as a side effect.
     */
    public ColorDrawable getColorFromClickedView(int id) {
        View pView = this.mActivity.findViewById(id);
        addAnimationToView(pView);
        return (ColorDrawable) pView.getBackground();
    }

    public void colorPickedOnColorPicker(ColorDrawable pColor) {
        // A translucent copy: with alpha set to 100, the colour from getColor has its alpha scaled
        // to about 100 of 255 for an opaque swatch.
        ColorDrawable pMarkShapeColor = new ColorDrawable();
        pMarkShapeColor.setColor(pColor.getColor());
        pMarkShapeColor.setAlpha(100);

        // While a drawing command is active, the colour becomes that command's default. Plain
        // shapes use the opaque colour, while marking and area use the translucent one, and the
        // current paths are recoloured so the ongoing stroke matches.
        if (i.currentCommand != ACEnums.Command.commandNone) {
            if (i.currentCommand == ACEnums.Command.commandDrawShape) {
                i.iSettings.normalShapeColor = pColor.getColor();
                i.iHelper.currentPath.color = i.iSettings.normalShapeColor;
                i.iHelper.allCurrentPaths.color = i.iSettings.normalShapeColor;
                setColorToColorPicker(pColor.getColor());
            }
            else if (i.currentCommand == ACEnums.Command.commandMarkShape) {
                i.iSettings.markShapeColor = pMarkShapeColor.getColor();
                i.iHelper.currentPath.color = i.iSettings.markShapeColor;
                i.iHelper.allCurrentPaths.color = i.iSettings.markShapeColor;

                setColorToColorPicker(pMarkShapeColor.getColor());
            }
            else if (i.currentCommand == ACEnums.Command.commandDrawArea) {
                i.iSettings.areaShapeColor = pMarkShapeColor.getColor();
                i.iHelper.currentPath.color = i.iSettings.areaShapeColor;
                i.iHelper.allCurrentPaths.color = i.iSettings.areaShapeColor;
                setColorToColorPicker(pMarkShapeColor.getColor());
            }
        }
        else {
            // With no command active, the colour applies to the selected object. When nothing is
            // selected, only the redraw below happens.
            if (i.iHelper.selectedObjectType != ACEnums.SelectedObjectType.SOT_None) {
                if (i.iHelper.selectedObjectType == ACEnums.SelectedObjectType.SOT_Shape) {
                    Log.e("iSelectedObject", (i.iHelper.iSelectedObject != null) ? "not null" : "null");
                    if (i.iHelper.iSelectedObject != null) {
                        if (i.iHelper.iSelectedObject instanceof ACPath) {
                            ACPath pSelectedPath = i.iHelper.getSelectedObjectAsShape();
                            // Marking and area shapes take the translucent colour and every other
                            // shape type takes the opaque one, and the selection swatch shows
                            // whichever was applied.
                            pSelectedPath.color = ((pSelectedPath.shapeType == ACEnums.ShapeType.shapeTypeMarking) ||(pSelectedPath.shapeType == ACEnums.ShapeType.shapeTypeArea)
                            ) ? pMarkShapeColor.getColor() : pColor.getColor();
                            i.iHelper.printLog("pSelectedPath.shapeType", (pSelectedPath.shapeType == ACEnums.ShapeType.shapeTypeLine)? "true" : "false");
                            setColorToColorPicker(pSelectedPath.color);
                            // Recolouring a selected line or ruler also changes the default colour
                            // for new shapes of that type and for the current paths.
                            if ((pSelectedPath.shapeType == ACEnums.ShapeType.shapeTypeLine) || (pSelectedPath.shapeType == ACEnums.ShapeType.shapeTypeRuler)) {
                                int color = pColor.getColor();
                                if (pSelectedPath.shapeType == ACEnums.ShapeType.shapeTypeLine) {
                                    i.iSettings.lineShapeColor = color;
                                }
                                else {
                                    i.iSettings.rulerShapeColor = color;
                                }
                                i.iHelper.currentPath.color = color;
                                i.iHelper.allCurrentPaths.color = color;
                            }
                        }
                    }
                }
                else if (i.iHelper.selectedObjectType == ACEnums.SelectedObjectType.SOT_Text) {
                    Log.e("iSelectedObject 1", (i.iHelper.iSelectedObject != null) ? "not null" : "null");
                    if (i.iHelper.iSelectedObject != null) {
                        // Text, its border and its stored colour all take the opaque colour.
                        ACTextLayer pTextLayer = i.iHelper.getSelectedObjectAsText();
                        pTextLayer.setTextColor(pColor.getColor());
                        pTextLayer.setBorderColor(pColor.getColor());
                        pTextLayer.color = pColor.getColor();
                        i.iHelper.printLog("selected color1" , pTextLayer.color);
                        setColorToColorPicker(pColor.getColor());
                    }
                }
            }
        }
        // Redraws on every pick, even when no branch changed a colour.
        i.iHelper.mShowPdfAct.pPdfView.invalidate();
    }

    /**
     * Fades out over 100 ms and back in over another 100 ms, giving a single blink of about 200
     * ms.
     */
    private void addAnimationToView(View pView) {
        Animation animation = new AlphaAnimation(1.0f, 0.0f); // Change alpha from fully visible to invisible
        animation.setDuration(100);
        animation.setInterpolator(new LinearInterpolator()); // do not alter animation rate
        animation.setRepeatCount(1); // Repeat animation once
        animation.setRepeatMode(Animation.REVERSE); // Reverse animation at the end so the button will fade back in
        pView.startAnimation(animation);
    }

    /**
     * The selection swatch exists only after createColorPicker has run, so the check guards
     * against calls before then.
     */
    public void setColorToColorPicker(int color) {
        if (this.mViwSelectedColor != null) {
            this.mViwSelectedColor.setBackgroundColor(color);
        }
    }
}
