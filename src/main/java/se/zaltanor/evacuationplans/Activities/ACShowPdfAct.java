/*
 * Shows a PDF opened from a file path in the intent and lets the user mark it up with freehand and
 * marked shapes, lines, rulers, areas, text, symbols and cameras. The shared state lives in
 * i.iHelper and i.currentCommand: the object dictionary, the selection, the in-progress paths and
 * the active command. Every touch on the overlay view goes to onTouch, which routes it by the
 * current command. Placement commands act on finger up, and sketch commands build path segments
 * that acceptSketching turns into a stored object. With no command, a touch on the selection
 * moves, scales or rotates it, and any other touch falls through to the PDF view, whose taps
 * select through onTap. Paths are painted each frame in onLayerDrawn, while text, symbol and
 * camera layers are child views of the PDF view. Each command method sets a tool and a command,
 * and endCommand resets both.
 */
package se.zaltanor.evacuationplans.Activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.os.Bundle;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.github.barteksc.pdfviewer.listener.OnDrawListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnTapListener;
import com.github.barteksc.pdfviewer.util.FitPolicy;
import com.soldebex.pdf.PDFViewCtrl;
import com.soldebex.pdf.controls.PdfViewCtrlTabHostFragment;
import com.soldebex.pdf.tools.Tool;

import java.io.File;
import java.util.ArrayList;
import java.util.function.DoubleConsumer;

import se.zaltanor.evacuationplans.Adapters.ACExpandableListview;
import se.zaltanor.evacuationplans.Classes.ACArea;
import se.zaltanor.evacuationplans.Classes.ACColorPicker;
import se.zaltanor.evacuationplans.Classes.ACDrawShape;
import se.zaltanor.evacuationplans.Classes.ACHelper;
import se.zaltanor.evacuationplans.Classes.ACLine;
import se.zaltanor.evacuationplans.Classes.ACMarkShape;
import se.zaltanor.evacuationplans.Classes.ACPath;
import se.zaltanor.evacuationplans.Classes.ACPdfView;
import se.zaltanor.evacuationplans.Classes.ACRotationDetectorForImageView;
import se.zaltanor.evacuationplans.Classes.ACRuler;
import se.zaltanor.evacuationplans.Classes.ACText;
import se.zaltanor.evacuationplans.Classes.ACToolBar;
import se.zaltanor.evacuationplans.Classes.ACView;
import se.zaltanor.evacuationplans.Classes.ACButtonManager;
import se.zaltanor.evacuationplans.ClassesForSymbols.ACSymbolInfo;
import se.zaltanor.evacuationplans.Constants.ACEnums;
import se.zaltanor.evacuationplans.Constants.i;
import se.zaltanor.evacuationplans.Layouts.ACCameraLayer;
import se.zaltanor.evacuationplans.Layouts.ACSubSymbolsLayout;
import se.zaltanor.evacuationplans.Layouts.ACSymbolLayer;
import se.zaltanor.evacuationplans.Layouts.ACTextLayer;
import se.zaltanor.evacuationplans.R;

/**
 * Shows the PDF and joins the markup parts: toolbar, button bar, colour picker, lock/delete row,
 * symbol list and the objects drawn or placed on the PDF. Every object lives in the PDF view's own
 * coordinates, the same ones its touches arrive in.
 */
