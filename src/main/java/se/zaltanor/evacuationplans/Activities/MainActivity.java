/*
 * Shows the login web page in a WebView and turns PDF downloads from that page into local files.
 * onDownloadStart takes the file name from the download URL's query, decodes it, checks that the
 * target path stays inside i.iHelper.pathPdfs and starts downloadPdfFileTask. The task copies the
 * response to that path in the background and, only when the whole copy succeeds, opens
 * ACShowPdfAct with the storage view type and the file path as extras.
 */
package se.zaltanor.evacuationplans.Activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;

import se.zaltanor.evacuationplans.Classes.ACWebViewClient;
import se.zaltanor.evacuationplans.Constants.i;
import se.zaltanor.evacuationplans.R;

public class MainActivity extends AppCompatActivity implements DownloadListener {



        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            setContentView(R.layout.activity_main);
            setTitle(i.iHelper.appTitle);

            showWebPage();
        }




        private void showWebPage()
        {
            Log.e("ACMainActivity","showWebPage");
            // Page scripts and pinch zoom are enabled, an ACWebViewClient built with this activity
            // is set as the client, and this activity is set as the download listener so download
            // links end in onDownloadStart.
            WebView pWebView = (WebView) findViewById(R.id.web_view);
            WebSettings pWebSettings = pWebView.getSettings();
            pWebSettings.setJavaScriptEnabled(true);
            pWebView.getSettings().setBuiltInZoomControls(true);

            //To use setLoadWithOverviewMode, you need to enable the WebSettings.setUseWideViewPort(Boolean)
            pWebSettings.setLoadWithOverviewMode(true);
            pWebSettings.setUseWideViewPort(true);

            ACWebViewClient pWebViewClient;
            pWebViewClient = new ACWebViewClient(this);
            pWebView.setWebViewClient(pWebViewClient);
            String websiteUrl = "https://www.plans.example/login/android/loggain_android.php";
            pWebView.loadUrl(websiteUrl);

            pWebView.loadUrl("javascript:document.getElementById('username').value"+"document.getElementById('password').value");
            pWebView.setDownloadListener(this);
        }

    @Override
    public void onDownloadStart(String urlString, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        Log.e("onDownloadStart",urlString);

        // The name is stored even for other downloads, but only URLs containing .PDF in any letter
        // case go on to be saved.
        i.iHelper.pdfNameFromUrl = getPdfNameFromUrl(urlString);

        if(urlString.toUpperCase().contains(".PDF")){
            try {
                //decodes the percent-encoded name using ISO-8859-1
                i.iHelper.pdfName = URLDecoder.decode(i.iHelper.pdfNameFromUrl, "8859_1");


            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            Log.e("decoded pdfName",i.iHelper.pdfName);

            // The path uses the decoded name, whose extension was removed, so the saved file has
            // no .pdf suffix.
            String pdfPathFile = i.iHelper.pathPdfs+"/"+i.iHelper.pdfName;

            // Example: a decoded name of ../x resolves to the folder's parent and is refused, so
            // nothing is written.
            if(!isInsideFolder(i.iHelper.pathPdfs.getPath(), pdfPathFile)){
                Log.e("onDownloadStart","pdf name outside pdf folder");
                return;
            }

            new downloadPdfFileTask(pdfPathFile).execute(urlString);
        }
    }

    /**
     * Compares canonical paths, which resolve .. and symbolic links. The base gets a trailing
     * separator so a sibling such as /pdfs2/a does not pass as inside /pdfs. An IOException counts
     * as outside.
     */
    private boolean isInsideFolder(String folder, String filePath){
        try {
            String base = new File(folder).getCanonicalPath();
            String target = new File(filePath).getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.startsWith(prefix);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Example: the query name=Plan%201.pdf&projectid=7 is cut before &projectid to
     * name=Plan%201.pdf, split on = to Plan%201.pdf and stripped of its extension to Plan%201,
     * which onDownloadStart decodes to Plan 1. Returns an empty string when there is no query or
     * no = in it.
     */
    private String getPdfNameFromUrl(String urlString){
        String value = "";
        Uri uri = Uri.parse(urlString);
        String pQuery = uri.getEncodedQuery();//returning the url query string without '?' symbol, null without one
        if (pQuery == null)
            return value;
        Log.e("pQuery",pQuery);

        //removing &projectid where there is one, and pdf name only will left, then need to remove = value
        int pProjectIdIndex = pQuery.indexOf("&projectid");
        String pString = pProjectIdIndex < 0 ? pQuery : pQuery.substring(0,pProjectIdIndex);
        Log.e("pString",pString);
        String[] parts = pString.split("=");
        if (parts.length < 2)
            return value;
        // Only the text after the first = and before any second one is kept.
        value = parts[1];
        Log.e("value",value);

        //Removing the file extension
        if(value.lastIndexOf(".")>0)
            value =  value.substring(0,value.lastIndexOf("."));
        // The extension check needs a dot above index 0, so a name whose only dot comes first,
        // like .pdf, is kept whole.
        return value;
    }

    /**
     * Downloads one URL to the path given at construction; doInBackground returns that path on
     * success and null on any caught failure.
     */
    private class downloadPdfFileTask extends AsyncTask<String, String, String>
    {
        int count=0;
        /**
         * Held as a field so the finally block can disconnect it whatever way the download ends.
         */
        HttpURLConnection pURLConnection= null;
        ProgressDialog pDialog;
        String pdfPathFile;

        private downloadPdfFileTask(String pPdfPathFile) {
            Log.e("downloadPdfFileTask","downloadPdf");
            this.pdfPathFile = pPdfPathFile;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... strings)
        {
            Log.e("downloadPdfFileTask","doInBackground");

            try
            {
                URL url = new URL(strings[0]);

                // This connection is used only for the content length; the bytes themselves are
                // read through url.openStream, a separate stream.
                pURLConnection = (HttpURLConnection) url.openConnection();
                pURLConnection.connect();
                // this will be useful so that you can show a tipical 0-100% progress bar
                int lengthOfFile = pURLConnection.getContentLength();
                // download the file; both streams are closed on error too
                try (InputStream input = new BufferedInputStream(url.openStream(), 8192);
                     FileOutputStream fileOutput = new FileOutputStream(pdfPathFile)) {

                    byte data[] = new byte[1024];

                    long total = 0;

                    while ((count = input.read(data)) != -1) {
                        // Progress is the percent read so far against the reported length; for
                        // example 512 of 2048 bytes gives 25.
                        total += count;
                        // publishing the progress....
                        publishProgress(""+(int)((total*100)/lengthOfFile));
                        fileOutput.write(data, 0, count);
                    }
                    Log.e("count",String.valueOf(count));
                    // flushing output
                    fileOutput.flush();
                }
                // the whole file is written: it can be shown
                return pdfPathFile;
            }
            catch (FileNotFoundException e)
            {
                e.printStackTrace();
            }
            catch (MalformedURLException e)
            {
                e.printStackTrace();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
            finally {
                if(pURLConnection != null) pURLConnection.disconnect();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // s is null when the download failed: there is no whole file to show
            if (s == null)
                return;

            //launching show pdf act again to show download pdf.
            Intent pIntent = new Intent(MainActivity.this, ACShowPdfAct.class);
            pIntent.putExtra("ViewType","storage");
            pIntent.putExtra("FileUri",pdfPathFile);
            startActivity(pIntent);
        }
    }
}
