/*
 * Tests the PDF viewer's placed objects (texts, symbols, camera markers and drawn shapes) by
 * driving the activity with clicks, synthesized touches and dialog answers. It checks how those
 * objects are selected, moved, locked, turned, scaled, copied, deleted, exported and restored.
 * Each test starts from a reset app with one symbol registered and a newly opened viewer. The
 * placement helpers press a toolbar button or list item, then touch the PDF view, and read the new
 * layer back as the last child of its type. Results are checked on the viewer's child views and on
 * the object dictionary held by i.iHelper, which every placed or drawn object enters.
 */
package se.zaltanor.evacuationplans;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static se.zaltanor.evacuationplans.AppTestSupport.stroke;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import se.zaltanor.evacuationplans.Activities.ACCameraAct;
import se.zaltanor.evacuationplans.Activities.ACSettingsAct;
import se.zaltanor.evacuationplans.Activities.ACShowPdfAct;
import se.zaltanor.evacuationplans.Activities.ACSymbolFormAct;
import se.zaltanor.evacuationplans.Classes.ACPath;
import se.zaltanor.evacuationplans.Constants.ACEnums;
import se.zaltanor.evacuationplans.Constants.i;
import se.zaltanor.evacuationplans.Layouts.ACCameraLayer;
import se.zaltanor.evacuationplans.Layouts.ACSymbolLayer;
import se.zaltanor.evacuationplans.Layouts.ACTextLayer;
import stubs.host.StartApp;
import stubs.server.StubServer;

