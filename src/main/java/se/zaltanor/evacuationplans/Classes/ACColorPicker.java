/*
 * Turns a palette of twenty color swatches and a plus/minus pair into edits of drawing state held
 * in i.iSettings and i.iHelper. colorViews must run first: it looks up the views, resizes them for
 * tablets or dense phone screens, and registers this object as their click listener; until then
 * the view fields are null. onClick sends a swatch click through getColorFromClickedView, which
 * blinks the swatch and reads its background, into colorPickedOnColorPicker, and sends plus or
 * minus to the width handlers. Each handler checks i.currentCommand first and only falls back to
 * the selected object when it is commandNone. Every click ends by invalidating
 * i.iHelper.mShowPdfAct.pPdfView so the change is redrawn.
 */
package se.zaltanor.evacuationplans.Classes;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import se.zaltanor.evacuationplans.Constants.ACConstants;
import se.zaltanor.evacuationplans.Constants.ACEnums;
import se.zaltanor.evacuationplans.Constants.i;
import se.zaltanor.evacuationplans.Layouts.ACTextLayer;
import se.zaltanor.evacuationplans.R;

/**
 * One listener serves all swatches and both width buttons; onClick tells them apart by view id.
 */
public class ACColorPicker implements View.OnClickListener {

    /**
     * Every view lookup in colorViews and getColorFromClickedView goes through this activity, so
     * those views must be in its current layout.
     */
    private Activity mActivity;
    /**
     * Assigned in colorViews; showViewLineWidth and hideViewLineWidth throw NullPointerException
     * if called before that.
     */
    public LinearLayout viewLineWidth;
    /**
     * Set in colorViews; their ids are matched in onClick and the width handlers use them for the
     * blink animation.
     */
    private ImageView img_plus, img_minus;
    /**
     * Shows the last applied color; setColorToColorPicker writes its background, so colorViews
     * must have run before any color is picked.
     */
    public View mViwSelectedColor;


    public ACColorPicker(Activity pActivity) {
        mActivity = pActivity;
    }

    /**
     * this method sets the click listener on the child views of both rows of the color picker relative layout,
     * starting from the second child of each row
     * @param pChildLayout relative layout holding the two color rows
     */
    public void setColorRowListeners(View pChildLayout) {
        // The layout must be a RelativeLayout whose first two children are LinearLayouts, or these
        // casts throw ClassCastException.
        RelativeLayout pChildLayoutInner = (RelativeLayout) pChildLayout;
        LinearLayout pSubChildLayout1 = (LinearLayout) pChildLayoutInner.getChildAt(0);
        LinearLayout pSubChildLayout2 = (LinearLayout) pChildLayoutInner.getChildAt(1);
        i.iHelper.printLog("pSubChildLayout1 count", pSubChildLayout1.getChildCount());

        // Index 0 of each row is skipped, so the first child never gets this listener. The loop
        // also reaches the index equal to the child count, where getChildAt returns null, and the
        // null check passes over that slot; for a row of 11 children, indexes 1 to 10 get the
        // listener.
        for (int i = 1; i <= pSubChildLayout1.getChildCount(); i++) {
            View pView = pSubChildLayout1.getChildAt(i);
            if (pView != null) {
                pView.setOnClickListener(this);
            }
        }

        // Same walk for the second row; children whose ids onClick does not test still trigger its
        // final redraw and nothing else.
        for (int i = 1; i <= pSubChildLayout2.getChildCount(); i++) {
            View pView = pSubChildLayout2.getChildAt(i);
            if (pView != null) {
                pView.setOnClickListener(this);
            }
        }
    }

