/*
 * The app's start under Robolectric, which is the Android host here (README names it). It starts the
 * stand-in server, points the app's hosts at it with the JVM's proxy settings (trusting its
 * certificate), grants the storage and camera permissions as a user would, launches the launcher
 * activity as Android does and follows each activity that the shown one starts, printing which
 * screen shows and saving a PNG of it under target/screens. -Dpdf=<file> opens the viewer on that
 * PDF instead; -Ddownload=<name>.pdf has the login screen download that PDF of the server, which
 * then opens in the viewer.
 */
package stubs.host;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import se.zaltanor.evacuationplans.Activities.ACShowPdfAct;
import se.zaltanor.evacuationplans.Activities.MainActivity;
import se.zaltanor.evacuationplans.Constants.i;
import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        StubServer server = startServer();
        Application application = RuntimeEnvironment.getApplication();
        shadowOf(application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);

        Intent intent = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
        String pdf = System.getProperty("pdf");
        if (pdf != null && !pdf.isEmpty())
            intent = viewerIntent(new File(pdf));

        String download = System.getProperty("download");
        Activity activity = show(intent);
        while (true) {
            if (download != null && activity instanceof MainActivity)
                ((MainActivity) activity).onDownloadStart("http://www.plans.example/plans/download.php?file="
                        + URLEncoder.encode(download, "UTF-8").replace("+", "%20") + "&projectid=1", "", "", "application/pdf", 0);
            Intent next = nextStartedActivity(activity);
            if (next == null)
                break;
            activity = show(next);
        }
        server.stop();
    }

    /** The server on a free port, with http and https requests of every host sent to it. */
    public static StubServer startServer() throws Exception {
        StubServer server = StubServer.start(0, Paths.get("stubs/server"), Paths.get("target/stub-uploads"));
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(server.tunnelPort()));
        System.setProperty("javax.net.ssl.trustStore", StubServer.KEY_STORE.toAbsolutePath().toString());
        System.setProperty("javax.net.ssl.trustStorePassword", StubServer.KEY_STORE_PASSWORD);
        return server;
    }

    /** The viewer's intent as MainActivity makes it, for a copy of the PDF in the app's Pdfs folder. */
    public static Intent viewerIntent(File pdf) throws IOException {
        File copy = new File(i.iHelper.pathPdfs, pdf.getName());
        Files.copy(pdf.toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ACShowPdfAct.class);
        intent.putExtra("ViewType", "storage");
        intent.putExtra("FileUri", copy.getPath());
        return intent;
    }

    private static Activity show(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        if (activity instanceof ACShowPdfAct) {
            ACShowPdfAct viewer = (ACShowPdfAct) activity;
            waitForPdfShown(viewer);
            tap(viewer.pPdfView, viewer.pPdfView.getWidth() / 2f, viewer.pPdfView.getHeight() / 2f);
        }
        File png = new File("target/screens/" + type.getSimpleName() + ".png");
        savePng(activity, png);
        System.out.println("Screen: " + type.getSimpleName() + " (" + png + ")");
        return activity;
    }

    private static Intent nextStartedActivity(Activity activity) {
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent() != null)
                return next;
            idle(50);
        }
        return null;
    }

    /** Waits until PDFView has drawn its first pages (its own state says so). */
    public static void waitForPdfShown(ACShowPdfAct viewer) {
        waitFor(() -> "SHOWN".equals(String.valueOf((Object) ReflectionHelpers.getField(viewer.pPdfView, "state"))));
    }

    /** Runs the main looper until the condition holds, letting background threads work; 10 s at most. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end)
                throw new AssertionError("waited 10 s in vain");
            idle(20);
        }
    }

    /** Runs the main looper before and after a real wait. */
    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idle();
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger down and up at the point, then the wait after which a single tap counts. */
    public static void tap(View view, float x, float y) {
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_UP, x, y);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    public static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** What the screen shows, drawn into a bitmap. */
    public static Bitmap drawScreen(Activity activity) {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        return bitmap;
    }

    public static void savePng(Activity activity, File png) throws IOException {
        png.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(png)) {
            drawScreen(activity).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
