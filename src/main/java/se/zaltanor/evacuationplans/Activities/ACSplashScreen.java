/*
 * Asks for storage write permission, then read permission, one request at a time, and once both
 * are held opens the next screen. The chain runs directly when a permission is already granted and
 * otherwise continues from onRequestPermissionsResult, matched by request code; a denied request
 * ends the chain and the splash stays shown. The target screen depends on debug flags in
 * i.iHelper, and the path taken after a granted prompt differs from the one taken when read
 * permission was already held.
 */
package se.zaltanor.evacuationplans.Activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.HashMap;

import se.zaltanor.evacuationplans.Constants.i;
import se.zaltanor.evacuationplans.R;

public class ACSplashScreen extends AppCompatActivity {
    /**
     * The two request codes only tell the permission callbacks apart.
     */
    private final int MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 104;
    private static final int MY_PERMISSIONS_REQUEST_WRITE_STORAGE = 103;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_acsplash_screen);

        requestPermissionsToCreateDirectories();

    }

    private void requestPermissionsToCreateDirectories(){
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED)
        {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    MY_PERMISSIONS_REQUEST_WRITE_STORAGE);

        }
        else
        {
            requestPermissionToReadData();
        }
    }

    private void requestPermissionToReadData() {
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED)
        {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);

        }
        else
        {
            // Read permission is already held here: with isDebugShowDownload set, MainActivity
            // opens; otherwise saved login info and its symbol data are loaded and ACShowPdfAct
            // opens whether or not that info was found.
            if(i.iHelper.isDebugShowDownload){
                Intent pIntent = new Intent(this, MainActivity.class);
                startActivity(pIntent);
            }else{
                HashMap<String, Object> pDictionary = i.iHelper.readLoginInfoPlist();
                // readLoginInfoPlist may return null; then only a log line is written and no
                // symbol info is read.
                if (pDictionary != null) {
                    i.iHelper.readSymbolInfo(pDictionary);
                } else {
                    Log.e("downaloadFileFromURL", "downaloadFileFromURL onPostExecute");
                }

                Intent pIntentShowPdfAct = new Intent(this, ACShowPdfAct.class);
                startActivity(pIntentShowPdfAct);
            }

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Each case continues the chain only when the first result is granted; an empty result
        // array, as when the request is cancelled, counts as denied.
        switch (requestCode)
        {
            case MY_PERMISSIONS_REQUEST_WRITE_STORAGE:
            {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    requestPermissionToReadData();

                }
                break;
            }
            case MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE:
            {
                if(grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    navigateToInitialAct();
                }
            }
        }

    }

    /**
     * Reached only after read permission is granted at the prompt; unlike
     * requestPermissionToReadData it picks the screen by isDebugShowWebView and reads no login
     * info.
     */
    private void navigateToInitialAct(){
        Log.e("SplashScreen","navigateToInitialAct");
        Intent pIntent;
        if(i.iHelper.isDebugShowWebView){
            pIntent = new Intent(ACSplashScreen.this, ACShowPdfAct.class);
        }else{
            pIntent = new Intent(ACSplashScreen.this, MainActivity.class);
        }
        startActivity(pIntent);
    }
}