public class ACShowPdfAct extends AppCompatActivity implements View.OnTouchListener, OnDrawListener,
        OnLoadCompleteListener, OnPageChangeListener, OnTapListener, ACRotationDetectorForImageView.OnRotationGestureListener {

    /**
     * Receives the object overlay, the text field and every text, symbol and camera layer as
     * children, so they all share its coordinates.
     */
    public ACPdfView pPdfView;
    /**
     * Last page number reported by onPageChanged.
     */
    public int currentPageNo = 0;
    /**
     * Real length per pixel: a ruler reads its pixel length times this, in mm or in.
     */
    public double userDrawingScale = 1.0;
    /**
     * While true, onTouch sends each finger up to placeAtPoint, which makes a copy;
     * unHighlightSelectedGeometry clears it.
     */
    public boolean isCopyObjectMode = false;
    /**
     * Candidates under the last tap: onTap selects the first of them and highlightNext_click
     * cycles through them.
     */
    public ArrayList<Object> objectsAtSelection = new ArrayList<>();
    public ACSubSymbolsLayout iSubSymbolsLayout;
    public PdfViewCtrlTabHostFragment mPdfViewCtrlTabHostFragment;

    private ACToolBar mToolBar;
    private ACColorPicker mColorPicker;
    private ExpandableListView mSymbolListView;
    /**
     * Edit field laid over a text layer while its text is typed; its editor action ends the entry.
     */
    private EditText mTempTextField;
    /**
     * Set from placing a text layer until finishTextEntry runs; while it is set, a tap ends the
     * entry instead of placing another layer.
     */
    private ACTextLayer mTextLayerInEdit;
    /**
     * Symbol picked from the list, used when placeAtPoint reaches its symbol branch.
     */
    private ACSymbolInfo mSymbolInfoToPlace;
    /**
     * Ruler or line whose end is being dragged; while it is set, finger up finishes the edit
     * instead of adding a segment, and cancelling puts the object back unchanged.
     */
    private ACPath mPathInEdit;
    /**
     * 0 means the first point of mPathInEdit moves; any other value means the second point moves.
     */
    private int mEditPointIndex;
    /**
     * The last point gives the drag delta for each move, the down point gives the tap-versus-move
     * distance, and the edit offset keeps a dragged end at the spot where the finger grabbed it.
     */
    private PointF mLastTouchPoint, mDownTouchPoint, mEditOffset;
    /**
     * The first flag keeps a gesture that started off the selection away from the transform code;
     * the second tells a plain tap, which opens a form, from a drag or pinch.
     */
    private boolean isTouchOnSelection = false, isTouchMoved = false;
    private ScaleGestureDetector mScaleDetector;
    private ACRotationDetectorForImageView mRotationDetector;
    /**
     * One paint shared by every path; drawPath sets its colour, width and style again for each
     * path, so no path's settings leak into the next.
     */
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_acshow_pdf);

        // The shared state is reset so that objects, selection, paths and command from an earlier
        // screen do not carry over.
        i.iHelper.mShowPdfAct = this;
        i.iHelper.setDeviceTypeAndIsValid(getResources().getDisplayMetrics().density);
        i.iHelper.isTablet = ACHelper.checkIsTablet(this);
        i.iHelper.allObjectsDict.clear();
        i.iHelper.iSelectedObject = null;
        i.iHelper.selectedObjectType = ACEnums.SelectedObjectType.SOT_None;
        i.iHelper.currentPath = new ACPath(this);
        i.iHelper.allCurrentPaths = new ACPath(this);
        i.currentCommand = ACEnums.Command.commandNone;

        pPdfView = findViewById(R.id.pdfView);
        // useTool and endCommand reach the tool manager through this tab host, which wraps the PDF
        // view.
        mPdfViewCtrlTabHostFragment = new PdfViewCtrlTabHostFragment(pPdfView);
        mToolBar = new ACToolBar(this);
        i.iHelper.buttonManager = new ACButtonManager(this);
        mColorPicker = new ACColorPicker(this);
        mColorPicker.colorViews();

        i.iHelper.pdfObjectsView = new ACView(this);
        // The overlay fills the PDF view and takes every touch first through onTouch; the children
        // added after it sit above it.
        pPdfView.addView(i.iHelper.pdfObjectsView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        i.iHelper.pdfObjectsView.setOnTouchListener(this);
        iSubSymbolsLayout = new ACSubSymbolsLayout(this, new PointF(0, 0));
        pPdfView.addView(iSubSymbolsLayout);
        // Kept hidden until a selection needs it; unHighlightSelectedGeometry hides it again.
        iSubSymbolsLayout.hide();
        mTempTextField = i.iHelper.createTempTextField(this);
        pPdfView.addView(mTempTextField);
        // The keyboard action key ends the text entry; returning true consumes the action.
        mTempTextField.setOnEditorActionListener((view, actionId, event) -> {
            finishTextEntry();
            return true;
        });

        mSymbolListView = findViewById(R.id.elv_symbols);
        mSymbolListView.setOnChildClickListener((parent, view, groupPosition, childPosition, id) -> {
            // Choosing a symbol hides the list, clears the selection and arms symbol placement, so
            // the next finger up on the overlay places it through placeAtPoint.
            mSymbolInfoToPlace = i.iHelper.symbolAllGroups.getSymbolInfoAtGroupIndex(groupPosition, childPosition);
            mSymbolListView.setVisibility(View.GONE);
            unHighlightSelectedGeometry();
            i.currentCommand = ACEnums.Command.commandSymbolPlacement;
            i.iHelper.buttonManager.showCameraButtons();
            return true;
        });

        mScaleDetector = new ScaleGestureDetector(this, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The factor is the change since the previous scale event, so each call scales the
                // selection a little further rather than setting an absolute size.
                scaleSelectedObject(detector.getScaleFactor());
                return true;
            }
        });
        // Watches the overlay and calls onRotation, but selectedObjectTouch feeds it events only
        // when a symbol or camera is selected.
        mRotationDetector = new ACRotationDetectorForImageView(this, i.iHelper.pdfObjectsView);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        // Size of the area label that drawPath writes on a selected area.
        mPaint.setTextSize(28);

        setHeader();
        // The header comes first, then the load, which returns early when the intent lacks a
        // storage file.
        loadPdf();
    }

    private void setHeader() {
        ((TextView) findViewById(R.id.txt_leftButton)).setText(getString(R.string.settings));
        findViewById(R.id.txt_save).setVisibility(View.GONE);
        String pFilePath = getIntent().getStringExtra("FileUri");
        ((TextView) findViewById(R.id.txt_pdfNameWithTle)).setText(pFilePath == null ? "" : new File(pFilePath).getName());
    }

    /**
     * Opens the file that MainActivity hands on; without one the viewer stays empty.
     */
    private void loadPdf() {
        String pFilePath = getIntent().getStringExtra("FileUri");
        // Both extras are needed; without them no load happens, so loadComplete never runs and no
        // stored objects are set up.
        if (pFilePath == null || !"storage".equals(getIntent().getStringExtra("ViewType")))
            return;

        // With the setting on, FitPolicy.BOTH fits the whole page on screen, otherwise only its
        // width; this activity receives the load, page change, draw and tap callbacks.
        pPdfView.fromFile(new File(pFilePath))
                .enableDoubletap(i.iSettings.isDoubleTapZoom)
                .pageFitPolicy(i.iSettings.isFitDwgWhenZoomedOut ? FitPolicy.BOTH : FitPolicy.WIDTH)
                .onLoad(this)
                .onPageChange(this)
                .onDraw(this)
                .onTap(this)
                .load();
    }

    @Override
    public void loadComplete(int nbPages) {
        // Stored objects are set up only after the PDF has loaded, since they are placed over its
        // pages.
        i.iHelper.initObjectsWithLocalOrServerPdfPlist(this);
    }

    @Override
    public void onPageChanged(int page, int pageCount) {
        currentPageNo = page;
    }

    public void EventFire(View view) {
        // The settings button opens ACSettingsAct, and the symbols button toggles the list,
        // building a fresh adapter each time it opens so the list matches the current
        // symbolAllGroups.
        if (view.getId() == R.id.txt_leftButton) {
            startActivity(new Intent(this, ACSettingsAct.class));
        } else if (view.getId() == R.id.txt_symbols) {
            boolean isShow = mSymbolListView.getVisibility() != View.VISIBLE;
            if (isShow)
                mSymbolListView.setAdapter(new ACExpandableListview(this, i.iHelper.symbolAllGroups));
            mSymbolListView.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    // ***
    // *** Commands
    // ***

    private PDFViewCtrl getPdfViewCtrl(PdfViewCtrlTabHostFragment pTabHost) {
        // The PDFViewCtrl of the current tab, passed to each tool's constructor.
        return pTabHost.getCurrentPdfViewCtrlFragment().getPDFViewCtrl();
    }

    private void useTool(PdfViewCtrlTabHostFragment pTabHost, ACEnums.Command pCommand, Tool pTool) {
        // The selection is dropped first so that it is not still highlighted during the new
        // command; the command is set last.
        unHighlightSelectedGeometry();
        pTabHost.getCurrentPdfViewCtrlFragment().getToolManager().setTool(pTool);
        i.currentCommand = pCommand;
    }

    public void useDrawShape(PdfViewCtrlTabHostFragment pTabHost) {
        // useTool must run before startSketching, because newSketchPath and the button choice read
        // i.currentCommand; the same holds for the four sketch commands below.
        useTool(pTabHost, ACEnums.Command.commandDrawShape, new ACDrawShape(getPdfViewCtrl(pTabHost)));
        startSketching();
    }

    public void useMarkShape(PdfViewCtrlTabHostFragment pTabHost) {
        useTool(pTabHost, ACEnums.Command.commandMarkShape, new ACMarkShape(getPdfViewCtrl(pTabHost)));
        startSketching();
    }

    public void useLine(PdfViewCtrlTabHostFragment pTabHost) {
        useTool(pTabHost, ACEnums.Command.commandDrawLine, new ACLine(getPdfViewCtrl(pTabHost)));
        startSketching();
    }

    public void useRuler(PdfViewCtrlTabHostFragment pTabHost) {
        useTool(pTabHost, ACEnums.Command.commandDrawRuler, new ACRuler(getPdfViewCtrl(pTabHost)));
        startSketching();
    }

    public void useArea(PdfViewCtrlTabHostFragment pTabHost) {
        useTool(pTabHost, ACEnums.Command.commandDrawArea, new ACArea(getPdfViewCtrl(pTabHost)));
        startSketching();
    }

    public void useText(PdfViewCtrlTabHostFragment pTabHost) {
        // Text starts no sketch: the next finger up makes a text layer, and the placement buttons
        // stay shown until the entry ends.
        useTool(pTabHost, ACEnums.Command.commandDrawText, new ACText(getPdfViewCtrl(pTabHost)));
        i.iHelper.buttonManager.showCameraButtons();
    }

    public void useCamera(PdfViewCtrlTabHostFragment pTabHost) {
        // No tool is set; the next finger up places a numbered camera.
        useTool(pTabHost, ACEnums.Command.commandCameraPlacement, null);
        i.iHelper.buttonManager.showCameraButtons();
    }

    /**
     * A new empty path in the colour and width that ACSettings holds for the current command.
     */
    private ACPath newSketchPath() {
        ACPath pPath = new ACPath(this);
        // The shape type comes from the current command; commandDrawShape hits the default branch,
        // so the path keeps ACPath's own colour and width.
        pPath.shapeType = i.iHelper.getCurrentShapeType();
        switch (i.currentCommand) {
            case commandMarkShape:
                pPath.color = i.iSettings.markShapeColor;
                pPath.updateOtherInfoWithLineWidth(i.iSettings.markShapeWidthDefault);
                break;
            case commandDrawLine:
                pPath.color = i.iSettings.lineShapeColor;
                pPath.updateOtherInfoWithLineWidth(i.iSettings.lineShapeWidthDefault);
                break;
            case commandDrawRuler:
                pPath.color = i.iSettings.rulerShapeColor;
                pPath.updateOtherInfoWithLineWidth(i.iSettings.rulerShapeWidthDefault);
                break;
            case commandDrawArea:
                pPath.color = i.iSettings.areaShapeColor;
                pPath.updateOtherInfoWithLineWidth(i.iSettings.areaShapeWidthDefault);
                break;
            default:
                break;
        }
        return pPath;
    }

    public void startSketching() {
        i.iHelper.isSketchMode = true;
        // currentPath holds the segment being drawn, and allCurrentPaths collects the finished
        // segments, with nthSegment as the undo position.
        i.iHelper.currentPath = newSketchPath();
        i.iHelper.allCurrentPaths = newSketchPath();

        ACButtonManager pButtonManager = i.iHelper.buttonManager;
        if (i.currentCommand == ACEnums.Command.commandDrawArea)
            pButtonManager.showAreaButtons();
        else if (i.currentCommand == ACEnums.Command.commandDrawLine || i.currentCommand == ACEnums.Command.commandDrawRuler)
            pButtonManager.showLineAndRulerButtons();
        else
            pButtonManager.showDrawOrMarkLineButtons(View.VISIBLE);

        // Rulers get no colour picker; the other commands start with the sketch's colour.
        if (i.currentCommand != ACEnums.Command.commandDrawRuler)
            showColorPicker(i.iHelper.allCurrentPaths.color);
        pPdfView.invalidate();
    }

    private boolean isTwoPointShape(ACEnums.ShapeType pShapeType) {
        // Lines and rulers are made of one segment with two end points; they snap orthogonally,
        // show end handles, and take no copy or pinch scale.
        return pShapeType == ACEnums.ShapeType.shapeTypeRuler || pShapeType == ACEnums.ShapeType.shapeTypeLine;
    }

    /**
     * The segment just drawn joins the sketch. A line or a ruler has one segment, so it is
     * accepted at once.
     */
    private void endSegment() {
        // While an end is being dragged, finger up finishes that edit and adds no segment.
        if (mPathInEdit != null) {
            finishEditingObject();
            return;
        }
        ACPath pAllPaths = i.iHelper.allCurrentPaths;
        pAllPaths.subPaths.add(i.iHelper.currentPath);
        // The count makes every stored segment visible, including the new one.
        pAllPaths.nthSegment = pAllPaths.subPaths.size();
        // A fresh segment in the same colour and width is ready for the next stroke.
        i.iHelper.currentPath = newSketchPath();

        // A line or ruler is stored as soon as its one segment ends and the default buttons
        // return; other shapes stay open for more segments.
        if (isTwoPointShape(pAllPaths.shapeType)) {
            acceptSketching();
            i.iHelper.buttonManager.showDefaultButtons();
        } else {
            showSketch();
        }
    }

    private void showSketch() {
        ACPath pAllPaths = i.iHelper.allCurrentPaths;
        pAllPaths.showShape();
        // Each change in the shown segments closes the area again and renews its value text.
        if (i.currentCommand == ACEnums.Command.commandDrawArea)
            pAllPaths.updateAreaText(pAllPaths.closeCurrentPathForArea());
    }

    public void btnUndo_click() {
        ACPath pAllPaths = i.iHelper.allCurrentPaths;
        // Segments are never removed here; only the shown count moves between 0 and the stored
        // count. For example, with 3 segments, two undos leave 1 shown and a redo shows 2.
        if (pAllPaths.nthSegment > 0)
            pAllPaths.nthSegment--;
        showSketch();
    }

    public void btnRedo_click() {
        ACPath pAllPaths = i.iHelper.allCurrentPaths;
        if (pAllPaths.nthSegment < pAllPaths.subPaths.size())
            pAllPaths.nthSegment++;
        showSketch();
    }

    /**
     * The shown segments become one object of the command's shape type; a line or a ruler keeps
     * its two points, an area is closed, filled and keeps its size in actualValue.
     */
    public void acceptSketching() {
        ACPath pAllPaths = i.iHelper.allCurrentPaths;
        ACEnums.ShapeType pShapeType = i.iHelper.getCurrentShapeType();
        boolean isTwoPointShape = isTwoPointShape(pShapeType);
        // An object is made only when at least one segment is shown and, for a line or ruler, its
        // segment has a second point; otherwise nothing is stored, but the command still ends.
        if (pAllPaths.nthSegment > 0 && !(isTwoPointShape && pAllPaths.subPaths.get(0).getSecondPoint() == null)) {
            ACPath pPath = new ACPath(this);
            pPath.shapeType = pShapeType;
            pPath.color = pAllPaths.color;
            pPath.updateOtherInfoWithLineWidth(pAllPaths.lineWidth);
            // Only the first nthSegment segments are kept, both in the subpath list and merged
            // into the geometry, so undone segments are dropped.
            for (int index = 0; index < pAllPaths.nthSegment; index++) {
                pPath.subPaths.add(pAllPaths.subPaths.get(index));
                pPath.addPath(pAllPaths.subPaths.get(index));
            }
            if (isTwoPointShape) {
                pPath.addFirstPoint(pPath.subPaths.get(0).getFirstPoint());
                pPath.addNextPoint(pPath.subPaths.get(0).getSecondPoint());
            } else if (pShapeType == ACEnums.ShapeType.shapeTypeArea) {
                pPath.nthSegment = pAllPaths.nthSegment;
                // The value returned on closing is kept as actualValue and labels the area, which
                // is then filled as well as stroked.
                pPath.actualValue = pPath.closeCurrentPathForArea();
                pPath.style = Paint.Style.FILL_AND_STROKE;
                pPath.updateAreaText((float) pPath.actualValue);
            }
            pPath.updateBoundaryRect();
            // The bounding rect is set before storing, since selection and copying read it.
            i.iHelper.allObjectsDict.put(pPath.shapeId, pPath);
        }
        endCommand();
    }

    public void cancelSketching() {
        // An end being dragged was taken out of the dictionary by startEditingObject; it goes back
        // with its old points.
        if (mPathInEdit != null)
            i.iHelper.allObjectsDict.put(mPathInEdit.shapeId, mPathInEdit);
        mPathInEdit = null;
        // A text layer still in entry is finished, so any typed text is kept.
        if (mTextLayerInEdit != null)
            finishTextEntry();
        endCommand();
    }

    private void endCommand() {
        i.currentCommand = ACEnums.Command.commandNone;
        i.iHelper.isSketchMode = false;
        i.iHelper.currentPath = new ACPath(this);
        i.iHelper.allCurrentPaths = new ACPath(this);
        // The tool is cleared and the picker hidden; the redraw drops the sketch, because
        // onLayerDrawn paints it only while a command is on.
        mPdfViewCtrlTabHostFragment.getCurrentPdfViewCtrlFragment().getToolManager().setTool(null);
        hideColorPicker();
        pPdfView.invalidate();
    }

    private void showColorPicker(int pColor) {
        mColorPicker.setColorToColorPicker(pColor);
        findViewById(R.id.rl_main).setVisibility(View.VISIBLE);
    }

    public void hideColorPicker() {
        findViewById(R.id.rl_main).setVisibility(View.GONE);
    }

    // ***
    // *** Touches
    // ***

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Overlay coordinates match the objects' coordinates, so no conversion is done.
        PointF pPoint = new PointF(event.getX(), event.getY());
        if (i.currentCommand == ACEnums.Command.commandDrawText || i.currentCommand == ACEnums.Command.commandSymbolPlacement
                || i.currentCommand == ACEnums.Command.commandCameraPlacement || isCopyObjectMode) {
            // Placement acts only on finger up; down and move are still consumed, so the PDF does
            // not scroll under a placement.
            if (event.getActionMasked() == MotionEvent.ACTION_UP)
                placeAtPoint(pPoint);
            return true;
        }
        // Any remaining command is a sketch or an end edit.
        if (i.currentCommand != ACEnums.Command.commandNone) {
            sketchTouch(event, pPoint);
            return true;
        }
        // With no command, a false result lets the PDF view scroll, zoom and report taps.
        return selectedObjectTouch(event, pPoint);
    }

    private void sketchTouch(MotionEvent event, PointF pPoint) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Finger down starts a segment, and each move updates its end point.
                i.iHelper.currentPath.setPathStartPoint(pPoint);
                break;
            case MotionEvent.ACTION_MOVE:
                if (mPathInEdit != null)
                    pPoint = new PointF(pPoint.x + mEditOffset.x, pPoint.y + mEditOffset.y);
                if (isTwoPointShape(i.iHelper.currentPath.shapeType))
                    pPoint = i.iHelper.currentPath.getOrthoPointFrom(i.iHelper.currentPath.getFirstPoint(), pPoint);
                i.iHelper.currentPath.updateShapePathPoint(pPoint);
                break;
            case MotionEvent.ACTION_UP:
                endSegment();
                break;
            default:
                break;
        }
        // Redrawn on every event so the sketch follows the finger.
        pPdfView.invalidate();
    }

    /**
     * With no command on, a touch on the selected object drags, pinches or turns it; a touch on a
     * selected ruler's or line's handle moves that end. Any other touch goes on to the PDF view,
     * which scrolls and zooms and reports taps to onTap.
     */
    private boolean selectedObjectTouch(MotionEvent event, PointF pPoint) {
        Object pObject = i.iHelper.iSelectedObject;
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Cleared on each down so that a gesture that started elsewhere cannot drive the
            // selection.
            isTouchOnSelection = false;
            if (pObject == null)
                return false;
            ACPath pPath = i.iHelper.getSelectedObjectAsShape();
            // Handles are tested before the body, so a touch on an end of an unlocked line or
            // ruler edits that end instead of moving the whole shape.
            if (pPath != null && !pPath.isLocked && isTwoPointShape(pPath.shapeType) && pPath.isEditObject(pPoint)) {
                startEditingObject(pPath, pPoint);
                return true;
            }
            if (!i.iHelper.isPointAtSelectedObject(pPoint))
                return false;
            isTouchOnSelection = true;
            isTouchMoved = false;
            mDownTouchPoint = pPoint;
            mLastTouchPoint = pPoint;
        }
        if (!isTouchOnSelection)
            return false;

        // The scale detector sees every event of the gesture, and the rotation detector only when
        // the selection is a symbol or a camera.
        mScaleDetector.onTouchEvent(event);
        if (pObject instanceof ACSymbolLayer || pObject instanceof ACCameraLayer)
            mRotationDetector.onTouchEvent(event);
        // Once a second finger appears, or the finger gets 10 px or more from the down point, the
        // gesture counts as moved for the rest of its events.
        isTouchMoved = isTouchMoved || event.getPointerCount() > 1 || i.iHelper.getDistance(mDownTouchPoint, pPoint) >= 10;
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && event.getPointerCount() == 1 && !isLocked(pObject)) {
            // The object moves by the step since the last event; a locked object does not move,
            // but its touch is still consumed.
            moveSelectedObject(pPoint.x - mLastTouchPoint.x, pPoint.y - mLastTouchPoint.y);
            mLastTouchPoint = pPoint;
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            isTouchOnSelection = false;
            // A tap that never moved opens the symbol form for a symbol, or the camera screen for
            // a camera.
            if (!isTouchMoved && pObject instanceof ACSymbolLayer)
                startActivity(new Intent(this, ACSymbolFormAct.class));
            else if (!isTouchMoved && pObject instanceof ACCameraLayer)
                startActivity(new Intent(this, ACCameraAct.class));
        }
        return true;
    }

    public boolean isLocked(Object pObject) {
        // Null and any other type count as unlocked.
        if (pObject instanceof ACPath)
            return ((ACPath) pObject).isLocked;
        if (pObject instanceof ACTextLayer)
            return ((ACTextLayer) pObject).isLocked;
        if (pObject instanceof ACCameraLayer)
            return ((ACCameraLayer) pObject).isLocked;
        return pObject instanceof ACSymbolLayer && ((ACSymbolLayer) pObject).isLocked;
    }

    private void moveSelectedObject(float xDifference, float yDifference) {
        Object pObject = i.iHelper.iSelectedObject;
        if (pObject instanceof ACPath) {
            ACPath pPath = (ACPath) pObject;
            // Lines and rulers move both end points; other shapes take an offset.
            if (isTwoPointShape(pPath.shapeType))
                pPath.translateFirst2PointsForLineAndRuler(xDifference, yDifference);
            else
                pPath.addOffsetValue(xDifference, yDifference);
            pPath.updateBoundaryRect();
            pPath.highlight();
        } else if (pObject instanceof ACTextLayer) {
            ACTextLayer pTextLayer = (ACTextLayer) pObject;
            // moveTo takes the point under the finger: half the width right and 0.9 of the height
            // down from the top left corner.
            pTextLayer.moveTo(new PointF(pTextLayer.position.x + xDifference + pTextLayer.getWidth() / 2,
                    pTextLayer.position.y + yDifference + pTextLayer.getHeight() * 0.9f));
        } else if (pObject instanceof ACSymbolLayer) {
            ACSymbolLayer pSymbolLayer = (ACSymbolLayer) pObject;
            // The position is updated first, and moveTo then places the layer there.
            pSymbolLayer.position = new PointF(pSymbolLayer.position.x + xDifference, pSymbolLayer.position.y + yDifference);
            pSymbolLayer.moveTo(pSymbolLayer.position);
            pSymbolLayer.highlight();
        } else if (pObject instanceof ACCameraLayer) {
            ACCameraLayer pCameraLayer = (ACCameraLayer) pObject;
            pCameraLayer.position = new PointF(pCameraLayer.position.x + xDifference, pCameraLayer.position.y + yDifference);
            pCameraLayer.moveTo(pCameraLayer.position);
            pCameraLayer.highlight();
        }
    }

    private void scaleSelectedObject(float pScale) {
        Object pObject = i.iHelper.iSelectedObject;
        // Locked objects ignore pinches; lines, rulers and cameras have no branch, so they are
        // never scaled here.
        if (isLocked(pObject))
            return;
        if (pObject instanceof ACPath && !isTwoPointShape(((ACPath) pObject).shapeType)) {
            ACPath pPath = (ACPath) pObject;
            pPath.updateScaleFactor(pScale, true);
            pPath.updateBoundaryRect();
            pPath.highlight();
        } else if (pObject instanceof ACTextLayer) {
            ((ACTextLayer) pObject).updateScaleFactor(pScale, true);
            ((ACTextLayer) pObject).moveSubSymbols();
        } else if (pObject instanceof ACSymbolLayer) {
            ((ACSymbolLayer) pObject).updateScaleFactor(pScale, true);
        }
    }

    @Override
    public void onRotation(ACRotationDetectorForImageView rotationDetector) {
        // Each of the two types takes the angle only when it is unlocked.
        ACSymbolLayer pSymbolLayer = i.iHelper.getSelectedObjectAsSymbol();
        if (pSymbolLayer != null && !pSymbolLayer.isLocked)
            pSymbolLayer.updateSymbolRotation(rotationDetector.getAngle());
        ACCameraLayer pCameraLayer = i.iHelper.getSelectedObjectAsCamera();
        if (pCameraLayer != null && !pCameraLayer.isLocked)
            pCameraLayer.getImageViewAndSetRotation(rotationDetector.getAngle());
    }

    /**
     * The tapped handle's end moves with the finger in a ruler or line sketch from the other end;
     * the object leaves allObjectsDict until the finger lifts.
     */
    private void startEditingObject(ACPath pPath, PointF pPoint) {
        mPathInEdit = pPath;
        // Setting a command makes onTouch send the rest of this gesture to sketchTouch and makes
        // onLayerDrawn paint the segment.
        i.currentCommand = pPath.shapeType == ACEnums.ShapeType.shapeTypeRuler ? ACEnums.Command.commandDrawRuler : ACEnums.Command.commandDrawLine;
        mEditPointIndex = pPath.startEditingObjectFromTappedLocation(pPoint);
        // The object is taken out so it is not drawn twice while its segment is being dragged.
        i.iHelper.allObjectsDict.remove(pPath.shapeId);
        PointF pMovedPoint = mEditPointIndex == 0 ? pPath.getFirstPoint() : pPath.getSecondPoint();
        mEditOffset = new PointF(pMovedPoint.x - pPoint.x, pMovedPoint.y - pPoint.y);
        // The segment runs from the fixed end to the moving end and is drawn at once at the end's
        // current place.
        i.iHelper.currentPath.setPathStartPoint(mEditPointIndex == 0 ? pPath.getSecondPoint() : pPath.getFirstPoint());
        i.iHelper.currentPath.updateShapePathPoint(pMovedPoint);
    }

    private void finishEditingObject() {
        ACPath pPath = mPathInEdit;
        PointF pFixedPoint = i.iHelper.currentPath.getFirstPoint();
        PointF pMovedPoint = i.iHelper.currentPath.getSecondPoint();
        // The points are stored in their old order, so the first point stays first whichever end
        // moved.
        pPath.addFirstPoint(mEditPointIndex == 0 ? pMovedPoint : pFixedPoint);
        pPath.addNextPoint(mEditPointIndex == 0 ? pFixedPoint : pMovedPoint);
        pPath.updateBoundaryRect();
        i.iHelper.allObjectsDict.put(pPath.shapeId, pPath);
        mPathInEdit = null;
        endCommand();
        // The selection is unchanged by endCommand, so it is highlighted again with its new
        // handles.
        highlightSelectedGeometry();
    }

    private void placeAtPoint(PointF pPoint) {
        // Order matters: copy mode comes first, then a pending text entry, whose tap ends it; only
        // after those does the command decide, and the last branch covers symbol placement.
        if (isCopyObjectMode) {
            copySelectedObject(pPoint);
        } else if (mTextLayerInEdit != null) {
            finishTextEntry();
        } else if (i.currentCommand == ACEnums.Command.commandDrawText) {
            // The layer is stored with a placeholder, and the command stays on until
            // finishTextEntry runs.
            ACTextLayer pTextLayer = new ACTextLayer(this, pPoint, "<enter text>");
            pPdfView.addView(pTextLayer);
            i.iHelper.allObjectsDict.put(pTextLayer.textId, pTextLayer);
            mTextLayerInEdit = pTextLayer;
            i.iHelper.showTempTextField(pTextLayer, mTempTextField);
            mTempTextField.bringToFront();
            mTempTextField.requestFocus();
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(mTempTextField, 0);
        } else if (i.currentCommand == ACEnums.Command.commandCameraPlacement) {
            ACCameraLayer pCameraLayer = new ACCameraLayer(this);
            // The post-increment gives each new camera the next number; symbols number the same
            // way below.
            pCameraLayer.initWithPosition(pPoint, i.iHelper.cameraNumber++);
            pPdfView.addView(pCameraLayer);
            i.iHelper.allObjectsDict.put(pCameraLayer.cameraId, pCameraLayer);
            endCommand();
            i.iHelper.buttonManager.showDefaultButtons();
        } else {
            ACSymbolLayer pSymbolLayer = new ACSymbolLayer(this);
            pSymbolLayer.initWithPosition(pPoint, i.iHelper.symbolNumber++, mSymbolInfoToPlace);
            pPdfView.addView(pSymbolLayer);
            i.iHelper.allObjectsDict.put(pSymbolLayer.symbolId, pSymbolLayer);
            endCommand();
            i.iHelper.buttonManager.showDefaultButtons();
        }
    }

    /**
     * The typed text becomes the layer's text; an empty entry keeps the placeholder.
     */
    private void finishTextEntry() {
        ACTextLayer pTextLayer = mTextLayerInEdit;
        // Trimmed, so an entry of only spaces counts as empty.
        String pText = mTempTextField.getText().toString().trim();
        if (!pText.isEmpty()) {
            // The layer is removed under its current id and stored again under the id it has after
            // initWithPosition.
            i.iHelper.allObjectsDict.remove(pTextLayer.textId);
            pTextLayer.initWithPosition(pTextLayer.position, pText, pTextLayer.color);
            i.iHelper.allObjectsDict.put(pTextLayer.textId, pTextLayer);
        }
        i.iHelper.hideKeyboard(this);
        mTempTextField.setVisibility(View.GONE);
        mTextLayerInEdit = null;
        // Text entry ends the command and returns the default buttons, whichever way it was
        // reached.
        endCommand();
        i.iHelper.buttonManager.showDefaultButtons();
    }

    /**
     * The copy is centred on the tap; copy mode and the selection end.
     */
    private void copySelectedObject(PointF pPoint) {
        Object pObject = i.iHelper.iSelectedObject;
        if (pObject instanceof ACPath) {
            ACPath pPathCloned = ((ACPath) pObject).cloned();
            // The offset moves the copy's rect centre onto the tap. For example, a centre at
            // (50,80) and a tap at (200,100) give an offset of (150,20).
            pPathCloned.addOffsetValue(pPoint.x - pPathCloned.rect.centerX(), pPoint.y - pPathCloned.rect.centerY());
            pPathCloned.updateBoundaryRect();
            i.iHelper.allObjectsDict.put(pPathCloned.shapeId, pPathCloned);
        } else if (pObject instanceof ACTextLayer) {
            ACTextLayer pTextLayerCloned = ((ACTextLayer) pObject).clonedObject();
            // Layers are added to the PDF view before moveTo places them.
            pPdfView.addView(pTextLayerCloned);
            pTextLayerCloned.moveTo(pPoint);
            i.iHelper.allObjectsDict.put(pTextLayerCloned.textId, pTextLayerCloned);
        } else if (pObject instanceof ACSymbolLayer) {
            ACSymbolLayer pSymbolLayerCloned = ((ACSymbolLayer) pObject).clonedObject();
            pPdfView.addView(pSymbolLayerCloned);
            pSymbolLayerCloned.position = pPoint;
            pSymbolLayerCloned.moveTo(pPoint);
            i.iHelper.allObjectsDict.put(pSymbolLayerCloned.symbolId, pSymbolLayerCloned);
        } else if (pObject instanceof ACCameraLayer) {
            ACCameraLayer pCameraLayerCloned = ((ACCameraLayer) pObject).clonedObject();
            pPdfView.addView(pCameraLayerCloned);
            pCameraLayerCloned.position = pPoint;
            pCameraLayerCloned.moveTo(pPoint);
            i.iHelper.allObjectsDict.put(pCameraLayerCloned.cameraId, pCameraLayerCloned);
        }
        i.iHelper.buttonManager.txtCopy.setTextColor(getResources().getColor(R.color.black));
        // This also ends copy mode and clears the selection.
        unHighlightSelectedGeometry();
    }

    /**
     * A tap that reaches the PDF view selects the first object under it, or else clears the
     * selection and shows or hides the toolbar.
     */
    @Override
    public boolean onTap(MotionEvent event) {
        // The selection is cleared first, so a tap on an empty part of the page both deselects and
        // toggles the toolbar.
        unHighlightSelectedGeometry();
        if (i.iHelper.pdfObjectsView.isTouchPointInside(event)) {
            i.iHelper.iSelectedObject = objectsAtSelection.get(0);
            highlightSelectedGeometry();
        } else {
            mToolBar.showHideToolbar();
        }
        return true;
    }

    // ***
    // *** Selection
    // ***

    public void highlightSelectedGeometry() {
        Object pObject = i.iHelper.iSelectedObject;
        ACButtonManager pButtonManager = i.iHelper.buttonManager;
        boolean isArea = false;
        if (pObject instanceof ACPath) {
            ACPath pPath = (ACPath) pObject;
            // The type and button flags are set before showSelectedShapeButtons reads them; copy
            // is hidden for lines and rulers, set scale and change value appear for rulers only,
            // and ortho for lines only.
            i.iHelper.selectedObjectType = ACEnums.SelectedObjectType.SOT_Shape;
            isArea = pPath.shapeType == ACEnums.ShapeType.shapeTypeArea;
            pButtonManager.isShowCopy = !isTwoPointShape(pPath.shapeType);
            pButtonManager.isShowSetScale = pPath.shapeType == ACEnums.ShapeType.shapeTypeRuler;
            pButtonManager.isShowChangeValue = pButtonManager.isShowSetScale;
            pButtonManager.isShowOrthoOnOff = pPath.shapeType == ACEnums.ShapeType.shapeTypeLine;
            pPath.highlight();
            if (isArea)
                pPath.updateAreaText((float) pPath.actualValue);
            // Only paths and text get the colour picker, in their current colour.
            showColorPicker(pPath.color);
        } else if (pObject instanceof ACTextLayer) {
            i.iHelper.selectedObjectType = ACEnums.SelectedObjectType.SOT_Text;
            pButtonManager.isShowCopy = true;
            ((ACTextLayer) pObject).highlight();
            showColorPicker(((ACTextLayer) pObject).getCurrentTextColor());
        } else if (pObject instanceof ACSymbolLayer) {
            i.iHelper.selectedObjectType = ACEnums.SelectedObjectType.SOT_Symbol;
            pButtonManager.isShowCopy = true;
            ((ACSymbolLayer) pObject).highlight();
        } else if (pObject instanceof ACCameraLayer) {
            i.iHelper.selectedObjectType = ACEnums.SelectedObjectType.SOT_Camera;
            pButtonManager.isShowCopy = true;
            ((ACCameraLayer) pObject).highlight();
        }
        // Brought to the front so it sits above the layer just highlighted.
        iSubSymbolsLayout.bringToFront();
        pButtonManager.showSelectedShapeButtons();
        // The area toggle is shown after the button set, so the set cannot hide it again.
        if (isArea)
            pButtonManager.txtShowHideArea.setVisibility(View.VISIBLE);
        pPdfView.invalidate();
    }

    public void unHighlightSelectedGeometry() {
        Object pObject = i.iHelper.iSelectedObject;
        if (pObject instanceof ACPath)
            ((ACPath) pObject).unhighlight();
        else if (pObject instanceof ACTextLayer)
            ((ACTextLayer) pObject).unhighlight();
        else if (pObject instanceof ACSymbolLayer)
            ((ACSymbolLayer) pObject).unhighlight();
        else if (pObject instanceof ACCameraLayer)
            ((ACCameraLayer) pObject).unhighlight();
        // Dropping the selection also hides the sub-symbols, ends copy mode, hides the picker and
        // returns the default buttons.
        iSubSymbolsLayout.hide();
        i.iHelper.iSelectedObject = null;
        i.iHelper.selectedObjectType = ACEnums.SelectedObjectType.SOT_None;
        isCopyObjectMode = false;
        hideColorPicker();
        i.iHelper.buttonManager.showDefaultButtons();
        pPdfView.invalidate();
    }

    public void highlightNext_click() {
        if (objectsAtSelection.isEmpty())
            return;
        // A selection that is not in the list gives -1, so the first entry is chosen; from the
        // last of 3 entries, (2+1)%3 wraps to 0.
        int index = objectsAtSelection.indexOf(i.iHelper.iSelectedObject);
        Object pNextObject = objectsAtSelection.get((index + 1) % objectsAtSelection.size());
        unHighlightSelectedGeometry();
        i.iHelper.iSelectedObject = pNextObject;
        highlightSelectedGeometry();
    }

    /**
     * Called when the settings screen closes: the lock and delete settings reach the row of the
     * selected object.
     */
    public void updateAllEntitiesShowHide() {
        // Highlighting again rebuilds the button row with the current settings.
        if (i.iHelper.iSelectedObject != null)
            highlightSelectedGeometry();
    }

    /**
     * Ruler texts are made as they are drawn, so a redraw shows them in the new units or scale;
     * the selected area's value is made again.
     */
    public void updateAllRulersLengthsAndAreas(boolean isRedraw) {
        ACPath pPath = i.iHelper.getSelectedObjectAsShape();
        // Only the selected area's text is renewed here; rulers update on the redraw.
        if (pPath != null && pPath.shapeType == ACEnums.ShapeType.shapeTypeArea)
            pPath.updateAreaText((float) pPath.actualValue);
        if (isRedraw)
            pPdfView.invalidate();
    }

    /**
     * Asks for the selected ruler's real length, in the current units, and sets the drawing scale
     * so that the ruler, measured in whole pixels, reads it.
     */
    public void btnSetScaleClick() {
        final ACPath pRuler = i.iHelper.getSelectedObjectAsShape();
        if (pRuler == null || pRuler.shapeType != ACEnums.ShapeType.shapeTypeRuler)
            return;
        askForLength(getString(R.string.setScale), lengthInMm -> {
            // Scale is millimetres per unit of actualValue. For example, 5000 mm typed for a ruler
            // whose actualValue is 250 gives 20.
            userDrawingScale = lengthInMm / pRuler.actualValue;
            updateAllRulersLengthsAndAreas(true);
        });
    }

    public void btnChangeValueClick() {
        final ACPath pRuler = i.iHelper.getSelectedObjectAsShape();
        if (pRuler == null || pRuler.shapeType != ACEnums.ShapeType.shapeTypeRuler)
            return;
        askForLength(getString(R.string.changeValue), lengthInMm -> {
            // The length is rounded to whole millimetres and stored as the ruler's user-defined
            // length, which drawPath then passes to the ruler drawing.
            pRuler.updateUserDefinedLength(Math.round(lengthInMm));
            pPdfView.invalidate();
        });
    }

    /**
     * The typed length, in the current units, reaches the listener in millimetres.
     */
    private void askForLength(String pTitle, DoubleConsumer pListener) {
        final EditText pEditText = new EditText(this);
        pEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
        pEditText.setHint(getString(R.string.enterLength));
        new AlertDialog.Builder(this)
                .setTitle(pTitle)
                .setView(pEditText)
                .setPositiveButton(getString(R.string.ok), (dialog, which) -> {
                    String pValue = pEditText.getText().toString();
                    // Metric input is already in millimetres; otherwise the typed number is
                    // divided by mmToInchesMultiplyValue.
                    double unitsPerMm = i.iSettings.isMetric ? 1 : i.iHelper.mmToInchesMultiplyValue;
                    // Input that is not a whole number is dropped, and the listener is not called.
                    if (i.iHelper.isIntegerValueString(pValue))
                        pListener.accept(Long.parseLong(pValue.trim()) / unitsPerMm);
                })
                .setNegativeButton(getString(R.string.back), null)
                .show();
    }

    public void alertWithTwoButtons() {
        // The listener passed here uploads the current drawing's plist.
        i.iHelper.showAlertWithTwoButtons(this, i.iHelper.appTitle, getString(R.string.exportQuestion), "No", "Yes",
                (dialog, which) -> i.iDataTransfer.uploadCurrentDrawingPlist());
    }

    // ***
    // *** Drawing
    // ***

    /**
     * PDFView draws this layer moved to the shown page; moving back puts it in the view's own
     * coordinates, where the objects are.
     */
    @Override
    public void onLayerDrawn(Canvas canvas, float pageWidth, float pageHeight, int displayedPage) {
        float pageOffset = 0;
        // Adds the zoomed height plus spacing of every page before the shown one. For example,
        // pages 800 high with 10 spacing at zoom 1.5 give 2430 for page 2.
        for (int index = 0; index < displayedPage; index++)
            pageOffset += pPdfView.toCurrentScale(pPdfView.getPageSize(index).getHeight() + pPdfView.getSpacingPx());
        canvas.save();
        canvas.translate(-pPdfView.getCurrentXOffset(), -pPdfView.getCurrentYOffset() - pageOffset);
        // Only paths are painted here, because the other objects are child views; the selected
        // path gets its highlight.
        for (Object pObject : i.iHelper.allObjectsDict.values()) {
            if (pObject instanceof ACPath)
                drawPath(canvas, (ACPath) pObject, pObject == i.iHelper.iSelectedObject);
        }
        // The in-progress sketch is painted only during a command, with the current segment on
        // top.
        if (i.currentCommand != ACEnums.Command.commandNone) {
            drawPath(canvas, i.iHelper.allCurrentPaths, false);
            drawPath(canvas, i.iHelper.currentPath, false);
        }
        canvas.restore();
    }

    private void drawPath(Canvas canvas, ACPath pPath, boolean isSelected) {
        mPaint.setColor(pPath.color);
        mPaint.setStrokeWidth(pPath.lineWidth);
        mPaint.setStyle(pPath.style);
        if (pPath.shapeType == ACEnums.ShapeType.shapeTypeRuler)
            pPath.drawRulerWithTextAndPrepLines(canvas, mPaint, pPath.isUserDefinedLength);
        else
            canvas.drawPath(pPath, mPaint);

        // A selected line or ruler shows its end circles, which are the handles that
        // selectedObjectTouch tests.
        if (isSelected && isTwoPointShape(pPath.shapeType))
            pPath.drawFilledCircles(canvas);
        if (isSelected && pPath.shapeType == ACEnums.ShapeType.shapeTypeArea && i.iHelper.isShowAreaClick) {
            // The area label is drawn in black at the rect's left edge and vertical centre.
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(Color.BLACK);
            canvas.drawText(i.iHelper.area, pPath.rect.left, pPath.rect.centerY(), mPaint);
        }
    }
}
