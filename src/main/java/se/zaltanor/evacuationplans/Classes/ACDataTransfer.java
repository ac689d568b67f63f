/*
 * Logs a user in, loads the symbol data, downloads each symbol's icon file one after another and
 * then opens the PDF screen; it also uploads the current drawing's plist. downloadSymbolInfo
 * either posts the credentials with downaloadFileFromURL or, when i.iHelper.isDebugShowDownload is
 * false, reads the login plist already on disk. After a successful post, downloadSymbols flattens
 * every group's symbols into symbolsArray and starts a chain: downloadMultipleFiles starts one
 * downloadMultipleFilesTask for the entry at i.iHelper.indexOperation, and that task's
 * onPostExecute advances the index and calls back until the index reaches the list size. The index
 * lives on i.iHelper, so two chains running together would share and advance the same counter.
 */
package se.zaltanor.evacuationplans.Classes;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import se.zaltanor.evacuationplans.Activities.ACShowPdfAct;
import se.zaltanor.evacuationplans.ApiInterface;
import se.zaltanor.evacuationplans.ClassesForSymbols.ACSymbolGroup;
import se.zaltanor.evacuationplans.ClassesForSymbols.ACSymbolInfo;
import se.zaltanor.evacuationplans.Constants.i;

public class ACDataTransfer {
    /**
     * Filled by downloadSymbols and read by index in downloadMultipleFiles; entries are appended
     * and never cleared here, so a second downloadSymbols call on the same instance adds each
     * symbol again.
     */
    public ArrayList<Object> symbolsArray;

    public ACDataTransfer()
    {
        symbolsArray = new ArrayList<>();
    }

    /**
     * Builds a form-encoded string from three fixed parameters through getPostDataString; the
     * pairs come out in HashMap iteration order, not in the order they are put.
     */
    private String getUrlString()
    {
        HashMap<String, String> params = new HashMap<>();
        params.put("userid", "1");
        params.put("companyid", "1000000");
        params.put("path", "Example Files/Drawings/Example Site/A-40-Example-plan1");
        return getPostDataString(params);
    }

