package se.zaltanor.evacuationplans;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.FileProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import se.zaltanor.evacuationplans.Activities.ACShowPdfAct;
import se.zaltanor.evacuationplans.Classes.ACHelper;
import se.zaltanor.evacuationplans.Constants.ACEnums;
import se.zaltanor.evacuationplans.Constants.i;
import stubs.host.StartApp;

/** What the tests share: a fresh app state, the viewer on the sample PDF and finger strokes. */
public final class AppTestSupport {

    public static final File SAMPLE_PDF = new File("stubs/server/files/floor-plan.pdf");

    private AppTestSupport() {
    }

    /**
     * i's statics outlive a test under Robolectric, so each test starts from a new helper; the file
     * provider's cached roots would still point at the last test's storage.
     */
    public static void resetApp() {
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        i.iHelper = null;
        i.iHelper = new ACHelper();
        i.iSettings = i.iHelper.iSettings;
        i.iDataTransfer = i.iHelper.iDataTransfer;
        i.currentCommand = ACEnums.Command.commandNone;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    /** The viewer as MainActivity opens it, once the PDF has loaded. */
    public static ACShowPdfAct openViewer() throws Exception {
        ACShowPdfAct viewer = Robolectric.buildActivity(ACShowPdfAct.class, StartApp.viewerIntent(SAMPLE_PDF)).setup().get();
        StartApp.waitForPdfShown(viewer);
        return viewer;
    }

    /** A finger put down at the first point, moved through the others and lifted at the last. */
    public static void stroke(View view, float... xy) {
        StartApp.touch(view, MotionEvent.ACTION_DOWN, xy[0], xy[1]);
        for (int index = 2; index < xy.length; index += 2)
            StartApp.touch(view, MotionEvent.ACTION_MOVE, xy[index], xy[index + 1]);
        StartApp.touch(view, MotionEvent.ACTION_UP, xy[xy.length - 2], xy[xy.length - 1]);
    }

    /** One symbol of the login info, as ACSymbolInfo reads it. */
    public static HashMap<String, Object> symbolDictionary(String symbolId, String symbolName) {
        HashMap<String, Object> symbol = new HashMap<>();
        symbol.put("SymbolID", symbolId);
        symbol.put("SymbolName", symbolName);
        symbol.put("FormIcon", "http://www.service-host.example/icons/" + symbolName + ".png");
        symbol.put("FormURL", "http://www.portal.example/forms/symbolform.php");
        return symbol;
    }

    /** Login info as the server sends it: LoginInfo, NotesSymbols, group, symbol. */
    public static HashMap<String, Object> loginInfo(String group, String symbolId, String symbolName) {
        HashMap<String, Object> groupDictionary = new HashMap<>();
        groupDictionary.put(symbolId, symbolDictionary(symbolId, symbolName));
        HashMap<String, Object> symbols = new HashMap<>();
        symbols.put(group, groupDictionary);
        HashMap<String, Object> info = new HashMap<>();
        info.put("NotesSymbols", symbols);
        HashMap<String, Object> root = new HashMap<>();
        root.put("LoginInfo", info);
        return root;
    }
}
