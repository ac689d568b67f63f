/*
 * Tests the viewer's drawing tools by pressing toolbar buttons, stroking the PDF view and
 * answering dialogs. It checks freehand, mark, line, ruler and area shapes, including undo and
 * redo, and the ortho, linear and continue modes. It also checks the colour and line-width
 * pickers, ruler scale and value entry in metric and imperial units, the zoom reset and the
 * toolbar's auto-hide. Each test resets the app and opens a fresh viewer. Finished shapes are
 * found in i.iHelper's object dictionary by shape type, and the shape still being drawn is read
 * from allCurrentPaths.
 */
package se.zaltanor.evacuationplans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static se.zaltanor.evacuationplans.AppTestSupport.stroke;

import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.time.Duration;

import se.zaltanor.evacuationplans.Activities.ACShowPdfAct;
import se.zaltanor.evacuationplans.Classes.ACArea;
import se.zaltanor.evacuationplans.Classes.ACDrawShape;
import se.zaltanor.evacuationplans.Classes.ACLine;
import se.zaltanor.evacuationplans.Classes.ACMarkShape;
import se.zaltanor.evacuationplans.Classes.ACPath;
import se.zaltanor.evacuationplans.Classes.ACRuler;
import se.zaltanor.evacuationplans.Constants.ACEnums;
import se.zaltanor.evacuationplans.Constants.i;
import se.zaltanor.evacuationplans.Layouts.ACColorbar;
import stubs.host.StartApp;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewerSketchTest {

    private ACShowPdfAct viewer;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.resetApp();
        viewer = AppTestSupport.openViewer();
    }

    private void click(int id) {
        viewer.findViewById(id).performClick();
    }

    /**
     * Returns the first path of that type met while iterating the dictionary, or null if there is
     * none.
     */
    private ACPath objectOfType(ACEnums.ShapeType type) {
        for (Object object : i.iHelper.allObjectsDict.values())
            if (object instanceof ACPath && ((ACPath) object).shapeType == type)
                return (ACPath) object;
        return null;
    }

    /** A ruler reads the length it was last drawn with, so the screen is drawn first. */
    private String rulerLength(ACPath ruler) {
        StartApp.drawScreen(viewer);
        return ruler.getRulerLengthAsString();
    }

    private void enterInDialog(String text) {
        // Fills the latest dialog's text field and confirms it, then idles the looper so the
        // entered value is applied.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) shadowOf(dialog).getView()).setText(text);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void shapeRulerAndAreaAreDrawnMeasuredAndScaled() throws Exception {
        click(R.id.imgDraw);
        stroke(viewer.pPdfView, 150, 700, 200, 760, 250, 800);
        stroke(viewer.pPdfView, 250, 800, 300, 750, 370, 710);
        // Undo removes the second segment, leaving one, and redo brings it back, so the freehand
        // shape ends with two sub-paths.
        click(R.id.txt_undo);
        assertEquals(1, i.iHelper.allCurrentPaths.nthSegment);
        click(R.id.txt_redo);
        click(R.id.txt_ok);
        click(R.id.imgRuler);
        stroke(viewer.pPdfView, 100, 500, 250, 500, 400.5f, 500);
        click(R.id.imgArea);
        // The three strokes outline a 250 by 200 px rectangle, so the area's value is 250 × 200 =
        // 50000.
        stroke(viewer.pPdfView, 450, 450, 700, 450);
        stroke(viewer.pPdfView, 700, 450, 700, 650);
        stroke(viewer.pPdfView, 700, 650, 450, 650);
        click(R.id.txt_ok);

        assertEquals(3, i.iHelper.allObjectsDict.size());
        assertEquals(2, objectOfType(ACEnums.ShapeType.shapeTypeNormal).subPaths.size());
        ACPath ruler = objectOfType(ACEnums.ShapeType.shapeTypeRuler);
        ACPath area = objectOfType(ACEnums.ShapeType.shapeTypeArea);
        assertEquals(50000, area.actualValue, 1);
        assertEquals("300.0", rulerLength(ruler));

        StartApp.tap(viewer.pPdfView, 250, 500);
        assertEquals(ruler, i.iHelper.iSelectedObject);
        click(R.id.txt_setScale);
        // Entering a scale of 2500 makes the selected ruler read 2500.0 from then on.
        enterInDialog("2500");
        assertEquals("2500.0", rulerLength(ruler));

        StartApp.tap(viewer.pPdfView, 600, 550);
        assertEquals(area, i.iHelper.iSelectedObject);
        assertEquals("3.5 m²", i.iHelper.area);
        // Switching to imperial units takes effect only after the forced update, which rewrites
        // both the area text and the ruler lengths.
        i.iSettings.isMetric = false;
        viewer.updateAllRulersLengthsAndAreas(true);
        assertEquals("37.4 ft²", i.iHelper.area);
        assertEquals("100.0", rulerLength(ruler));
        StartApp.savePng(viewer, new File("target/screens/ViewerSketchTest.png"));
    }

    @Test
    public void eachToolbarImageStartsItsCommandWithItsTool() {
        int[] images = {R.id.imgDraw, R.id.imgMark, R.id.imgLine, R.id.imgRuler, R.id.imgArea};
        ACEnums.Command[] commands = {ACEnums.Command.commandDrawShape, ACEnums.Command.commandMarkShape,
                ACEnums.Command.commandDrawLine, ACEnums.Command.commandDrawRuler, ACEnums.Command.commandDrawArea};
        Class<?>[] tools = {ACDrawShape.class, ACMarkShape.class, ACLine.class, ACRuler.class, ACArea.class};
        int[] colors = {i.iSettings.normalShapeColor, i.iSettings.markShapeColor, i.iSettings.lineShapeColor,
                i.iSettings.rulerShapeColor, i.iSettings.areaShapeColor};
        for (int index = 0; index < images.length; index++) {
            click(images[index]);
            assertEquals(commands[index], i.currentCommand);
            assertTrue(tools[index].isInstance(viewer.mPdfViewCtrlTabHostFragment.getCurrentPdfViewCtrlFragment().getToolManager().getTool()));
            assertEquals(colors[index], i.iHelper.allCurrentPaths.color);
            // The line and ruler, at indices 2 and 3, finish from their two points and so hide OK.
            boolean isTwoPointShape = index == 2 || index == 3;
            assertEquals(isTwoPointShape ? View.GONE : View.VISIBLE, viewer.findViewById(R.id.txt_ok).getVisibility());
            assertEquals(View.VISIBLE, viewer.findViewById(R.id.txt_orthonOnOff).getVisibility());
            // The colour panel is shown for every tool except the ruler.
            assertEquals(images[index] == R.id.imgRuler ? View.GONE : View.VISIBLE, viewer.findViewById(R.id.rl_main).getVisibility());
        }
        // Reject cancels the current command, and switching between tools created no objects.
        click(R.id.txt_reject);
        assertEquals(ACEnums.Command.commandNone, i.currentCommand);
        assertTrue(i.iHelper.allObjectsDict.isEmpty());
    }

    @Test
    public void markShapeAndLineBecomeObjectsOfTheirType() {
        click(R.id.imgMark);
        stroke(viewer.pPdfView, 100, 100, 150, 120, 200, 160);
        click(R.id.txt_ok);
        click(R.id.imgLine);
        // A line is finished by its stroke alone, with no OK, so the command returns to none right
        // away.
        stroke(viewer.pPdfView, 100, 400, 300, 420);

        assertEquals(i.iSettings.markShapeColor, objectOfType(ACEnums.ShapeType.shapeTypeMarking).color);
        ACPath line = objectOfType(ACEnums.ShapeType.shapeTypeLine);
        assertEquals(new PointF(300, 420), line.getSecondPoint());
        assertEquals(ACEnums.Command.commandNone, i.currentCommand);
    }

    @Test
    public void orthoLinearAndContinueChangeTheNextSegment() {
        click(R.id.imgLine);
        click(R.id.txt_orthonOnOff);
        // With ortho on, the end at (300,430) snaps to y 400, so the line is horizontal.
        stroke(viewer.pPdfView, 100, 400, 300, 430);
        assertEquals(new PointF(300, 400), objectOfType(ACEnums.ShapeType.shapeTypeLine).getSecondPoint());
        click(R.id.txt_orthonOnOff);

        click(R.id.imgDraw);
        click(R.id.txt_linearOnOff);
        // Linear mode reduces the three-point stroke to one straight two-point segment. Its end is
        // (200,230) raised by fingerToPointGap.
        stroke(viewer.pPdfView, 100, 100, 150, 180, 200, 230);
        ACPath straight = i.iHelper.allCurrentPaths.subPaths.get(0);
        assertEquals(2, straight.allPointsArray.size());
        assertEquals(new PointF(200, 230 - i.iSettings.fingerToPointGap), straight.getSecondPoint());
        click(R.id.txt_linearOnOff);
        click(R.id.txt_constOnOff);
        // Continue mode starts the new segment at the end of the previous one.
        stroke(viewer.pPdfView, 500, 500, 520, 520);
        assertEquals(straight.getLastPoint(), i.iHelper.allCurrentPaths.subPaths.get(1).getFirstPoint());
        click(R.id.txt_undo);
        click(R.id.txt_undo);
        // A stroke drawn after two undos discards the undone segments, so only the new one
        // remains.
        stroke(viewer.pPdfView, 300, 300, 320, 320);
        assertEquals("a new segment replaces the undone ones", 1, i.iHelper.allCurrentPaths.subPaths.size());
    }

    @Test
    public void colourPickerColoursTheCommandAndTheSelectedShape() {
        click(R.id.imgDraw);
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.rl_main).getVisibility());
        click(R.id.viw_color8);
        int blue = ((ColorDrawable) viewer.findViewById(R.id.viw_color8).getBackground()).getColor();
        assertEquals(blue, i.iSettings.normalShapeColor);
        assertEquals(blue, ((ColorDrawable) viewer.findViewById(R.id.viw_selected_color).getBackground()).getColor());
        // Pressing plus once takes the line width to 6.
        click(R.id.img_lnPlus);
        assertEquals(6f, i.iHelper.allCurrentPaths.lineWidth, 0);
        stroke(viewer.pPdfView, 100, 100, 200, 200);
        click(R.id.txt_ok);
        assertEquals(View.GONE, viewer.findViewById(R.id.rl_main).getVisibility());

        ACPath shape = objectOfType(ACEnums.ShapeType.shapeTypeNormal);
        assertEquals(blue, shape.color);
        StartApp.tap(viewer.pPdfView, 150, 150);
        // With the shape selected, swatch 1 and the minus button change that shape's colour and
        // user width, to red and 4.
        click(R.id.viw_color1);
        click(R.id.img_lnMinus);
        assertEquals(Color.RED, shape.color);
        assertEquals(4f, shape.lineWidthUserDefined, 0);
    }

    @Test
    public void colourBarSwatchesColourTheCommandAndThePreviewSitsBelowThem() {
        // The colour bar is added to the content view and measured with 0 specs, which are
        // UNSPECIFIED, so it takes its natural size before positions are compared.
        ACColorbar bar = new ACColorbar(viewer, viewer);
        ((ViewGroup) viewer.findViewById(android.R.id.content)).addView(bar);
        bar.addActionsToViews();
        bar.measure(0, 0);
        bar.layout(0, 0, bar.getMeasuredWidth(), bar.getMeasuredHeight());
        View preview = bar.findViewById(R.id.mViwSelectedColor);
        assertTrue(preview.getTop() >= ((ViewGroup) bar.findViewById(R.id.layout1)).getChildAt(0).getBottom());
        click(R.id.imgDraw);
        // viewIds holds the swatch ids in order, and index 7 is the swatch this test checks.
        click(i.iHelper.viewIds.get(7));
        int blue = ((ColorDrawable) viewer.findViewById(i.iHelper.viewIds.get(7)).getBackground()).getColor();
        assertEquals(blue, i.iSettings.normalShapeColor);
        assertEquals(blue, ((ColorDrawable) preview.getBackground()).getColor());
    }

    @Test
    public void changeValueSetsTheRulerTextInTheCurrentUnitsAndBadInputChangesNothing() {
        click(R.id.imgRuler);
        stroke(viewer.pPdfView, 100, 500, 400, 500);
        ACPath ruler = objectOfType(ACEnums.ShapeType.shapeTypeRuler);
        StartApp.tap(viewer.pPdfView, 250, 500);
        click(R.id.txt_setScale);
        // "12a" does not parse and " " is blank, so neither changes the scale (still 1.0) or marks
        // the ruler as user-defined.
        enterInDialog("12a");
        click(R.id.txt_chngeValue);
        enterInDialog(" ");
        assertEquals(1.0, viewer.userDrawingScale, 0);
        assertFalse(ruler.isUserDefinedLength);
        click(R.id.txt_chngeValue);
        enterInDialog("1200");
        assertEquals("1200.0", rulerLength(ruler));
        i.iSettings.isMetric = false;
        click(R.id.txt_chngeValue);
        enterInDialog("150");
        assertEquals("150.0", rulerLength(ruler));
        i.iSettings.isMetric = true;
        // A value of 150 entered in imperial units reads 3810.0 in metric, which is 150 × 25.4.
        assertEquals("3810.0", rulerLength(ruler));
    }

    @Test
    public void showAllBringsThePdfBackToItsFittedZoom() {
        float fitted = viewer.pPdfView.getZoom();
        viewer.pPdfView.zoomTo(3f);
        click(R.id.txt_showAll);
        // A second of idling lets the zoom animation reach the fitted zoom.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(fitted, viewer.pPdfView.getZoom(), 0.001);
    }

    @Test
    public void tapOnNothingShowsTheToolbarAndItsTimerHidesIt() {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) viewer.findViewById(R.id.toolBarLL).getLayoutParams();
        // The toolbar starts pushed off screen by a negative left margin.
        assertTrue(params.leftMargin < 0);
        StartApp.tap(viewer.pPdfView, 400, 900);
        assertEquals(0, params.leftMargin);
        assertTrue(viewer.findViewById(R.id.imgCamera).hasOnClickListeners());
        // 3.3 s of idling outlasts the hide timer, so the margin goes negative again and the tap
        // leaves nothing selected.
        StartApp.idle(3300);
        assertTrue(params.leftMargin < 0);
        assertNull(i.iHelper.iSelectedObject);
    }
}
