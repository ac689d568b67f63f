/*
 * Handles link taps in a WebView by loading the URL itself and then reading the username and
 * password fields through JavaScript. When the tapped URL is the portal login page and both fields
 * were read, the two values go to a data transfer that downloads symbol info for the activity. The
 * page lifecycle callbacks only log URLs that contain ".PDF" in any letter case.
 */
package se.zaltanor.evacuationplans.Classes;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.webkit.ValueCallback;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONException;
import org.json.JSONTokener;

public class ACWebViewClient extends WebViewClient {

    private Activity activity = null;

    public ACWebViewClient(Activity activity) {
        this.activity = activity;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        return super.shouldInterceptRequest(view, request);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        final Uri url = request.getUrl();
        final String pUrlString = String.valueOf(url);

        // The view loads the URL directly, and returning true below tells the WebView the client
        // handled the navigation, so it does not load it a second time.
        view.loadUrl(pUrlString);
        Log.e("pUrlString", pUrlString);

        view.evaluateJavascript(
                "(function() { return (document.getElementById('username').value + ';' + " +
                        "document.getElementById('password').value); })();",
                new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String html) {
                        // evaluateJavascript delivers the text "null" when the script yields null
                        // or fails, for example when either field is missing, so that case and any
                        // other URL skip the download.
                        if (!html.equals("null") && pUrlString.equalsIgnoreCase(
                                "https://www.portal.example/login/index.php")) {
                            // html is a JSON string: decode it, then split at the first ';' only,
                            // so an empty password or one with ';', '"' or '\' comes whole
                            String[] pStringArray;
                            try {
                                pStringArray = ((String) new JSONTokener(html).nextValue()).split(";", 2);
                            } catch (JSONException e) {
                                // Malformed JSON ends the callback without downloading anything.
                                return;
                            }
                            // The decoded text always holds the script's own ';', so index 1
                            // exists. For example, "user;" splits to "user" and an empty password,
                            // and "user;a;b" gives the password "a;b".
                            String pUsername = pStringArray[0];
                            String pPassword = pStringArray[1];
                            Log.e("Username from webview", pUsername);

                            ACDataTransfer pDataTransfer = new ACDataTransfer();
                            pDataTransfer.downloadSymbolInfo(activity, pUsername, pPassword);
                        }
                    }
                });

        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // toUpperCase makes the match case-insensitive, so "plan.pdf?x=1" is logged too.
        if (url.toUpperCase().contains(".PDF")) {
            Log.e("onPageStarted", url);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (url.toUpperCase().contains(".PDF")) {
            Log.e("onPageFinished", url);
        }
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        if (url.toUpperCase().contains(".PDF")) {
            Log.e("onLoadResource", url);
        }
    }

    @Override
    public void onPageCommitVisible(WebView view, String url) {
        if (url.toUpperCase().contains(".PDF")) {
            Log.e("onPageCommitVisible", url);
        }
    }
}
