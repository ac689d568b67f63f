/*
 * Robolectric tests for the other screens and widgets. They check that every activity starts, that
 * the settings switches and finger gap persist to the settings plist and the gap stays within 0 to
 * 99, and the gap control's layout. They also cover the terms page, the symbol form URL, camera
 * capture and preview across recreation, the tab count button and the viewer's setup. setUp resets
 * the app's statics and reports a camera, so the camera screen stays open unless a test turns the
 * feature off. Tests marked NATIVE graphics use real layout and bitmap drawing where sizes and
 * pixels matter.
 */
package se.zaltanor.evacuationplans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.SwitchCompat;

import com.github.barteksc.pdfviewer.util.FitPolicy;

import com.soldebex.pdf.widget.toolbar.component.view.TabActionButton;

import java.io.File;
import java.io.OutputStream;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import se.zaltanor.evacuationplans.Activities.ACCameraAct;
import se.zaltanor.evacuationplans.Activities.ACSectionListviewAct;
import se.zaltanor.evacuationplans.Activities.ACSettingsAct;
import se.zaltanor.evacuationplans.Activities.ACShowPdfAct;
import se.zaltanor.evacuationplans.Activities.ACSplashScreen;
import se.zaltanor.evacuationplans.Activities.ACSymbolFormAct;
import se.zaltanor.evacuationplans.Activities.ACTermsAndConditionsAct;
import se.zaltanor.evacuationplans.Activities.MainActivity;
import se.zaltanor.evacuationplans.Classes.ACSettings;
import se.zaltanor.evacuationplans.ClassesForSymbols.ACSymbolInfo;
import se.zaltanor.evacuationplans.Constants.i;
import se.zaltanor.evacuationplans.Layouts.ACSymbolLayer;
import stubs.host.StartApp;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Before
    public void setUp() {
        AppTestSupport.resetApp();
        // Turning the camera on here keeps ACCameraAct from finishing at once. The no-camera test
        // turns it off again.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
    }

    @Test
    public void everyActivityStartsAsAndroidStartsIt() throws Exception {
        ACShowPdfAct viewer = AppTestSupport.openViewer();
        ACSymbolLayer symbol = new ACSymbolLayer(viewer);
        // A symbol placed at (100, 100) with number 1 is made the selection, since the symbol form
        // builds its page from the selected symbol.
        symbol.initWithPosition(new PointF(100, 100), 1, new ACSymbolInfo(AppTestSupport.symbolDictionary("S1", "Exit")));

        Class<?>[] activities = {ACSplashScreen.class, MainActivity.class, ACShowPdfAct.class, ACSettingsAct.class,
                ACTermsAndConditionsAct.class, ACSymbolFormAct.class, ACCameraAct.class, ACSectionListviewAct.class};
        for (Class<?> type : activities) {
            // Only the viewer gets the sample-PDF intent; the others get a plain explicit intent.
            Intent intent = type == ACShowPdfAct.class ? StartApp.viewerIntent(AppTestSupport.SAMPLE_PDF)
                    : new Intent(RuntimeEnvironment.getApplication(), type);
            // The selection is set before each start, so every activity sees the same selected
            // symbol.
            i.iHelper.iSelectedObject = symbol;
            Activity activity = Robolectric.buildActivity(type.asSubclass(Activity.class), intent).setup().get();
            // This checks only that setup built a window and did not destroy the activity.
            assertNotNull(type.getSimpleName(), activity.getWindow().getDecorView());
            assertFalse(type.getSimpleName(), activity.isDestroyed());
        }
    }

    @Test
    public void settingsSwitchesAndGapAreWrittenToTheSettingsPlistAndReadBack() throws Exception {
        AppTestSupport.openViewer();
        ActivityController<ACSettingsAct> controller = Robolectric.buildActivity(ACSettingsAct.class).setup();
        ACSettingsAct settings = controller.get();
        SwitchCompat lock = settings.findViewById(R.id.shwLockSymbl);
        SwitchCompat metric = settings.findViewById(R.id.shwMetric);
        SwitchCompat imperial = settings.findViewById(R.id.shwImperial);
        // The defaults are lock on, metric on and imperial off.
        assertTrue(lock.isChecked() && metric.isChecked() && !imperial.isChecked());
        lock.performClick();
        // Turning imperial on should turn metric off and update iSettings.isMetric at once.
        imperial.performClick();
        assertFalse(metric.isChecked());
        assertFalse(i.iSettings.isMetric);
        settings.findViewById(R.id.txt_sgmntUp).performClick();
        settings.findViewById(R.id.txt_sgmntUp).performClick();
        settings.findViewById(R.id.txt_sgmntDown).performClick();
        // Up, up, down gives 31, so the gap starts at 30: 30 + 1 + 1 - 1.
        assertEquals("31", ((TextView) settings.findViewById(R.id.num)).getText().toString());

        settings.findViewById(R.id.txtTerms).performClick();
        assertEquals(ACTermsAndConditionsAct.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        settings.findViewById(R.id.txt_leftButton).performClick();
        assertTrue(settings.isFinishing());
        // Pause and stop run the closing callbacks before a new ACSettings reads the plist back.
        controller.pause().stop();

        ACSettings read = new ACSettings();
        read.readPlist();
        assertFalse(read.isShowLockSymbol);
        assertFalse(read.isMetric);
        assertEquals(31, read.fingerToPointGap);
    }

    @Test
    public void fingerGapStaysWithinZeroAndNinetyNine() {
        ACSettingsAct settings = Robolectric.buildActivity(ACSettingsAct.class).setup().get();
        TextView gap = settings.findViewById(R.id.num);
        // The buttons step from the number shown in the text view, so setting it to 99 tests the
        // upper bound.
        gap.setText("99");
        settings.findViewById(R.id.txt_sgmntUp).performClick();
        // Up at 99 must stay at 99, and down at 0 must stay at 0.
        assertEquals(99, i.iSettings.fingerToPointGap);
        gap.setText("0");
        settings.findViewById(R.id.txt_sgmntDown).performClick();
        assertEquals(0, i.iSettings.fingerToPointGap);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void fingerGapControlIsWholeOnScreenAndReadsUpright() throws Exception {
        ACSettingsAct settings = Robolectric.buildActivity(ACSettingsAct.class).setup().get();
        View control = settings.findViewById(R.id.ll_segmentCntrl);
        // Starting at MIN_VALUE lets the first part pass the ordering check.
        int top = Integer.MIN_VALUE;
        for (int id : new int[]{R.id.txt_sgmntUp, R.id.num, R.id.txt_sgmntDown}) {
            TextView part = settings.findViewById(id);
            Rect shown = new Rect();
            assertTrue(part.getGlobalVisibleRect(shown));
            // A visible area equal to the full area means the part is not clipped. Rising tops
            // mean up, number and down are stacked in that order.
            assertEquals(part.getWidth() * part.getHeight(), shown.width() * shown.height());
            assertTrue(shown.top > top);
            top = shown.top;
            // A rotation sum that is a multiple of 360 means the text reads upright. The delta of
            // 0 demands an exact match.
            assertEquals(0, (part.getRotation() + control.getRotation()) % 360, 0);
            assertEquals(1, part.getLineCount());
        }
        // This saves the rendered screen to target/screens.
        StartApp.savePng(settings, new File("target/screens/ACSettingsAct.png"));
    }

    @Test
    public void termsShowTheirTextAndBackClosesThem() {
        ACTermsAndConditionsAct terms = Robolectric.buildActivity(ACTermsAndConditionsAct.class).setup().get();
        assertTrue(((TextView) terms.findViewById(R.id.txt_termsAndCoditions)).getText().toString().startsWith("THIS SOFTWARE"));
        TextView back = terms.findViewById(R.id.txt_leftButton);
        assertEquals("Back", back.getText().toString());
        back.performClick();
        assertTrue(terms.isFinishing());
    }

    @Test
    public void symbolFormLoadsTheSelectedSymbolsFormWithItsQuery() {
        ACSymbolLayer symbol = new ACSymbolLayer(RuntimeEnvironment.getApplication());
        // A symbol at (120, 80) with number 4 becomes the selection. The expected URL carries
        // these as floats ("120.0"), along with the symbol's name and id. It also holds the
        // company, user and drawing path from the fresh helper, with the path URL-encoded.
        symbol.initWithPosition(new PointF(120, 80), 4, new ACSymbolInfo(AppTestSupport.symbolDictionary("S1", "Exit")));
        i.iHelper.iSelectedObject = symbol;
        ACSymbolFormAct form = Robolectric.buildActivity(ACSymbolFormAct.class).setup().get();
        assertEquals("http://www.portal.example/forms/symbolform.php?companyid=1000000&number=4&username=Demo&symbol=Exit"
                        + "&symbolId=S1&drawingpath=Notes%20Online%20Files%2FDrawings%2FExample%20Hall%2FB-12-Example-plan1.pdf"
                        + "&x_position=120.0&y_position=80.0",
                shadowOf((WebView) form.findViewById(R.id.symFrm_webView)).getLastLoadedUrl());
        form.findViewById(R.id.txt_leftButton).performClick();
        assertTrue(form.isFinishing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void cameraPreviewsThePhotoWrittenThroughItsOutputUriAlsoOnceRecreated() throws Exception {
        ActivityController<ACCameraAct> controller = Robolectric.buildActivity(ACCameraAct.class).setup();
        ACCameraAct camera = controller.get();
        Intent capture;
        // Other activities started for a result may come first in the queue, so the loop skips to
        // the capture intent.
        do {
            capture = shadowOf(camera).getNextStartedActivityForResult().intent;
        } while (!MediaStore.ACTION_IMAGE_CAPTURE.equals(capture.getAction()));
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // A content Uri is what CameraUtils.getOutputMediaFileUri returns through the app's file
        // provider.
        assertEquals("content", output.getScheme());

        // An 800x600 blue JPEG is written through the output Uri, as a camera app would write it.
        Bitmap photo = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        try (OutputStream out = camera.getContentResolver().openOutputStream(output)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(camera).receiveResult(capture, Activity.RESULT_OK, null);
        Bitmap preview = ((BitmapDrawable) ((ImageView) camera.findViewById(R.id.img_accamera_imgPhoto)).getDrawable()).getBitmap();
        // A width of 100 is 800 decoded at one eighth, which is what optimizeBitmap gives with a
        // sample size of 8.
        assertEquals(100, preview.getWidth());

        // Recreating the screen must not start a second capture and must still preview the same
        // photo at width 100.
        camera = controller.recreate().get();
        for (ShadowActivity.IntentForResult started; (started = shadowOf(camera).getNextStartedActivityForResult()) != null; )
            assertFalse(MediaStore.ACTION_IMAGE_CAPTURE.equals(started.intent.getAction()));
        preview = ((BitmapDrawable) ((ImageView) camera.findViewById(R.id.img_accamera_imgPhoto)).getDrawable()).getBitmap();
        assertEquals(100, preview.getWidth());
    }

    @Test
    public void cameraScreenClosesOnADeviceWithoutACamera() {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, false);
        // Without a camera, the screen should finish during setup.
        assertTrue(Robolectric.buildActivity(ACCameraAct.class).setup().get().isFinishing());
    }

    @Test
    public void tabActionButtonShowsItsTabCount() {
        TabActionButton button = new TabActionButton(RuntimeEnvironment.getApplication());
        button.setTabCount(3);
        assertEquals("3", ((TextView) button.findViewById(R.id.tab_count)).getText().toString());
    }

    @Test
    public void viewerWithoutAFileOpensEmpty() {
        // With no file in the intent, the viewer shows zero pages but still registers itself as
        // mShowPdfAct.
        ACShowPdfAct viewer = Robolectric.buildActivity(ACShowPdfAct.class).setup().get();
        StartApp.idle(100);
        assertEquals(0, viewer.pPdfView.getPageCount());
        assertEquals(viewer, i.iHelper.mShowPdfAct);
    }

    @Test
    public void viewerTakesTheDoubleTapAndFitSettingsIntoPdfView() throws Exception {
        // Both settings are set before the viewer opens. The viewer should then fit to width and
        // ignore double taps.
        i.iSettings.isDoubleTapZoom = false;
        i.iSettings.isFitDwgWhenZoomedOut = false;
        ACShowPdfAct viewer = AppTestSupport.openViewer();
        assertEquals(FitPolicy.WIDTH, viewer.pPdfView.getPageFitPolicy());
        float zoom = viewer.pPdfView.getZoom();
        for (int tap = 0; tap < 2; tap++) {
            // Two taps at (400, 600) come 100 ms apart. A further second of idling lets any zoom
            // animation finish before the zoom is compared within 0.001.
            StartApp.touch(viewer.pPdfView, MotionEvent.ACTION_DOWN, 400, 600);
            StartApp.touch(viewer.pPdfView, MotionEvent.ACTION_UP, 400, 600);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(zoom, viewer.pPdfView.getZoom(), 0.001);
    }
}
