/*
 * Runs a camera capture screen. onCreate asks for storage read permission, then on a fresh start
 * hands capture to the system camera, with the output file set to a fixed path held in
 * photoFileName. That path is the state shared by capture, result handling, saving and restoring.
 * onActivityResult previews the written file in img_photo. onSaveInstanceState keeps the path, so
 * a recreated screen shows that photo again instead of relaunching the camera. Helpers for EXIF
 * orientation, rotation, downscaling and an alert that closes the screen sit alongside.
 */
package se.zaltanor.evacuationplans.Activities;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;

import java.io.File;
import java.io.IOException;

import se.zaltanor.evacuationplans.Classes.CameraUtils;
import se.zaltanor.evacuationplans.Constants.i;
import se.zaltanor.evacuationplans.R;

public class ACCameraAct extends Activity {
    public static final String KEY_IMAGE_STORAGE_PATH = "image_path";
    private static final int BITMAP_SAMPLE_SIZE = 8;
    /**
     * Target path for the camera output. uploadPicture sets it, onSaveInstanceState saves it and
     * restoreFromBundle reads it back.
     */
    private String photoFileName = "";
    /**
     * Request code that onActivityResult matches to recognise the camera's reply.
     */
    private static final int CAMERA_REQUEST = 1888;
    private static final int MY_CAMERA_PERMISSION_CODE = 100;
    public final int READ_STORAGE_PERMISSION_REQUEST_CODE = 500;
    public ImageView img_photo;
    public int tag = -1;
    public String mPhotoPathFile;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_accamera);

        // Every supported SDK is above GINGERBREAD, so this always relaxes the thread policy and
        // lets disk and network work run on the UI thread.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        // A failing permission request is only logged, so the rest of setup still runs.
        try {
            requestPermissionForReadExternalStorage();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Replaces the field's initial -1 with the intent's "tag" extra, or 0 when the extra is
        // absent.
        tag = getIntent().getIntExtra("tag", 0);
        // Closes the screen on devices that CameraUtils reports as having no camera.
        if (!CameraUtils.isDeviceSupportCamera(this)) {
            finish();
        }
        img_photo = (ImageView) findViewById(R.id.img_accamera_imgPhoto);
        // A recreated screen shows its saved photo and does not launch the camera again
        if (savedInstanceState == null)
            retakePicture();
        restoreFromBundle(savedInstanceState);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Calls finish after the default back handling.
        finish();
    }



    public void requestPermissionForReadExternalStorage() throws Exception {
        try {

            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    READ_STORAGE_PERMISSION_REQUEST_CODE);

        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

        // save image path to bundle
        super.onSaveInstanceState(outState);
        // Keeps the capture path so restoreFromBundle can show the same photo after the screen is
        // recreated.
        outState.putString(KEY_IMAGE_STORAGE_PATH, photoFileName);
    }

  private void setheader(){
    }

    private void  uploadPicture(Bitmap bitmap){
        // Ignores its bitmap argument and only sets the output path, so captureImage can call it
        // with null just to prepare the file name.
        photoFileName = i.iHelper.pathPdfs + "/1.jpg";
    }

    private void retakePicture() {
        // Capture starts only when CameraUtils.checkPermissions reports that the needed
        // permissions are granted.
        if (CameraUtils.checkPermissions(this)) {
            captureImage();
        }
    }

    private void captureImage() {

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);


        // This has to run before the File is built, because it is what sets photoFileName to the
        // target path.
        uploadPicture(null);
        File pFile = new File( photoFileName );
        Uri fileUri = CameraUtils.getOutputMediaFileUri(this, pFile);
        // EXTRA_OUTPUT makes the camera write the full image to this uri rather than return a
        // thumbnail in the result intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);

        // start the image capture Intent
        startActivityForResult(intent, CAMERA_REQUEST);

    }

    /*
     * Restoring image path from saved instance state
     */
    private void restoreFromBundle(Bundle savedInstanceState) {

        if (savedInstanceState == null)
            return;
        if (savedInstanceState.containsKey(KEY_IMAGE_STORAGE_PATH)) {

            photoFileName = savedInstanceState.getString(KEY_IMAGE_STORAGE_PATH);
            if (!TextUtils.isEmpty(photoFileName)) {
                // Takes the text from the last dot onward, so a saved path ending in "/1.jpg"
                // yields ".jpg" and is previewed; any other extension is skipped.
                String l_suffix = photoFileName.substring(photoFileName.lastIndexOf("."));
                if (l_suffix.equals(".jpg")) {
                    previewCapturedImage();
                }
            }
        }
    }

    /*
     * Display image from a path to ImageView
     */
    private Bitmap previewCapturedImage() {
        // Builds the preview from the file at photoFileName and passes the sample size constant
        // through to CameraUtils.
        Bitmap bitmap = CameraUtils.optimizeBitmap(BITMAP_SAMPLE_SIZE, photoFileName);
        img_photo.setImageBitmap(bitmap);

        return bitmap;

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // if the result is capturing Image
        if (requestCode == CAMERA_REQUEST) {
            // Cancelled or failed captures fall through and nothing is shown.
            if (resultCode == RESULT_OK) {
                // successfully captured the image
                // display it in image view
                Bitmap bitmap = previewCapturedImage();
                // Sets photoFileName back to the same fixed path the camera wrote to.
                uploadPicture(bitmap);


            }

        }

    }



    private void setImageInPortrait(Bitmap bitmap, String photoPath) {
        ExifInterface pExifObject = null;
        try {
            pExifObject = new ExifInterface(photoPath);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        // Falls back to ORIENTATION_UNDEFINED when the file has no orientation tag; an unreadable
        // file has already returned above.
        int orientation = pExifObject.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);

        CameraUtils.rotateBitmap(bitmap, orientation);
    }

    public static Bitmap rotateImage(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        // Rotation is about the origin. createBitmap sizes the result to the rotated bounds, so
        // turning a 400x300 image by 90 degrees gives 300x400, and true enables filtering.
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(),

                source.getHeight(), matrix, true);
    }

    private Bitmap reduceImageSize(Bitmap pBitmapImage) {
        // Limit in pixels for the longest side, 1024.
        int MAX_IMAGE_SIZE = 1024 * 1 * 1;

        int imageWidth = pBitmapImage.getWidth();
        int imageHeight = pBitmapImage.getHeight();

        float multiplier =1;


        // An image already within 1024 pixels on both sides comes back as the same object.
        if (imageWidth <= MAX_IMAGE_SIZE && imageHeight <= MAX_IMAGE_SIZE) {

            return pBitmapImage;
        }
        else
        {
            // Scales by the longer side so that both sides end up within the limit. For 4000x3000
            // the multiplier is 1024/4000 = 0.256, which gives 1024x768.
            if(imageWidth > imageHeight)
            {
                multiplier =  (float) MAX_IMAGE_SIZE/ imageWidth;
            }else {
                multiplier =  (float) MAX_IMAGE_SIZE /imageHeight ;
            }
            imageWidth = Math.round(imageWidth * multiplier);
            imageHeight = Math.round(imageHeight * multiplier);
            pBitmapImage = Bitmap.createScaledBitmap(pBitmapImage, imageWidth,imageHeight, false);
        }
        return pBitmapImage;

    }

    private void uploadedPhotoAlertCallback() {
        finish();
    }

    public void showUploadPhotoAlert(Context context, String title, String msg) {
        AlertDialog.Builder pAlertDialog = new AlertDialog.Builder(context);

        pAlertDialog.setTitle(title);
        pAlertDialog.setMessage(msg);
        // Pressing OK finishes the activity through uploadedPhotoAlertCallback, then cancels the
        // dialog.
        pAlertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                uploadedPhotoAlertCallback();
                dialog.cancel();
            }
        });

        pAlertDialog.show();
    }


}