/**
 * NATIVE graphics mode makes Robolectric use real Android graphics instead of no-op shadows, so
 * saved screenshots and path bounds hold real pixels and numbers.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewerObjectsTest {

    /**
     * Replaced by setUp before each test, so no layer or selection carries over between tests.
     */
    private ACShowPdfAct viewer;
    /**
     * Only the export test assigns this; it stays null elsewhere, which is why tearDown checks it.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // The reset must come first, because the symbol info read next and the viewer opened after
        // it both build on app state shared across tests.
        AppTestSupport.resetApp();
        // Registers the symbol that placeSymbol picks from the list, which the symbol-list test
        // reads back with the name "Exit".
        i.iHelper.readSymbolInfo(AppTestSupport.loginInfo("Exits", "S101", "Exit"));
        viewer = AppTestSupport.openViewer();
    }

    @After
    public void tearDown() {
        // Stops the stub server so the next test can start its own.
        if (server != null)
            server.stop();
    }

    private void click(int id) {
        // performClick runs the view's listener synchronously, so the command or dialog it opens
        // is in place when the call returns.
        viewer.findViewById(id).performClick();
    }

    /** Ids come from the clock in milliseconds, so objects are placed a few milliseconds apart. */
    private ACTextLayer placeText(float x, float y, String text) throws InterruptedException {
        Thread.sleep(3);
        // The text tool needs a full down and up at the spot; the editor it opens is then the
        // newest EditText among the PDF view's children.
        click(R.id.imgText);
        StartApp.touch(viewer.pPdfView, MotionEvent.ACTION_DOWN, x, y);
        StartApp.touch(viewer.pPdfView, MotionEvent.ACTION_UP, x, y);
        EditText field = (EditText) last(EditText.class);
        assertTrue(field.hasFocus());
        // Committing with IME_ACTION_DONE turns the typed text into the layer that is returned.
        field.setText(text);
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        return (ACTextLayer) last(ACTextLayer.class);
    }

    private ACSymbolLayer placeSymbol(float x, float y) throws InterruptedException {
        Thread.sleep(3);
        // Group 0 must be expanded before flat position 1, the first child under the group header,
        // can be clicked; that click starts symbol placement.
        click(R.id.txt_symbols);
        ExpandableListView list = viewer.findViewById(R.id.elv_symbols);
        list.expandGroup(0);
        list.performItemClick(null, 1, 0);
        assertEquals(ACEnums.Command.commandSymbolPlacement, i.currentCommand);
        StartApp.touch(viewer.pPdfView, MotionEvent.ACTION_DOWN, x, y);
        StartApp.touch(viewer.pPdfView, MotionEvent.ACTION_UP, x, y);
        // Idling the main looper for 100 ms runs the work the touch posted, so the new layer
        // exists before last looks for it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return (ACSymbolLayer) last(ACSymbolLayer.class);
    }

    private ACCameraLayer placeCamera(float x, float y) throws InterruptedException {
        // Same sequence as placeSymbol, but the camera button itself switches to camera placement,
        // with no list involved.
        Thread.sleep(3);
        click(R.id.imgCamera);
        assertEquals(ACEnums.Command.commandCameraPlacement, i.currentCommand);
        StartApp.touch(viewer.pPdfView, MotionEvent.ACTION_DOWN, x, y);
        StartApp.touch(viewer.pPdfView, MotionEvent.ACTION_UP, x, y);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return (ACCameraLayer) last(ACCameraLayer.class);
    }

    private static String numberOf(ACCameraLayer camera) {
        // Child 1 of a camera marker is the TextView that shows its running number.
        return ((TextView) camera.getChildAt(1)).getText().toString();
    }

    /** The child of the PDF view of that type added last. */
    private View last(Class<? extends View> type) {
        // All children are scanned, so the last match wins; the result is null when no child has
        // the type.
        View found = null;
        for (int index = 0; index < viewer.pPdfView.getChildCount(); index++)
            if (type.isInstance(viewer.pPdfView.getChildAt(index)))
                found = viewer.pPdfView.getChildAt(index);
        return found;
    }

    private int count(Class<?> type) {
        // Counts dictionary objects of the type, so views that never entered the dictionary, such
        // as an open editor, are not counted.
        int count = 0;
        for (Object object : i.iHelper.allObjectsDict.values())
            count += type.isInstance(object) ? 1 : 0;
        return count;
    }

    private static void twoFingers(View view, int action, float x1, float y1, float x2, float y2) {
        // Uses pointer ids 0 and 1, the ids a plain two-finger gesture gets.
        twoFingers(view, action, 0, 1, x1, y1, x2, y2);
    }

    /**
     * Passing explicit ids lets a test replace a lifted finger with one that has a new id, as the
     * rotation test does.
     */
    private static void twoFingers(View view, int action, int id1, int id2, float x1, float y1, float x2, float y2) {
        MotionEvent.PointerProperties[] properties = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        properties[0].id = id1;
        properties[1].id = id2;
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        coords[0].x = x1;
        coords[0].y = y1;
        coords[1].x = x2;
        coords[1].y = y2;
        long now = android.os.SystemClock.uptimeMillis();
        // The trailing arguments are metaState 0, buttonState 0, x and y precision 1, device 0,
        // edge flags 0, source 0 and flags 0; the event carries exactly two pointers.
        MotionEvent event = MotionEvent.obtain(now, now, action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        view.dispatchTouchEvent(event);
        // The event comes from MotionEvent's pool, so it is returned there once dispatch has
        // finished.
        event.recycle();
    }

    /** One finger down at the first point, a second at the next, both moved through the rest pair by pair. */
    private void twoFingerGesture(float... xy) {
        twoFingerGesture(viewer.pPdfView, xy);
    }

    private static void twoFingerGesture(View view, float... xy) {
        // Shifting 1 into the pointer-index bits makes the POINTER_DOWN and POINTER_UP actions
        // below refer to the second pointer, at index 1.
        int secondFinger = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        StartApp.touch(view, MotionEvent.ACTION_DOWN, xy[0], xy[1]);
        twoFingers(view, MotionEvent.ACTION_POINTER_DOWN | secondFinger, xy[0], xy[1], xy[2], xy[3]);
        // The values come in groups of four (x1, y1, x2, y2). For example,
        // 400,460,500,460,400,460,400,560 puts the second finger right of the first and then
        // swings it below, a quarter turn.
        for (int index = 4; index < xy.length; index += 4)
            twoFingers(view, MotionEvent.ACTION_MOVE, xy[index], xy[index + 1], xy[index + 2], xy[index + 3]);
        // The lifts use the final group; with only one group there are no moves, and both fingers
        // lift where they went down.
        int last = xy.length - 4;
        twoFingers(view, MotionEvent.ACTION_POINTER_UP | secondFinger, xy[last], xy[last + 1], xy[last + 2], xy[last + 3]);
        StartApp.touch(view, MotionEvent.ACTION_UP, xy[last], xy[last + 1]);
    }

    private void answerDialog(int button) {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button).performClick();
        // Idling lets the work posted by the button, such as removing a deleted layer, finish
        // before the test checks it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tapSelectsHilitesNextAndStopHiliteOrATapOnNothingClears() throws Exception {
        click(R.id.imgDraw);
        stroke(viewer.pPdfView, 100, 900, 200, 1000);
        click(R.id.txt_ok);
        ACTextLayer text = placeText(280, 380, "Exit");
        ACSymbolLayer symbol = placeSymbol(300, 400);
        StartApp.tap(viewer.pPdfView, 300, 400);

        assertEquals(2, viewer.objectsAtSelection.size());
        Object first = i.iHelper.iSelectedObject;
        assertEquals(first == text ? ACEnums.SelectedObjectType.SOT_Text : ACEnums.SelectedObjectType.SOT_Symbol, i.iHelper.selectedObjectType);
        assertEquals(View.VISIBLE, viewer.iSubSymbolsLayout.getVisibility());
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.txt_copy).getVisibility());
        click(R.id.txt_hiliteNext);
        assertEquals(first == text ? symbol : text, i.iHelper.iSelectedObject);
        click(R.id.txt_stopHilite);
        assertNull(i.iHelper.iSelectedObject);
        assertEquals(View.GONE, viewer.iSubSymbolsLayout.getVisibility());
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.txt_export).getVisibility());

        // hiliteNext cycles through the candidates, so repeating it must reach the text.
        StartApp.tap(viewer.pPdfView, 300, 400);
        while (i.iHelper.iSelectedObject != text)
            click(R.id.txt_hiliteNext);
        assertNotNull(text.getBackground());
        // (700,200) hits no object, so the tap clears the selection and the highlight background.
        StartApp.tap(viewer.pPdfView, 700, 200);
        assertNull(i.iHelper.iSelectedObject);
        assertNull(text.getBackground());
    }

    @Test
    public void inALandscapePdfATapSelectsEachText() throws Exception {
        ACTextLayer exit = placeText(200, 300, "Exit");
        ACTextLayer stairs = placeText(200, 700, "Stairs");
        // The landscape flags are set after placement, so the tap checks that hit-testing still
        // finds each text 5 px inside its stored position.
        i.iHelper.isLandscapePdf = true;
        i.iHelper.translateDifference = 100;
        for (ACTextLayer text : new ACTextLayer[]{exit, stairs}) {
            StartApp.tap(viewer.pPdfView, text.position.x + 5, text.position.y + 5);
            assertEquals(text, i.iHelper.iSelectedObject);
        }
    }

    @Test
    public void selectedRulerLineAndAreaShowTheirOwnButtons() {
        // The ruler and line are finished by their stroke alone, while the area needs OK; starting
        // the next tool is enough to move on.
        click(R.id.imgRuler);
        stroke(viewer.pPdfView, 100, 300, 400, 300);
        click(R.id.imgLine);
        stroke(viewer.pPdfView, 100, 600, 400, 600);
        click(R.id.imgArea);
        stroke(viewer.pPdfView, 500, 500, 700, 500, 700, 700);
        click(R.id.txt_ok);

        // Row by row, these are the buttons expected for the ruler, the line and the area, hit at
        // the taps below: the midpoint of each line and the inside of the area.
        int[][] buttons = {{R.id.txt_setScale, R.id.txt_chngeValue}, {R.id.txt_orthonOnOff}, {R.id.txt_showArea, R.id.txt_copy}};
        float[][] taps = {{250, 300}, {250, 600}, {650, 550}};
        for (int index = 0; index < taps.length; index++) {
            StartApp.tap(viewer.pPdfView, taps[index][0], taps[index][1]);
            for (int id : buttons[index])
                assertEquals(View.VISIBLE, viewer.findViewById(id).getVisibility());
            // Only the area, at index 2, offers copy.
            assertEquals(index == 2 ? View.VISIBLE : View.GONE, viewer.findViewById(R.id.txt_copy).getVisibility());
        }
    }

    @Test
    public void lockedObjectKeepsItsPlaceAndDeleteAsksFirst() throws Exception {
        ACSymbolLayer symbol = placeSymbol(300, 400);
        ACTextLayer text = placeText(500, 700, "Stairs");
        StartApp.tap(viewer.pPdfView, 300, 400);
        viewer.iSubSymbolsLayout.mLockImage.performClick();
        assertTrue(symbol.isLocked);
        // A locked object hides its delete button.
        assertEquals(View.INVISIBLE, viewer.iSubSymbolsLayout.mDeleteImage.getVisibility());
        // A drag that starts on the locked symbol must leave its position unchanged.
        stroke(viewer.pPdfView, 300, 400, 350, 450, 400, 500);
        assertEquals(new PointF(300, 400), symbol.position);
        viewer.iSubSymbolsLayout.mLockImage.performClick();
        assertFalse(symbol.isLocked);
        assertFalse(i.iHelper.isSelectedObjectLocked);

        StartApp.tap(viewer.pPdfView, text.position.x + 5, text.position.y + 5);
        // Delete asks first: the negative answer keeps the text, and only the positive one removes
        // it from the dictionary and from the view tree.
        viewer.iSubSymbolsLayout.mDeleteImage.performClick();
        answerDialog(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(i.iHelper.allObjectsDict.containsValue(text));
        viewer.iSubSymbolsLayout.mDeleteImage.performClick();
        answerDialog(AlertDialog.BUTTON_POSITIVE);
        assertFalse(i.iHelper.allObjectsDict.containsValue(text));
        assertNull(text.getParent());
    }

    @Test
    public void copyPlacesACopyOfTheSelectedSymbolOrShapeAtTheNextTap() throws Exception {
        ACSymbolLayer symbol = placeSymbol(300, 400);
        StartApp.tap(viewer.pPdfView, 300, 400);
        click(R.id.txt_copy);
        // The next tap after copy places the copy, and the copy takes the next symbol number.
        StartApp.tap(viewer.pPdfView, 600, 700);
        ACSymbolLayer copy = (ACSymbolLayer) last(ACSymbolLayer.class);
        assertNotEquals(symbol, copy);
        assertEquals(new PointF(600, 700), copy.position);
        assertEquals(symbol.number + 1, copy.number);

        click(R.id.imgDraw);
        stroke(viewer.pPdfView, 100, 900, 200, 1000);
        click(R.id.txt_ok);
        // (150,950) lies on the drawn stroke, so the tap selects the shape rather than empty page.
        StartApp.tap(viewer.pPdfView, 150, 950);
        click(R.id.txt_copy);
        StartApp.tap(viewer.pPdfView, 500, 300);
        assertEquals(2, count(ACSymbolLayer.class));
        assertEquals(2, count(ACPath.class));
        assertFalse(viewer.isCopyObjectMode);
        List<Integer> centres = new ArrayList<>();
        for (Object object : i.iHelper.allObjectsDict.values())
            if (object instanceof ACPath)
                centres.add(Math.round(((ACPath) object).rect.centerX()));
        // The copy is centred on the tap, so one path's bounds must be centred on x = 500.
        assertTrue(centres.toString(), centres.contains(500));
    }

    @Test
    public void dragMovesPinchScalesTurnRotatesAndHandleDragStretchesRuler() throws Exception {
        ACSymbolLayer symbol = placeSymbol(300, 400);
        StartApp.tap(viewer.pPdfView, 300, 400);
        stroke(viewer.pPdfView, 300, 400, 350, 430, 400, 460);
        // A drag from the selected symbol moves it to the point where the stroke ends.
        assertEquals(new PointF(400, 460), symbol.position);
        // Idling lets the work posted after the drag finish before the two-finger gestures start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        twoFingerGesture(400, 460, 500, 460, 400, 460, 400, 560);
        assertEquals(90f, Math.abs(symbol.getChildAt(0).getRotation()), 1f);
        // The fingers spread from 200 to 400 to 800 px apart along one horizontal line without
        // turning, so the scale grows and the earlier 90° turn stays.
        twoFingerGesture(400, 460, 600, 460, 300, 460, 700, 460, 100, 460, 900, 460);
        assertEquals(2f, symbol.scaleFactor, 0.01f);
        assertEquals(90f, Math.abs(symbol.rotationInDeg), 1f);
        // The first finger lifts and a new one (id 2, index 1) touches: the turn follows the fingers down.
        int secondFinger = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        StartApp.touch(viewer.pPdfView, MotionEvent.ACTION_DOWN, 400, 460);
        twoFingers(viewer.pPdfView, MotionEvent.ACTION_POINTER_DOWN | secondFinger, 400, 460, 500, 460);
        // Without index bits, POINTER_UP lifts the pointer at index 0, the first finger.
        twoFingers(viewer.pPdfView, MotionEvent.ACTION_POINTER_UP, 400, 460, 500, 460);
        twoFingers(viewer.pPdfView, MotionEvent.ACTION_POINTER_DOWN | secondFinger, 1, 2, 500, 460, 600, 460);
        twoFingers(viewer.pPdfView, MotionEvent.ACTION_MOVE, 1, 2, 500, 460, 500, 560);
        twoFingers(viewer.pPdfView, MotionEvent.ACTION_POINTER_UP | secondFinger, 1, 2, 500, 460, 500, 560);
        StartApp.touch(viewer.pPdfView, MotionEvent.ACTION_UP, 500, 460);
        // The second quarter turn adds to the first, so the total is 180°.
        assertEquals(180f, Math.abs(symbol.getChildAt(0).getRotation()), 1f);
        assertEquals(symbol.rotationInDeg, symbol.clonedObject().getChildAt(0).getRotation(), 0);
        // The offset adds to the position: (400,460) + (10,20) = (410,480).
        symbol.addOffsetValue(10, 20, null);
        assertEquals(new PointF(410, 480), symbol.position);
        symbol.moveTo(new PointF(400, 460));
        assertEquals(new PointF(400, 460), symbol.position);
        // Dragging and turning a selected symbol must not open its form.
        assertNull(shadowOf(viewer).getNextStartedActivity());
        ACSymbolLayer other = placeSymbol(600, 800);
        StartApp.tap(viewer.pPdfView, 600, 800);
        stroke(viewer.pPdfView, 600, 800, 650, 850);
        // A newly placed symbol starts unturned, and dragging it does not change that.
        assertEquals(0f, other.rotationInDeg, 0);

        click(R.id.imgRuler);
        stroke(viewer.pPdfView, 100, 900, 400, 900);
        ACPath ruler = (ACPath) i.iHelper.allObjectsDict.values().stream().filter(o -> o instanceof ACPath).findFirst().get();
        // (250,900) is the midpoint of the ruler drawn from x 100 to 400, which selects it and
        // shows its handles.
        StartApp.tap(viewer.pPdfView, 250, 900);
        PointF handle = ruler.getCirclePoint2();
        // Dragging the second handle 100 px to the right moves the ruler's end from x 400 to 500,
        // without deselecting or deleting the ruler.
        stroke(viewer.pPdfView, handle.x, handle.y, handle.x + 50, handle.y, handle.x + 100, handle.y);
        assertEquals(new PointF(500, 900), ruler.getSecondPoint());
        assertEquals(ruler, i.iHelper.iSelectedObject);
        assertTrue(i.iHelper.allObjectsDict.containsValue(ruler));
    }

    @Test
    public void cameraMarkersArePlacedSelectedMovedLockedTurnedCopiedDeletedAndOpenTheCamera() throws Exception {
        click(R.id.imgCamera);
        // Rejecting right after choosing the camera tool cancels placement.
        click(R.id.txt_reject);
        assertEquals(ACEnums.Command.commandNone, i.currentCommand);
        ACCameraLayer first = placeCamera(300, 400);
        ACCameraLayer second = placeCamera(600, 800);
        // Markers are numbered in placement order, starting at 1.
        assertEquals("1 2", numberOf(first) + " " + numberOf(second));
        assertEquals(2, count(ACCameraLayer.class));
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.txt_export).getVisibility());
        StartApp.savePng(viewer, new File("target/screens/ViewerCameraMarkers.png"));

        StartApp.tap(viewer.pPdfView, 300, 400);
        assertEquals(ACEnums.SelectedObjectType.SOT_Camera, i.iHelper.selectedObjectType);
        assertEquals(View.VISIBLE, viewer.iSubSymbolsLayout.getVisibility());
        stroke(viewer.pPdfView, 300, 400, 350, 430, 400, 460);
        assertEquals(new PointF(400, 460), first.position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        viewer.iSubSymbolsLayout.mLockImage.performClick();
        stroke(viewer.pPdfView, 400, 460, 450, 500, 500, 560);
        // While locked, the drag leaves the marker at (400,460).
        assertEquals(new PointF(400, 460), first.position);
        viewer.iSubSymbolsLayout.mLockImage.performClick();
        assertFalse(first.isLocked);
        twoFingerGesture(400, 460, 500, 460, 400, 460, 400, 560);
        assertEquals(90f, Math.abs(first.getChildAt(0).getRotation()), 1f);
        click(R.id.txt_copy);
        StartApp.tap(viewer.pPdfView, 700, 300);
        ACCameraLayer copy = (ACCameraLayer) last(ACCameraLayer.class);
        // Markers 1 and 2 exist, so the copy gets number 3.
        assertEquals("3", numberOf(copy));
        assertEquals(new PointF(700, 300), copy.position);

        StartApp.tap(viewer.pPdfView, 600, 800);
        assertEquals(second, i.iHelper.iSelectedObject);
        viewer.iSubSymbolsLayout.mDeleteImage.performClick();
        answerDialog(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(i.iHelper.allObjectsDict.containsValue(second));
        viewer.iSubSymbolsLayout.mDeleteImage.performClick();
        answerDialog(AlertDialog.BUTTON_POSITIVE);
        assertFalse(i.iHelper.allObjectsDict.containsValue(second));
        assertNull(second.getParent());

        // The first tap only selects the marker; the second tap on the marker, now selected, opens
        // the camera activity.
        StartApp.tap(viewer.pPdfView, 400, 460);
        assertNull(shadowOf(viewer).getNextStartedActivity());
        StartApp.tap(viewer.pPdfView, 400, 460);
        assertEquals(ACCameraAct.class.getName(), shadowOf(viewer).getNextStartedActivity().getComponent().getClassName());

        // The rotation set here is carried into the clone.
        first.getImageViewAndSetRotation(45);
        assertEquals(45f, first.clonedObject().getChildAt(0).getRotation(), 0);
        first.moveTo(new PointF(500, 500));
        assertEquals(new PointF(500, 500), first.position);
        // As its own touch listener, a pinch scales the marker and a drag moves it.
        first.setOnTouchListener(first);
        twoFingerGesture(first, 400, 460, 600, 460, 300, 460, 700, 460, 100, 460, 900, 460);
        // When the marker handles its own touches, the spread from 200 to 800 px leaves its view
        // scaled to 0.8.
        assertEquals(0.8f, first.getScaleX(), 0.01f);
        float before = first.getTranslationX();
        stroke(first, 100, 100, 130, 100);
        assertEquals(before + 30, first.getTranslationX(), 0.01f);
    }

    @Test
    public void typedTextBecomesTheLayersTextAndAnEmptyEntryKeepsThePlaceholder() throws Exception {
        ACTextLayer exit = placeText(200, 300, "Exit here");
        // The typed text becomes both the stored name and the shown text, and the layer is
        // registered under its textId.
        assertEquals("Exit here", exit.textName);
        assertEquals("Exit here", exit.getText().toString());
        assertEquals(exit, i.iHelper.allObjectsDict.get(exit.textId));
        assertEquals(new PointF(200, 300), exit.position);
        assertEquals(ACEnums.Command.commandNone, i.currentCommand);

        // Text of only spaces counts as empty, so the placeholder stays and the editor is hidden.
        ACTextLayer empty = placeText(200, 600, "  ");
        assertEquals("<enter text>", empty.getText().toString());
        assertEquals(View.GONE, last(EditText.class).getVisibility());
    }

    @Test
    public void symbolListPlacesNumberedSymbolsAndATapOnTheSelectedOneOpensItsForm() throws Exception {
        ACSymbolLayer first = placeSymbol(300, 400);
        ACSymbolLayer second = placeSymbol(500, 400);
        assertEquals("Exit", second.symbolInfo.symbolName);
        assertEquals(first.number + 1, second.number);
        // The label in child 1 shows the symbol's number.
        assertEquals(String.valueOf(second.number), ((TextView) second.getChildAt(1)).getText().toString());
        assertEquals(2, count(ACSymbolLayer.class));

        StartApp.tap(viewer.pPdfView, 500, 400);
        assertEquals(second, i.iHelper.iSelectedObject);
        // Touching the symbol that is already selected opens its form activity.
        StartApp.touch(viewer.pPdfView, MotionEvent.ACTION_DOWN, 500, 400);
        StartApp.touch(viewer.pPdfView, MotionEvent.ACTION_UP, 500, 400);
        Intent form = shadowOf(viewer).getNextStartedActivity();
        assertEquals(ACSymbolFormAct.class.getName(), form.getComponent().getClassName());
    }

    @Test
    public void settingsOpenFromTheHeaderAndTheirLockSettingReachesTheRow() throws Exception {
        placeSymbol(300, 400);
        StartApp.tap(viewer.pPdfView, 300, 400);
        assertEquals(View.VISIBLE, viewer.iSubSymbolsLayout.mLockImage.getVisibility());
        click(R.id.txt_leftButton);
        Intent intent = shadowOf(viewer).getNextStartedActivity();
        assertEquals(ACSettingsAct.class.getName(), intent.getComponent().getClassName());

        // The settings activity is built from the intent the viewer sent. Pausing and stopping it
        // after the header button lets the viewer see the changed lock setting.
        ActivityController<ACSettingsAct> settings = Robolectric.buildActivity(ACSettingsAct.class, intent).setup();
        settings.get().findViewById(R.id.shwLockSymbl).performClick();
        settings.get().findViewById(R.id.txt_leftButton).performClick();
        settings.pause().stop();
        assertEquals(View.INVISIBLE, viewer.iSubSymbolsLayout.mLockImage.getVisibility());
    }

    @Test
    public void exportUploadsThePlistAndReopeningRestoresTextsAndSymbols() throws Exception {
        server = StartApp.startServer();
        // The file is deleted first so that waitFor can only succeed on a new upload.
        File uploads = new File("target/stub-uploads/" + i.iHelper.path + "/test_Local.plist");
        uploads.delete();
        ACTextLayer exit = placeText(200, 300, "Exit");
        // Scaling the first text by 2 makes it reload with font size 30, while the unscaled text
        // reloads with 15.
        exit.updateScaleFactor(2, true);
        RelativeLayout.LayoutParams copyParams = (RelativeLayout.LayoutParams) exit.clonedObject().getLayoutParams();
        // The clone's layout margins keep the text's position (200,300).
        assertEquals("200 300 0 0", copyParams.leftMargin + " " + copyParams.topMargin + " " + copyParams.rightMargin + " " + copyParams.bottomMargin);
        placeText(200, 700, "Stairs");
        ACSymbolLayer symbol = placeSymbol(500, 400);
        placeSymbol(600, 800);
        StartApp.tap(viewer.pPdfView, 500, 400);
        // The symbol is dragged to (540,450) and then turned a quarter, so both its position and
        // rotation must survive reopening.
        stroke(viewer.pPdfView, 500, 400, 520, 430, 540, 450);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        twoFingerGesture(540, 450, 640, 450, 540, 450, 540, 550);
        click(R.id.txt_stopHilite);

        // The objects are written to the plist before export, so the upload can be compared with
        // this local file byte for byte.
        i.iHelper.writeCurrentPdfObjectsInfoToPlist();
        click(R.id.txt_export);
        answerDialog(AlertDialog.BUTTON_POSITIVE);
        File written = i.iHelper.getLocalPdfPlistWithFullPathNew();
        StartApp.waitFor(uploads::exists);
        // Waiting a further 100 ms after the file first appears lets the upload finish writing
        // before the bytes are compared.
        StartApp.idle(100);
        assertArrayEquals(Files.readAllBytes(written.toPath()), Files.readAllBytes(uploads.toPath()));

        // A second viewer reads the plist back, and its children are turned into strings so a
        // mismatch shows every restored value.
        ACShowPdfAct reopened = AppTestSupport.openViewer();
        List<String> texts = new ArrayList<>();
        List<String> symbols = new ArrayList<>();
        for (int index = 0; index < reopened.pPdfView.getChildCount(); index++) {
            View child = reopened.pPdfView.getChildAt(index);
            if (child instanceof ACTextLayer) {
                ACTextLayer text = (ACTextLayer) child;
                texts.add(text.textId + " " + text.textName + " " + text.position + " " + text.fontSize + " " + text.clonedObject().textName);
            } else if (child instanceof ACSymbolLayer)
                symbols.add(((ACSymbolLayer) child).number + " " + ((ACSymbolLayer) child).position + " " + ((ACSymbolLayer) child).rotationInDeg);
        }
        assertTrue(texts.toString(), texts.contains(exit.textId + " Exit " + exit.position + " 30 Exit") && texts.toString().contains(" Stairs " + new PointF(200, 700) + " 15"));
        assertEquals(90f, Math.abs(symbol.rotationInDeg), 1f);
        assertTrue(symbols.toString(), symbols.contains(symbol.number + " " + new PointF(540, 450) + " " + symbol.rotationInDeg) && symbols.contains((symbol.number + 1) + " " + new PointF(600, 800) + " 0.0"));
        // With two symbols placed, the next free number is the first one's number + 2.
        assertEquals(symbol.number + 2, i.iHelper.symbolNumber);
    }

    @Test
    public void storedShapesLoadBackWithTheirTypeColourAndOutline() {
        click(R.id.imgMark);
        stroke(viewer.pPdfView, 100, 900, 200, 1000);
        click(R.id.txt_ok);
        click(R.id.imgRuler);
        stroke(viewer.pPdfView, 100, 300, 400, 300);
        click(R.id.imgArea);
        stroke(viewer.pPdfView, 500, 500, 700, 500, 700, 700);
        click(R.id.txt_ok);
        i.iHelper.writeCurrentPdfObjectsInfoToPlist();

        // The plist holds a "pages" map keyed by page number, and each page holds a "Shapes" list;
        // the mark, ruler and area give three entries.
        HashMap<?, ?> pages = (HashMap<?, ?>) i.iHelper.readContentFromFile().get("pages");
        List<?> shapes = (List<?>) ((HashMap<?, ?>) pages.get(String.valueOf(viewer.currentPageNo))).get("Shapes");
        assertEquals(3, shapes.size());
        for (Object stored : shapes) {
            // Each entry is rebuilt with initWithDictionary and matched, through its shapeId,
            // against the drawn path by type, colour and bounds.
            ACPath loaded = (ACPath) new ACPath(viewer).initWithDictionary((HashMap<String, Object>) stored);
            ACPath drawn = (ACPath) i.iHelper.allObjectsDict.get(loaded.shapeId);
            RectF drawnBounds = new RectF();
            RectF loadedBounds = new RectF();
            drawn.computeBounds(drawnBounds, true);
            loaded.computeBounds(loadedBounds, true);
            assertEquals(drawn.shapeType + " " + Integer.toHexString(drawn.color) + " " + drawnBounds,
                    loaded.shapeType + " " + Integer.toHexString(loaded.color) + " " + loadedBounds);
        }
        // Code 0 maps to the shape type none.
        assertEquals(ACEnums.ShapeType.shapeTypeNone, ACEnums.ShapeType.getType(0));
    }
}
