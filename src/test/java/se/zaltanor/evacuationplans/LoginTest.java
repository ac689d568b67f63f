/*
 * Robolectric tests for the splash and login screens: the order of storage permission requests,
 * how the login page's WebView is set up, login info and symbol icons fetched per user from a stub
 * server, and PDF downloads saved under the PDFs folder and opened in the viewer. Before each
 * test, setUp resets the app's statics, starts the stub server and builds MainActivity, and
 * tearDown stops the server. A login is driven in two steps. The web view client is given a
 * navigation to the portal, and then the script callback it registered is answered with a quoted
 * "user;password" string.
 */
package se.zaltanor.evacuationplans;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import se.zaltanor.evacuationplans.Activities.ACShowPdfAct;
import se.zaltanor.evacuationplans.Activities.ACSplashScreen;
import se.zaltanor.evacuationplans.Activities.MainActivity;
import se.zaltanor.evacuationplans.Classes.ACWebViewClient;
import se.zaltanor.evacuationplans.ClassesForSymbols.ACSymbolGroup;
import se.zaltanor.evacuationplans.ClassesForSymbols.ACSymbolInfo;
import se.zaltanor.evacuationplans.Constants.i;
import stubs.host.StartApp;
import stubs.server.StubServer;

/**
 * The Config installs the recording shadow below on every WebView these tests build,
 * MainActivity's included.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LoginTest.RecordingWebView.class)
public class LoginTest {

    /** Robolectric's WebView keeps only the last URL; this one keeps them all. */
    @Implements(WebView.class)
    public static class RecordingWebView extends ShadowWebView {
        /**
         * The list is static, so the test reads it without reaching the shadow instance. It
         * gathers the URLs of every WebView built in this class and is never cleared.
         */
        static final List<String> urls = new ArrayList<>();

        /**
         * This replaces WebView.loadUrl under Robolectric. The super call keeps ShadowWebView's
         * own last-URL record, which logIn relies on through getLastLoadedUrl.
         */
        @Implementation
        protected void loadUrl(String url) {
            urls.add(url);
            super.loadUrl(url);
        }
    }

    /**
     * These three fields are built anew in setUp for each test.
     */
    private StubServer server;
    private MainActivity login;
    private WebView webView;

    @Before
    public void setUp() throws Exception {
        // The reset must come before the activity is built, so MainActivity starts against a new
        // helper with storage and camera permissions granted.
        AppTestSupport.resetApp();
        // The app's downloads in these tests reach this server. Stopping it, as the last part of
        // the symbol test does, makes the next download fail.
        server = StartApp.startServer();
        login = Robolectric.buildActivity(MainActivity.class).setup().get();
        webView = login.findViewById(R.id.web_view);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The user types name and password on the login page, which then goes on to the portal. */
    private void logIn(String user, String password) {
        String portal = "https://www.portal.example/login/index.php";
        // This stands in for the login form posting to the portal, handed to whatever client
        // MainActivity installed on the web view.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(portal); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "POST"; }
            public Map<String, String> getRequestHeaders() { return null; }
        });
        // The client is expected to load the portal page itself and to evaluate a script whose
        // callback the next statement fires. Backslashes are escaped before quotes, so a quote's
        // added backslash is not doubled. The password da;ve"\pw becomes the JSON string
        // "dave;da;ve\"\\pw".
        assertEquals(portal, shadowOf(webView).getLastLoadedUrl());
        // the page's script answers with a JSON string
        shadowOf(webView).getLastEvaluatedJavascriptCallback().onReceiveValue("\"" + user + ";"
                + password.replace("\\", "\\\\").replace("\"", "\\\"") + "\"");
    }

    /**
     * This builds "group/symbol" pairs across all groups. Sorting makes the assertions independent
     * of group and symbol order.
     */
    private List<String> shownSymbols() {
        List<String> symbols = new ArrayList<>();
        for (int group = 0; group < i.iHelper.symbolAllGroups.groupsCount; group++) {
            ACSymbolGroup symbolGroup = i.iHelper.symbolAllGroups.getGroupAtGroupIndex(group);
            for (ACSymbolInfo info : symbolGroup.symbols)
                symbols.add(symbolGroup.name + "/" + info.symbolName);
        }
        symbols.sort(null);
        return symbols;
    }

    /**
     * It is true only when every named icon exists as name.png under pathSymbols. It is polled
     * through StartApp.waitFor until the downloads land.
     */
    private static boolean iconsExist(String... names) {
        for (String name : names)
            if (!new File(i.iHelper.pathSymbols, name + ".png").exists())
                return false;
        return true;
    }

    /**
     * Both storage permissions start out denied. The splash is expected to ask for write (code
     * 103), start nothing on denial, then ask for read (code 104), and start MainActivity only
     * after both are granted.
     */
    @Test
    public void splashGoesOnToTheLoginScreenOnceStorageIsGranted() {
        Application application = RuntimeEnvironment.getApplication();
        shadowOf(application).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        ACSplashScreen splash = Robolectric.buildActivity(ACSplashScreen.class).setup().get();
        String[] write = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        String[] read = {Manifest.permission.READ_EXTERNAL_STORAGE};
        assertArrayEquals(write, shadowOf(splash).getLastRequestedPermission().requestedPermissions);
        splash.onRequestPermissionsResult(103, write, new int[]{PackageManager.PERMISSION_DENIED});
        // A denied write request must not go on to the login screen.
        assertFalse(startedScreens(splash).contains(MainActivity.class.getName()));

        // The shadow's grant is made to match the result array, as the system would report it.
        shadowOf(application).grantPermissions(write);
        splash.onRequestPermissionsResult(103, write, new int[]{PackageManager.PERMISSION_GRANTED});
        assertArrayEquals(read, shadowOf(splash).getLastRequestedPermission().requestedPermissions);
        shadowOf(application).grantPermissions(read);
        splash.onRequestPermissionsResult(104, read, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(startedScreens(splash).contains(MainActivity.class.getName()));
    }

    /** The app's screens the activity started, leaving out the system's permission requests. */
    private static List<String> startedScreens(android.app.Activity activity) {
        List<String> screens = new ArrayList<>();
        Intent intent;
        while ((intent = shadowOf(activity).getNextStartedActivity()) != null)
            if (intent.getComponent() != null)
                screens.add(intent.getComponent().getClassName());
        return screens;
    }

    @Test
    public void loginScreenShowsTheLoginPageWithItsClientAndDownloadListener() {
        // The message prints every recorded URL on failure. The check uses contains because the
        // list holds URLs from all tests.
        assertTrue(RecordingWebView.urls.toString(), RecordingWebView.urls.contains("https://www.plans.example/login/android/loggain_android.php"));
        assertTrue(shadowOf(webView).getWebViewClient() instanceof ACWebViewClient);
        // The activity itself is expected to be the download listener; its onDownloadStart is
        // called directly in the download tests.
        assertEquals(login, shadowOf(webView).getDownloadListener());
    }

    /** The login info is asked for with the credentials in a POST body over TLS, which the server alone answers. */
    @Test
    public void eachLoginBringsThatUsersSymbolsAndIconsAndAWrongPasswordNone() {
        // Alice's login should bring three symbols in two groups, their icons and the login plist,
        // and then open the viewer.
        logIn("alice", "alice-pw");
        StartApp.waitFor(() -> iconsExist("Exit", "Exit Sign", "Extinguisher"));
        assertTrue(i.iHelper.pathFileLoginPlist.exists());
        assertEquals(Arrays.asList("Exits/Exit", "Exits/Exit Sign", "Fire/Extinguisher"), shownSymbols());
        Intent[] viewer = new Intent[1];
        // The one-element array lets the lambda keep the intent it polled.
        StartApp.waitFor(() -> (viewer[0] = shadowOf(login).getNextStartedActivity()) != null);
        assertEquals(ACShowPdfAct.class.getName(), viewer[0].getComponent().getClassName());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // An empty password should leave zero groups, so Alice's symbols are dropped rather than
        // kept.
        logIn("alice", "");
        StartApp.waitFor(() -> i.iHelper.symbolAllGroups.groupsCount == 0);
        assertTrue(shownSymbols().isEmpty());

        // This password holds the separator, a quote and a backslash, to check the escaping in
        // logIn.
        logIn("dave", "da;ve\"\\pw");
        StartApp.waitFor(() -> iconsExist("Stairs"));
        // Bob's symbols should replace Dave's entirely, leaving only the two First Aid entries.
        logIn("bob", "bob-pw");
        StartApp.waitFor(() -> iconsExist("First Aid Kit", "Defibrillator"));
        assertEquals(Arrays.asList("First Aid/Defibrillator", "First Aid/First Aid Kit"), shownSymbols());

        // a failed download reads nothing, not even the last user's file
        server.stop();
        // The reset clears the symbols held in memory from Bob's login, so anything shown
        // afterwards could only come from a file read.
        AppTestSupport.resetApp();
        logIn("carol", "carol-pw");
        // A fixed idle is used because there is nothing to wait for when the download fails.
        StartApp.idle(1000);
        assertTrue(shownSymbols().isEmpty());
    }

    @Test
    public void downloadedPdfIsSavedUnderPdfsAndOpensInTheViewer() throws Exception {
        // The file parameter floor-plan.pdf should be saved as pathPdfs/floor-plan, without its
        // extension. The viewer is then started with ViewType "storage", FileUri set to that path,
        // and bytes equal to the sample PDF.
        login.onDownloadStart("http://www.plans.example/plans/download.php?file=floor-plan.pdf&projectid=7", "", "", "application/pdf", 0);
        Intent[] viewer = new Intent[1];
        StartApp.waitFor(() -> (viewer[0] = shadowOf(login).getNextStartedActivity()) != null);
        assertEquals(ACShowPdfAct.class.getName(), viewer[0].getComponent().getClassName());
        assertEquals("storage", viewer[0].getStringExtra("ViewType"));
        File saved = new File(i.iHelper.pathPdfs, "floor-plan");
        assertEquals(saved.getPath(), viewer[0].getStringExtra("FileUri"));
        assertArrayEquals(Files.readAllBytes(AppTestSupport.SAMPLE_PDF.toPath()), Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void aPdfThatIsMissingOrNamedOutsideThePdfsFolderOpensNothing() {
        // The four URLs are tried in turn. The first has a file parameter that decodes to
        // ../../evil.pdf. The second has no query at all. The third has a query without file=. The
        // fourth names a file the server lacks.
        login.onDownloadStart("http://www.plans.example/plans/download.php?file=..%2F..%2Fevil.pdf&projectid=7", "", "", "application/pdf", 0);
        login.onDownloadStart("http://www.plans.example/plans/floor-plan.pdf", "", "", "application/pdf", 0);
        login.onDownloadStart("http://www.plans.example/plans/download.php?floor-plan.pdf", "", "", "application/pdf", 0);
        login.onDownloadStart("http://www.plans.example/plans/download.php?file=missing.pdf&projectid=7", "", "", "application/pdf", 0);
        StartApp.idle(1000);
        assertNull(shadowOf(login).getNextStartedActivity());
        // The name with parent-folder segments must not have written an "evil" file beside the
        // project files folder.
        assertFalse(new File(i.iHelper.pathProjectFiles.getParentFile(), "evil").exists());
    }
}