    /**
     * Joins the entries as key=value pairs separated by '&', each side URL-encoded as UTF-8, e.g.
     * {username=Demo, password=a b} gives username=Demo&password=a+b or the same pairs the other
     * way round, since HashMap order is unspecified. The first flag keeps a leading '&' off, and
     * an empty map gives an empty string. UTF-8 is a charset every Java platform must support, so
     * the catch does not fire in practice.
     */
    private String getPostDataString(HashMap<String, String> params){
        StringBuilder result = new StringBuilder();
        boolean first = true;
        for(Map.Entry<String, String> entry : params.entrySet()) {
            if (first) {
                first = false;
            } else {
                result.append("&");
            }
            try {
                result.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
                result.append("=");
                result.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return result.toString();
    }

    public void downloadSymbolInfo(Activity pActivity, String username, String password) {
        Log.e("ACDataTransfer", "downloadSymbolInfo");

        String pUrlString = "https://www.service-host.example/scripts/HTTPPOST_getLoginInfo.php";

        // The credentials go in the POST body, over TLS, and never in the URL
        HashMap<String, String> pParams = new HashMap<>();
        // With the demo flag set, the username and password passed in are replaced by the demo
        // account.
        if (i.iHelper.isDebugDemoLoginRequired)
        {
            pParams.put("username", "Demo");
            pParams.put("password", "Demo");
        }
        else
        {
            // String.valueOf turns a null username or password into the text "null" instead of
            // throwing.
            pParams.put("username", String.valueOf(username));
            pParams.put("password", String.valueOf(password));
        }

        // With isDebugShowDownload set, the PDF screen opens only after the login post and all
        // symbol downloads finish; otherwise the stored plist is read, no symbols are downloaded,
        // and the screen opens at once.
        if (i.iHelper.isDebugShowDownload) {
            new downaloadFileFromURL(pActivity).execute(pUrlString, getPostDataString(pParams));
        }
        else
        {
            HashMap<String, Object> pDictionary = i.iHelper.readLoginInfoPlist();
            if (pDictionary != null) {
                i.iHelper.readSymbolInfo(pDictionary);
            }
            else {
                Log.e("downaloadFileFromURL", "downaloadFileFromURL onPostExecute");
            }

            // Started whether or not the stored plist could be read.
            Intent pIntent = new Intent(pActivity, ACShowPdfAct.class);
            pActivity.startActivity(pIntent);
        }
    }

    /**
     * Runs on the UI thread from onPostExecute. It shows a dialog that cannot be cancelled, which
     * downloadMultipleFiles dismisses at the end, and resets indexOperation to 0 so the chain
     * begins at the first symbol.
     */
    private void downloadSymbols(Activity pActivity) {
        Log.e("ACDataTransfer", "downloadSymbols");

        // Put all symbols of all groups in a list
        for (ACSymbolGroup pSymbolGroup : i.iHelper.symbolAllGroups.allGroupsArray){
            for (ACSymbolInfo pSymbolInfo : pSymbolGroup.symbols){
                symbolsArray.add(pSymbolInfo);
            }
        }

        Log.e("downloadProjectPdfsPlist", String.valueOf(symbolsArray.size()));

        ProgressDialog pDialog = new ProgressDialog(pActivity);
        // Set progressdialog title
        pDialog.setTitle(i.iHelper.appTitle);
        // Set progressdialog message
        pDialog.setMessage("Downloading Symbols");
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(false);
        pDialog.show();

        i.iHelper.indexOperation = 0;
        downloadMultipleFiles(pActivity, pDialog);
    }

    /**
     * Each call handles one symbol. Once indexOperation has passed the last entry, it closes the
     * dialog and opens the PDF screen; otherwise it starts a task for the current entry, whose
     * onPostExecute advances the index and calls here again, so files download strictly one at a
     * time. With an empty list, the first call goes straight to the PDF screen.
     */
    public void downloadMultipleFiles(Activity pActivity, ProgressDialog pDialog) {
        Log.e("ACDataTransfer", "downloadMultipleFiles");

        // Open the PDF view when all files are downloaded
        if (i.iHelper.indexOperation >= symbolsArray.size()) {
            pDialog.dismiss();
            pActivity.startActivity(new Intent(pActivity, ACShowPdfAct.class));
            return;
        }

        String pUrlString = "";
        String pPathFileOutput = "";

        // A null entry leaves both strings empty, so the task's new URL("") throws a
        // MalformedURLException, which is caught, and the chain moves on to the next entry.
        Object pAnyObject = symbolsArray.get(i.iHelper.indexOperation);
        if (pAnyObject != null) {
            // formIcon is used as the download URL and symbolPathFile as the local file the bytes
            // are saved to.
            ACSymbolInfo pSymbolInfo = (ACSymbolInfo)pAnyObject;
            pUrlString = pSymbolInfo.formIcon;
            pPathFileOutput = pSymbolInfo.symbolPathFile;
        }

        new downloadMultipleFilesTask(pActivity, pPathFileOutput, pDialog).execute(pUrlString);
    }

    /**
     * Writes the shown page's objects to the local plist, then uploads that file with the user's
     * ids and drawing path; a failed upload is only logged and the written file stays.
     */
    public void uploadCurrentDrawingPlist() {
        // Must come before the upload, because the next steps send whatever this file holds at
        // that moment.
        i.iHelper.writeCurrentPdfObjectsInfoToPlist();

        File pFile = i.iHelper.getLocalPdfPlistWithFullPathNew();
        // A new Retrofit client is built on each call. enqueue sends the request asynchronously
        // and returns at once, and both callbacks only log.
        ApiInterface pApiInterface = new Retrofit.Builder().baseUrl(ApiInterface.BASE_URL).build().create(ApiInterface.class);
        // The plist goes as form part "file" under its own file name with an XML media type;
        // userid, companyid and path follow as plain-text parts.
        MultipartBody.Part pFilePart = MultipartBody.Part.createFormData("file", pFile.getName(),
                RequestBody.create(MediaType.parse("application/xml"), pFile));
        MediaType pTextType = MediaType.parse("text/plain");
        pApiInterface.uploadFiles(pFilePart, RequestBody.create(pTextType, i.iHelper.userid),
                RequestBody.create(pTextType, i.iHelper.companyid), RequestBody.create(pTextType, i.iHelper.path))
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        Log.e("uploadCurrentDrawingPlist", "response " + response.code());
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        Log.e("uploadCurrentDrawingPlist", "failed", t);
                    }
                });
    }

    /**
     * Posts the form-encoded credentials to the login URL on a background thread and saves the
     * response to the login plist path, then reads it on the UI thread and starts the symbol
     * downloads. execute expects the URL first and the body second.
     */
    class downaloadFileFromURL extends AsyncTask<String, String, String> {
        int count = 0;
        HttpURLConnection pURLConnection = null;

        Activity pActivity;
        public downaloadFileFromURL(Activity pActivity){
            Log.e("downaloadFileFromURL", "downaloadFileFromURL");
            this.pActivity = pActivity;
        }


        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Downloading file in background thread
         * */
        protected String doInBackground(String... strings) {
            int lengthOfFile;
            String pOutputFile;

            try {
                URL url = new URL(strings[0]);
                pURLConnection = (HttpURLConnection) url.openConnection();
                // strings[1] is the form-encoded POST body
                pURLConnection.setDoOutput(true);
                pURLConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                // The body stream is written and closed before getContentLength and
                // getInputStream, which read the server's response to that body.
                pURLConnection.connect();
                try (OutputStream pBody = pURLConnection.getOutputStream()) {
                    pBody.write(strings[1].getBytes("UTF-8"));
                }
                lengthOfFile = pURLConnection.getContentLength();
                // this will be useful to display download percentage
                // might be -1: server did not report the length
                pOutputFile = i.iHelper.pathFileLoginPlist.getPath();

                // Output stream to write file; both streams are closed on error too
                try (InputStream input = new BufferedInputStream(pURLConnection.getInputStream(), 8192);
                     FileOutputStream fileOutput = new FileOutputStream(pOutputFile)) {
                    byte data[] = new byte[1024];
                    long total = 0;
                    // Progress is total*100/length, e.g. 512 of 2048 bytes gives 25.
                    while ((count = input.read(data)) != -1) {
                        total += count;
                        // publishing the progress....
                        // After this onProgressUpdate will be called
                        publishProgress("" + (int) ((total * 100) / lengthOfFile));

                        // writing data to file
                        fileOutput.write(data, 0, count);
                    }
                    // flushing output
                    fileOutput.flush();
                }
                // the login info was read whole: hand its path on
                return pOutputFile;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (pURLConnection != null) {
                    pURLConnection.disconnect();
                }
            }

            // Reached after any caught exception, so onPostExecute gets null and reads nothing.
            return null;
        }

        /**
         * After completing background task
         * read the downloaded login info and download the symbols; after a failed download
         * (file_url null) the file on disk is not this login's, so nothing is read
         * **/
        @Override
        protected void onPostExecute(String file_url) {
            super.onPostExecute(file_url);
            Log.e("downaloadFileFromURL", "downaloadFileFromURL onPostExecute");

            HashMap<String, Object> pDictionary = file_url == null ? null : i.iHelper.readLoginInfoPlist();
            if (pDictionary != null) {
                i.iHelper.readSymbolInfo(pDictionary);
                // Download all symbols now
                downloadSymbols(pActivity);
            }
            else {
                Log.e("downaloadFileFromURL", "downaloadFileFromURL onPostExecute");
            }

        }

    }

    /**
     * Downloads one URL to pFileOutput on a background thread. Its onPostExecute advances the
     * shared index whether the download worked or failed, so one failed file does not stop the
     * chain.
     */
    class downloadMultipleFilesTask extends AsyncTask<String, String, String> {
        int count = 0;
        HttpURLConnection pURLConnection = null;
        Activity pActivity;
        String pFileOutput;
        ProgressDialog pDialog;
        ArrayList<Object> pAllSymbolsArray = symbolsArray;

        public downloadMultipleFilesTask(Activity pActivity, String pFileOutput, ProgressDialog pDialog) {
            this.pActivity = pActivity;
            this.pFileOutput = pFileOutput;
            this.pDialog = pDialog;
        }


        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Downloading file in background thread
         * */
        protected String doInBackground(String... f_url) {
            try {
                URL url = new URL(f_url[0]);
                pURLConnection = (HttpURLConnection) url.openConnection();
                // This connection supplies only the content length; the bytes come from
                // url.openStream, which opens a second connection to the same URL.
                pURLConnection.connect();

                // this will be useful so that you can show a typical 0-100% progress bar
                int lengthOfFile = pURLConnection.getContentLength();

                // download the file; both streams are closed on error too
                try (InputStream input = new BufferedInputStream(url.openStream(), 8192);
                     FileOutputStream fileOutput = new FileOutputStream(this.pFileOutput)) {

                    byte data[] = new byte[1024];

                    long total = 0;

                    while ((count = input.read(data)) != -1) {
                        total += count;

                        // publishing the progress....
                        publishProgress("" + (int) ((total * 100) / lengthOfFile));

                        // writing data to file
                        fileOutput.write(data, 0, count);
                    }

                    // flushing output
                    fileOutput.flush();
                }

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (pURLConnection != null) {
                    pURLConnection.disconnect();
                }
            }

            // Always null; onPostExecute does not read the result.
            return null;
        }

        /**
         * After completing background task
         * continue with the next file
         * **/
        @Override
        protected void onPostExecute(String file_url) {
            super.onPostExecute(file_url);
            // The index is advanced before the call, so downloadMultipleFiles starts the next
            // entry or, after the last one, finishes.
            i.iHelper.indexOperation++;
            downloadMultipleFiles(pActivity, pDialog);
        }

    }
}
