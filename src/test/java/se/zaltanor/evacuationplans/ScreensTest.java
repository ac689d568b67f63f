package se.zaltanor.evacuationplans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PointF;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import se.zaltanor.evacuationplans.Activities.ACCameraAct;
import se.zaltanor.evacuationplans.Activities.ACSectionListviewAct;
import se.zaltanor.evacuationplans.Activities.ACSettingsAct;
import se.zaltanor.evacuationplans.Activities.ACShowPdfAct;
import se.zaltanor.evacuationplans.Activities.ACSplashScreen;
import se.zaltanor.evacuationplans.Activities.ACSymbolFormAct;
import se.zaltanor.evacuationplans.Activities.ACTermsAndConditionsAct;
import se.zaltanor.evacuationplans.Activities.MainActivity;
import se.zaltanor.evacuationplans.ClassesForSymbols.ACSymbolInfo;
import se.zaltanor.evacuationplans.Constants.i;
import se.zaltanor.evacuationplans.Layouts.ACSymbolLayer;
import stubs.host.StartApp;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Before
    public void setUp() {
        AppTestSupport.resetApp();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
    }

    @Test
    public void everyActivityStartsAsAndroidStartsIt() throws Exception {
        ACShowPdfAct viewer = AppTestSupport.openViewer();
        ACSymbolLayer symbol = new ACSymbolLayer(viewer);
        symbol.initWithPosition(new PointF(100, 100), 1, new ACSymbolInfo(AppTestSupport.symbolDictionary("S1", "Exit")));

        Class<?>[] activities = {ACSplashScreen.class, MainActivity.class, ACShowPdfAct.class, ACSettingsAct.class,
                ACTermsAndConditionsAct.class, ACSymbolFormAct.class, ACCameraAct.class, ACSectionListviewAct.class};
        for (Class<?> type : activities) {
            Intent intent = type == ACShowPdfAct.class ? StartApp.viewerIntent(AppTestSupport.SAMPLE_PDF)
                    : new Intent(RuntimeEnvironment.getApplication(), type);
            i.iHelper.iSelectedObject = symbol;
            Activity activity = Robolectric.buildActivity(type.asSubclass(Activity.class), intent).setup().get();
            assertNotNull(type.getSimpleName(), activity.getWindow().getDecorView());
            assertFalse(type.getSimpleName(), activity.isDestroyed());
        }
    }
}