    /**
     * this method looks up the color picker views, sizes them for the device and sets their click listeners
     */
    public void colorViews() {
        // shows the currently chosen color
        mViwSelectedColor = mActivity.findViewById(R.id.viw_selected_color);
        // Clicks on this container go to its own listener below, not to onClick.
        LinearLayout ll_plusMinus = (LinearLayout)mActivity.findViewById(R.id.ll_plusMinus);
        View pViwColor1 = mActivity.findViewById(R.id.viw_color1);
        View pViwColor2 = mActivity.findViewById(R.id.viw_color2);
        View pViwColor3 = mActivity.findViewById(R.id.viw_color3);
        View pViwColor4 = mActivity.findViewById(R.id.viw_color4);
        View pViwColor5 = mActivity.findViewById(R.id.viw_color5);
        View pViwColor6 = mActivity.findViewById(R.id.viw_color6);
        View pViwColor7 = mActivity.findViewById(R.id.viw_color7);
        View pViwColor8 = mActivity.findViewById(R.id.viw_color8);
        View pViwColor9 = mActivity.findViewById(R.id.viw_color9);
        View pViwColor10 = mActivity.findViewById(R.id.viw_color10);
        View pViwColor11 = mActivity.findViewById(R.id.viw_color11);
        View pViwColor12 = mActivity.findViewById(R.id.viw_color12);
        View pViwColor13 = mActivity.findViewById(R.id.viw_color13);
        View pViwColor14 = mActivity.findViewById(R.id.viw_color14);
        View pViwColor15 = mActivity.findViewById(R.id.viw_color15);
        View pViwColor16 = mActivity.findViewById(R.id.viw_color16);
        View pViwColor17 = mActivity.findViewById(R.id.viw_color17);
        View pViwColor18 = mActivity.findViewById(R.id.viw_color18);
        View pViwColor19 = mActivity.findViewById(R.id.viw_color19);
        View pViwColor20 = mActivity.findViewById(R.id.viw_color20);


        // Kept in a field so showViewLineWidth and hideViewLineWidth can toggle it later.
        viewLineWidth = (LinearLayout) mActivity.findViewById(R.id.viewLineWidth);
        RelativeLayout rl_main = (RelativeLayout) mActivity.findViewById(R.id.rl_main);

        img_plus = (ImageView) mActivity.findViewById(R.id.img_lnPlus);
        img_minus = (ImageView) mActivity.findViewById(R.id.img_lnMinus);

        // for tab view enlargeColorViewsForTab set width and height of color views
        if (i.iHelper.isTablet) {
            // Each swatch grows by 16 pixels in width and height; EnlargeColorViewsForTab needs
            // every swatch to sit in a LinearLayout.
            EnlargeColorViewsForTab(pViwColor1);
            EnlargeColorViewsForTab(pViwColor2);
            EnlargeColorViewsForTab(pViwColor3);
            EnlargeColorViewsForTab(pViwColor4);
            EnlargeColorViewsForTab(pViwColor5);
            EnlargeColorViewsForTab(pViwColor6);
            EnlargeColorViewsForTab(pViwColor7);
            EnlargeColorViewsForTab(pViwColor8);
            EnlargeColorViewsForTab(pViwColor9);
            EnlargeColorViewsForTab(pViwColor10);
            EnlargeColorViewsForTab(pViwColor11);
            EnlargeColorViewsForTab(pViwColor12);
            EnlargeColorViewsForTab(pViwColor13);
            EnlargeColorViewsForTab(pViwColor14);
            EnlargeColorViewsForTab(pViwColor15);
            EnlargeColorViewsForTab(pViwColor16);
            EnlargeColorViewsForTab(pViwColor17);
            EnlargeColorViewsForTab(pViwColor18);
            EnlargeColorViewsForTab(pViwColor19);
            EnlargeColorViewsForTab(pViwColor20);

            // The selected-color swatch grows unevenly, 22 wider and 34 taller, and gets a left
            // margin of 10 and a top margin of 6; setLayoutParams writes the params back and
            // requests a new layout.
            RelativeLayout.LayoutParams pParams = (RelativeLayout.LayoutParams) mViwSelectedColor.getLayoutParams();
            pParams.width = pParams.width + 22;
            pParams.height = pParams.height + 34;
            pParams.setMargins(10, 6, 0, 0);
            mViwSelectedColor.setLayoutParams(pParams);

            // Larger text for the line width label on tablets.
            TextView pTextView = (TextView) mActivity.findViewById(R.id.txt_lnWidth);
            pTextView.setTextSize(15);

            // Moves the line width group 20 pixels in from its right edge.
            RelativeLayout.LayoutParams pViewLineWidthParams = (RelativeLayout.LayoutParams) viewLineWidth.getLayoutParams();
            pViewLineWidthParams.setMargins(0, 0, 20, 0);
            viewLineWidth.setLayoutParams(pViewLineWidthParams);

        } else {
            i.iHelper.printLog("HEloo", "ispHone");
            // Phones keep their swatch sizes; only the plus and minus buttons grow, by 45 per side
            // on xhdpi and 80 on xxhdpi, and other densities keep the layout sizes.
            switch (i.iHelper.deviceType) {
                case xhdpi:
                    LinearLayout.LayoutParams pParamsPlus = (LinearLayout.LayoutParams) img_plus.getLayoutParams();
                    pParamsPlus.width = pParamsPlus.width + 45;
                    pParamsPlus.height = pParamsPlus.height + 45;

                    LinearLayout.LayoutParams pParamsMinus = (LinearLayout.LayoutParams) img_minus.getLayoutParams();
                    pParamsMinus.width = pParamsMinus.width + 45;
                    pParamsMinus.height = pParamsMinus.height + 45;
                    break;
                case xxhdpi:
                    LinearLayout.LayoutParams pParamsPlus1 = (LinearLayout.LayoutParams) img_plus.getLayoutParams();
                    pParamsPlus1.width = pParamsPlus1.width + 80;
                    pParamsPlus1.height = pParamsPlus1.height + 80;

                    LinearLayout.LayoutParams pParamsMinus1 = (LinearLayout.LayoutParams) img_minus.getLayoutParams();
                    pParamsMinus1.width = pParamsMinus1.width + 80;
                    pParamsMinus1.height = pParamsMinus1.height + 80;
                    break;
                default:
                    break;
            }
        }


        // all views on click listener implemented to perform particular tasks of color picking and setting it
        pViwColor1.setOnClickListener(this);
        // Each id registered here has a matching branch in onClick; a new swatch needs both a
        // registration and a branch.
        pViwColor2.setOnClickListener(this);
        pViwColor3.setOnClickListener(this);
        pViwColor4.setOnClickListener(this);
        pViwColor5.setOnClickListener(this);
        pViwColor6.setOnClickListener(this);
        pViwColor7.setOnClickListener(this);
        pViwColor8.setOnClickListener(this);
        pViwColor9.setOnClickListener(this);
        pViwColor10.setOnClickListener(this);
        pViwColor11.setOnClickListener(this);
        pViwColor12.setOnClickListener(this);
        pViwColor13.setOnClickListener(this);
        pViwColor14.setOnClickListener(this);
        pViwColor15.setOnClickListener(this);
        pViwColor16.setOnClickListener(this);
        pViwColor17.setOnClickListener(this);
        pViwColor18.setOnClickListener(this);
        pViwColor19.setOnClickListener(this);
        pViwColor20.setOnClickListener(this);
        img_plus.setOnClickListener(this);
        img_minus.setOnClickListener(this);

        // Because this separate listener bypasses onClick, a click here causes no redraw of
        // pPdfView.
        ll_plusMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // clicking the plus/minus area turns sketch mode off
                i.iHelper.isSketchMode = false;
            }
        });

        // Clicks on the main container only log and change no state.
        rl_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("colorPickedOnColorPickr", "rl_main");
            }
        });
    }

    /**
     * on tablets the color views are made larger
     * @param pView color view to enlarge
     */
    private void EnlargeColorViewsForTab(View pView) {
        // Sizes are pixel values from the layout params; the view must be a LinearLayout child or
        // the cast throws.
        LinearLayout.LayoutParams pParams = (LinearLayout.LayoutParams) pView.getLayoutParams();
        pParams.width = pParams.width + 16;
        pParams.height = pParams.height + 16;
        pView.setLayoutParams(pParams);
    }

    /**
     * Dispatches by view id: a swatch id reads that swatch's color and applies it, the plus and
     * minus ids change line width, and any other id matches no branch. Whatever matched, pPdfView
     * is invalidated last so the canvas redraws with the new color or width.
     */
    @Override
    public void onClick(View v) {
        ColorDrawable pColor;
        int id = v.getId();
        // Every swatch branch does the same two steps with its own id; the id passed on is the one
        // matched, so the lookup finds this same view.
        if (id == R.id.viw_color1) {
            pColor = getColorFromClickedView(R.id.viw_color1);
            colorPickedOnColorPicker(pColor);
        } else if (id == R.id.viw_color2) {
            pColor = getColorFromClickedView(R.id.viw_color2);
            colorPickedOnColorPicker(pColor);
        } else if (id == R.id.viw_color3) {
            pColor = getColorFromClickedView(R.id.viw_color3);
            colorPickedOnColorPicker(pColor);
        } else if (id == R.id.viw_color4) {
            pColor = getColorFromClickedView(R.id.viw_color4);
            colorPickedOnColorPicker(pColor);
        } else if (id == R.id.viw_color5) {
            pColor = getColorFromClickedView(R.id.viw_color5);
            colorPickedOnColorPicker(pColor);
        } else if (id == R.id.viw_color6) {
            pColor = getColorFromClickedView(R.id.viw_color6);
            colorPickedOnColorPicker(pColor);
        } else if (id == R.id.viw_color7) {
            pColor = getColorFromClickedView(R.id.viw_color7);
            colorPickedOnColorPicker(pColor);
        } else if (id == R.id.viw_color8) {
            pColor = getColorFromClickedView(R.id.viw_color8);
            colorPickedOnColorPicker(pColor);
        } else if (id == R.id.viw_color9) {
            pColor = getColorFromClickedView(R.id.viw_color9);
            colorPickedOnColorPicker(pColor);
        } else if (id == R.id.viw_color10) {
            pColor = getColorFromClickedView(R.id.viw_color10);
            colorPickedOnColorPicker(pColor);
        } else if (id == R.id.viw_color11) {
            pColor = getColorFromClickedView(R.id.viw_color11);
            colorPickedOnColorPicker(pColor);
        } else if (id == R.id.viw_color12) {
            pColor = getColorFromClickedView(R.id.viw_color12);
            colorPickedOnColorPicker(pColor);
        } else if (id == R.id.viw_color13) {
            pColor = getColorFromClickedView(R.id.viw_color13);
            colorPickedOnColorPicker(pColor);
        } else if (id == R.id.viw_color14) {
            pColor = getColorFromClickedView(R.id.viw_color14);
            colorPickedOnColorPicker(pColor);
        } else if (id == R.id.viw_color15) {
            pColor = getColorFromClickedView(R.id.viw_color15);
            colorPickedOnColorPicker(pColor);
        } else if (id == R.id.viw_color16) {
            pColor = getColorFromClickedView(R.id.viw_color16);
            colorPickedOnColorPicker(pColor);
        } else if (id == R.id.viw_color17) {
            pColor = getColorFromClickedView(R.id.viw_color17);
            colorPickedOnColorPicker(pColor);
        } else if (id == R.id.viw_color18) {
            pColor = getColorFromClickedView(R.id.viw_color18);
            colorPickedOnColorPicker(pColor);
        } else if (id == R.id.viw_color19) {
            pColor = getColorFromClickedView(R.id.viw_color19);
            colorPickedOnColorPicker(pColor);
        } else if (id == R.id.viw_color20) {
            pColor = getColorFromClickedView(R.id.viw_color20);
            colorPickedOnColorPicker(pColor);
        } else if (id == R.id.img_lnPlus) {
            plus_clicked();
        } else if (id == R.id.img_lnMinus) {
            minus_clicked();
        }

        // Runs for every click, including ids with no branch; plus_clicked also invalidates on its
        // own, so a plus click invalidates twice.
        i.iHelper.mShowPdfAct.pPdfView.invalidate();
    }

    /**
     * this is called on click of any colour view button, it animates the colour view
     * and returns its background colour drawable
     * @param id of selected view from colour picker relative layout
     * @return colorDrawable
     */
    public ColorDrawable getColorFromClickedView(int id) {
        // The id is looked up again through the activity rather than taken from the clicked view,
        // so the swatch must be in mActivity's layout.
        View pView = mActivity.findViewById(id);
        // The blink runs alongside the read and does not touch the background.
        addAnimationToView(pView);
        // The swatch background must be a plain ColorDrawable; any other drawable type makes this
        // cast throw ClassCastException.
        return (ColorDrawable) pView.getBackground();
    }

    /**
     * According to the current command or the selected object the colour is applied,
     * with reduced alpha for marking and area shapes
     * @param pColor selected colour from color picker
     */
    public void colorPickedOnColorPicker(ColorDrawable pColor) {
        // A second drawable carries the picked color with alpha set to 100 on the 0 to 255 scale;
        // marking and area shapes take this translucent color, everything else the opaque pColor.
        ColorDrawable pMarkShapeColor = new ColorDrawable();
        pMarkShapeColor.setColor(pColor.getColor());
        pMarkShapeColor.setAlpha(100);

        // An active command wins: the color becomes that command's default and is copied onto both
        // i.iHelper.currentPath and i.iHelper.allCurrentPaths. Commands other than the three
        // tested here, such as commandDrawLine, ignore the click.
        if (i.currentCommand != ACEnums.Command.commandNone) {
            if (i.currentCommand == ACEnums.Command.commandDrawShape) {
                i.iSettings.normalShapeColor = pColor.getColor();
                i.iHelper.currentPath.color = i.iSettings.normalShapeColor;
                i.iHelper.allCurrentPaths.color = i.iSettings.normalShapeColor;
                setColorToColorPicker(pColor.getColor());
            } else if (i.currentCommand == ACEnums.Command.commandMarkShape) {
                // Marking stores and shows the translucent color.
                i.iSettings.markShapeColor = pMarkShapeColor.getColor();
                i.iHelper.currentPath.color = i.iSettings.markShapeColor;
                i.iHelper.allCurrentPaths.color = i.iSettings.markShapeColor;
                setColorToColorPicker(pMarkShapeColor.getColor());
            } else if (i.currentCommand == ACEnums.Command.commandDrawArea) {
                // The area default gets the translucent color, while the selected-color swatch is
                // set to the opaque pColor, unlike the marking branch, which shows the translucent
                // one.
                i.iSettings.areaShapeColor = pMarkShapeColor.getColor();
                i.iHelper.currentPath.color = i.iSettings.areaShapeColor;
                i.iHelper.allCurrentPaths.color = i.iSettings.areaShapeColor;
                setColorToColorPicker(pColor.getColor());
            }
        }
        // if command is none then selected object in main class is checked
        else {
            // With no command, the selected object is edited instead; SOT_None or a null selection
            // leaves everything unchanged.
            if (i.iHelper.selectedObjectType != ACEnums.SelectedObjectType.SOT_None) {
                // if selected object is shapeType then selected object is typecasted to path
                if (i.iHelper.selectedObjectType == ACEnums.SelectedObjectType.SOT_Shape) {
                    Log.e("iSelectedObject", i.iHelper.iSelectedObject != null ? "not null" : "null");
                    if (i.iHelper.iSelectedObject != null) {
                        // A shape selection whose object is not an ACPath is ignored.
                        if (i.iHelper.iSelectedObject instanceof ACPath) {
                            ACPath pSelectedPath = i.iHelper.getSelectedObjectAsShape();
                            // Marking and area shapes get the translucent color and every other
                            // shape type the opaque one; a line, for example, takes pColor
                            // unchanged.
                            pSelectedPath.color = (pSelectedPath.shapeType == ACEnums.ShapeType.shapeTypeMarking || pSelectedPath.shapeType == ACEnums.ShapeType.shapeTypeArea ? pMarkShapeColor.getColor() : pColor.getColor());
                            i.iHelper.printLog("pSelectedPath.shapeType", pSelectedPath.shapeType == ACEnums.ShapeType.shapeTypeLine  ? "true" : "false");
                            setColorToColorPicker(pSelectedPath.color);
                            // Lines and rulers also make the color the new default for their type
                            // and for the current paths, so the next one drawn matches; other
                            // shape types change only the selected path.
                            if (pSelectedPath.shapeType == ACEnums.ShapeType.shapeTypeLine || pSelectedPath.shapeType == ACEnums.ShapeType.shapeTypeRuler) {
                                int color = pColor.getColor();
                                if (pSelectedPath.shapeType == ACEnums.ShapeType.shapeTypeLine) {
                                    i.iSettings.lineShapeColor = color;
                                } else {
                                    i.iSettings.rulerShapeColor = color;
                                }
                                i.iHelper.currentPath.color = color;
                                i.iHelper.allCurrentPaths.color = color;
                            }
                        }

                    }
                } // else if selected object is Text then selected object is type casted ot ACTextLayer
                else if (i.iHelper.selectedObjectType == ACEnums.SelectedObjectType.SOT_Text) {
                    Log.e("iSelectedObject 1", i.iHelper.iSelectedObject != null ? "not null" : "null");
                    if (i.iHelper.iSelectedObject != null) {
                        // Text and border both take the opaque color; no translucent variant
                        // applies to text layers.
                        ACTextLayer pTextLayer = i.iHelper.getSelectedObjectAsText();
                        pTextLayer.setTextColor(pColor.getColor());
                        pTextLayer.setBorderColor(pColor.getColor());
                        pTextLayer.color = pColor.getColor();
                        i.iHelper.printLog("selected color1", pTextLayer.color);
                        setColorToColorPicker(pColor.getColor());
                    }
                }
            }
        }
    }

    /**
     * increase line width, on click of plus button on colour picker
     */
    private void plus_clicked() {
        i.iHelper.addAnimationToView(img_plus);
        // With a command active, the step raises that command's default width and copies it into
        // both width fields of allCurrentPaths, with no upper limit; a default of 4 with a step of
        // 2 becomes 6.
        if (i.currentCommand != ACEnums.Command.commandNone) {
            switch (i.currentCommand) {
                case commandDrawShape:
                    i.iSettings.normalShapeWidthDefault = i.iSettings.normalShapeWidthDefault + ACConstants.LINE_WIDTH_CHANGE_VALUE;
                    i.iHelper.allCurrentPaths.lineWidth = i.iSettings.normalShapeWidthDefault;
                    i.iHelper.allCurrentPaths.lineWidthUserDefined = i.iHelper.allCurrentPaths.lineWidth;
                    break;
                case commandMarkShape:
                    i.iSettings.markShapeWidthDefault = i.iSettings.markShapeWidthDefault + ACConstants.LINE_WIDTH_CHANGE_VALUE;
                    i.iHelper.allCurrentPaths.lineWidth = i.iSettings.markShapeWidthDefault;
                    i.iHelper.allCurrentPaths.lineWidthUserDefined = i.iHelper.allCurrentPaths.lineWidth;
                    break;
                case commandDrawLine:
                    i.iSettings.lineShapeWidthDefault = i.iSettings.lineShapeWidthDefault + ACConstants.LINE_WIDTH_CHANGE_VALUE;
                    i.iHelper.allCurrentPaths.lineWidth = i.iSettings.lineShapeWidthDefault;
                    i.iHelper.allCurrentPaths.lineWidthUserDefined = i.iHelper.allCurrentPaths.lineWidth;
                    break;
                case commandDrawArea:
                    i.iSettings.areaShapeWidthDefault = i.iSettings.areaShapeWidthDefault + ACConstants.LINE_WIDTH_CHANGE_VALUE;
                    i.iHelper.allCurrentPaths.lineWidth = i.iSettings.areaShapeWidthDefault;
                    i.iHelper.allCurrentPaths.lineWidthUserDefined = i.iHelper.allCurrentPaths.lineWidth;
                    break;
                default:
                    break;
            }
        } else {
            // Without a command, only a selected ACPath that is not a ruler changes; rulers keep
            // their width.
            if (i.iHelper.selectedObjectType != ACEnums.SelectedObjectType.SOT_None) {
                // if object selected is ShapeType
                if (i.iHelper.selectedObjectType == ACEnums.SelectedObjectType.SOT_Shape) {
                    if (i.iHelper.iSelectedObject != null) {
                        if (i.iHelper.iSelectedObject instanceof ACPath) {
                            ACPath pSelectedPath = i.iHelper.getSelectedObjectAsShape();
                            if (pSelectedPath.shapeType != ACEnums.ShapeType.shapeTypeRuler) {
                                i.iHelper.printLog("plus_clicked", "not shapeTypeRuler");
                                // The new width is built from lineWidthUserDefined, not the
                                // current lineWidth, and both fields end equal; if they differed,
                                // lineWidth jumps to lineWidthUserDefined plus one step.
                                pSelectedPath.lineWidth = pSelectedPath.lineWidthUserDefined + ACConstants.LINE_WIDTH_CHANGE_VALUE;
                                pSelectedPath.lineWidthUserDefined = pSelectedPath.lineWidth;
                            }
                        }
                    }
                }
            }

        }
        // Redraws here; onClick invalidates again after this returns.
        i.iHelper.mShowPdfAct.pPdfView.invalidate();
    }

    /**
     * decrease line width, on click of minus button on colour picker
     */
    private void minus_clicked() {
        // No invalidate here; the redraw comes from onClick after this returns.
        addAnimationToView(img_minus);
        // A decrement is applied only if the result stays above zero, so this button never takes a
        // width to zero or below; with a default of 2 and a step of 2 the result 0 fails the check
        // and nothing changes.
        if (i.currentCommand != ACEnums.Command.commandNone) {
            switch (i.currentCommand) {
                case commandDrawShape:
                    if (i.iSettings.normalShapeWidthDefault - ACConstants.LINE_WIDTH_CHANGE_VALUE > 0) {
                        i.iSettings.normalShapeWidthDefault = i.iSettings.normalShapeWidthDefault - ACConstants.LINE_WIDTH_CHANGE_VALUE;
                        i.iHelper.allCurrentPaths.lineWidth = i.iSettings.normalShapeWidthDefault;
                        i.iHelper.allCurrentPaths.lineWidthUserDefined = i.iHelper.allCurrentPaths.lineWidth;
                    }
                    break;
                case commandMarkShape:
                    if (i.iSettings.markShapeWidthDefault - ACConstants.LINE_WIDTH_CHANGE_VALUE > 0) {
                        i.iSettings.markShapeWidthDefault = i.iSettings.markShapeWidthDefault - ACConstants.LINE_WIDTH_CHANGE_VALUE;
                        i.iHelper.allCurrentPaths.lineWidth = i.iSettings.markShapeWidthDefault;
                        i.iHelper.allCurrentPaths.lineWidthUserDefined = i.iHelper.allCurrentPaths.lineWidth;
                    }
                    break;
                case commandDrawLine:
                    if (i.iSettings.lineShapeWidthDefault - ACConstants.LINE_WIDTH_CHANGE_VALUE > 0) {
                        i.iSettings.lineShapeWidthDefault = i.iSettings.lineShapeWidthDefault - ACConstants.LINE_WIDTH_CHANGE_VALUE;
                        i.iHelper.allCurrentPaths.lineWidth = i.iSettings.lineShapeWidthDefault;
                        i.iHelper.allCurrentPaths.lineWidthUserDefined = i.iHelper.allCurrentPaths.lineWidth;
                    }
                    break;
                case commandDrawArea:
                    if (i.iSettings.areaShapeWidthDefault - ACConstants.LINE_WIDTH_CHANGE_VALUE > 0) {
                        i.iSettings.areaShapeWidthDefault = i.iSettings.areaShapeWidthDefault - ACConstants.LINE_WIDTH_CHANGE_VALUE;
                        i.iHelper.allCurrentPaths.lineWidth = i.iSettings.areaShapeWidthDefault;
                        i.iHelper.allCurrentPaths.lineWidthUserDefined = i.iHelper.allCurrentPaths.lineWidth;
                    }
                    break;

                default:
                    break;
            }
        } else {
            // Unlike plus_clicked, this branch does not test for SOT_Shape; any non-None selection
            // whose object is an ACPath is narrowed.
            if (i.iHelper.selectedObjectType != ACEnums.SelectedObjectType.SOT_None) {
                if (i.iHelper.iSelectedObject != null) {
                    // if selected object is shape Type
                    if (i.iHelper.iSelectedObject instanceof ACPath) {
                        ACPath pSelectedPath = i.iHelper.getSelectedObjectAsShape();
                        if (pSelectedPath.shapeType != ACEnums.ShapeType.shapeTypeRuler) {
                            // Same lower bound for the selected path: lineWidthUserDefined minus
                            // the step must stay above zero, and rulers are skipped as in
                            // plus_clicked.
                            if (pSelectedPath.lineWidthUserDefined - ACConstants.LINE_WIDTH_CHANGE_VALUE > 0) {
                                pSelectedPath.lineWidth = pSelectedPath.lineWidthUserDefined - ACConstants.LINE_WIDTH_CHANGE_VALUE;
                                pSelectedPath.lineWidthUserDefined = pSelectedPath.lineWidth;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * when any view is selected alpha of the view is changed with an animation
     * @param pView view to animate
     */
    private void addAnimationToView(View pView) {
        // Fades from fully opaque to transparent in 100 ms, then one REVERSE repeat plays it back,
        // so the view blinks out and returns over 200 ms and ends visible.
        Animation scale = new AlphaAnimation(1, 0); //to change visibility from visible to invisible
        scale.setDuration(100); //100 ms duration for each animation cycle
        scale.setInterpolator(new LinearInterpolator());
        scale.setRepeatCount(1); //animation repeat count
        scale.setRepeatMode(Animation.REVERSE);
        pView.startAnimation(scale);
    }

    /**
     * any colour selected from colourpicker is placed in position of selected colour rectangle view
     * @param color selected colour
     */
    public void setColorToColorPicker(int color) {
        // Changes only what the swatch shows; callers write the stored settings themselves.
        mViwSelectedColor.setBackgroundColor(color);
    }

    /**
     * Needs colorViews to have run, since viewLineWidth is assigned there.
     */
    public void showViewLineWidth() {
        viewLineWidth.setVisibility(View.VISIBLE);
    }

    public void hideViewLineWidth() {
        // GONE also frees the group's space in the layout, which INVISIBLE would keep.
        viewLineWidth.setVisibility(View.GONE);
    }
}
