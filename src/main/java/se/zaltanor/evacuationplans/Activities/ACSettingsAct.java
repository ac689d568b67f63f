/*
 * Shows the app's settings as switches and a step control, writing each change straight into the
 * shared i.iSettings object while the screen is open. onCreate binds the views, registers this
 * activity as the listener for every switch and then loads the current values. onStart clears the
 * change flags, so only changes made while the screen is visible count. onCheckedChanged and
 * scFingerToPointGap_valueChanged raise those flags, and onStop uses them to ask
 * i.iHelper.mShowPdfAct to refresh rulers or entity visibility and to save the settings with
 * writePlist.
 */
package se.zaltanor.evacuationplans.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import se.zaltanor.evacuationplans.Constants.i;
import se.zaltanor.evacuationplans.R;

public class ACSettingsAct extends AppCompatActivity implements CompoundButton.OnCheckedChangeListener {

    /**
     * Raised by any switch or gap change; onStop saves the settings only when it is true.
     */
    private Boolean isSettingsChanged = false;
    /**
     * Raised only by the metric and imperial switches; it makes onStop recompute ruler lengths and
     * areas.
     */
    private Boolean isUnitsChanged = false;
    /**
     * Raised only by the lock and delete symbol switches; it makes onStop refresh which entities
     * are shown.
     */
    private Boolean isShowHideEntitiesChanged = false;

    private SwitchCompat swtIsShowDeleteSymbol, swtIsDoubleTapZoom, swtIsFitDwgWhenZoomedOut, swtIsMetric, swtIsImperial, swtIsShowLockSymbol;
    private TextView txtFingerToPointGap;

    private float topGapForiPad = 0, leftGapForiPad = 0;
    private float gapBtwLabels = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_acsettings);

        swtIsShowDeleteSymbol = (SwitchCompat) findViewById(R.id.shwDeleteSymbl);
        swtIsShowLockSymbol = (SwitchCompat) findViewById(R.id.shwLockSymbl);
        swtIsDoubleTapZoom = (SwitchCompat) findViewById(R.id.shwDblTapToZoomSymbl);
        swtIsFitDwgWhenZoomedOut = (SwitchCompat) findViewById(R.id.shwZoomOut);
        swtIsMetric = (SwitchCompat) findViewById(R.id.shwMetric);
        swtIsImperial = (SwitchCompat) findViewById(R.id.shwImperial);
        setHeader();

        LinearLayout ll = (LinearLayout) findViewById(R.id.ll_segmentCntrl);
        // Turns the segment control layout a quarter turn, 90 degrees.
        ll.setRotation(90);
        txtFingerToPointGap = (TextView) findViewById(R.id.num);
        txtFingerToPointGap.setWidth(60);

        swtIsShowLockSymbol.setOnCheckedChangeListener(this);
        swtIsShowDeleteSymbol.setOnCheckedChangeListener(this);
        swtIsDoubleTapZoom.setOnCheckedChangeListener(this);
        swtIsFitDwgWhenZoomedOut.setOnCheckedChangeListener(this);
        swtIsMetric.setOnCheckedChangeListener(this);
        swtIsImperial.setOnCheckedChangeListener(this);

        // Runs after the listeners are attached, so any setChecked that changes a switch's state
        // fires onCheckedChanged and raises the change flags; onStart, which follows onCreate,
        // clears them again.
        initializeWithValues();
    }

    /**
     * Reuses the shared header: hides the symbols label and the right save label, turns the left
     * button into a Save button and titles the bar Settings. Only xhdpi and xxhdpi devices get set
     * sizes, 13 for the button and 15 for the title; other types keep the layout's sizes.
     */
    private void setHeader(){
        ((TextView) findViewById(R.id.txt_symbols)).setVisibility(View.GONE);
        TextView txt_leftButton = (TextView) findViewById(R.id.txt_leftButton);
        txt_leftButton.setText(getString(R.string.save));
        txt_leftButton.setTextColor(getColor(R.color.skyblue));

        TextView txt_pdfNameWithTle = (TextView) findViewById(R.id.txt_pdfNameWithTle);
        txt_pdfNameWithTle.setText(getString(R.string.settings));

        TextView txt_save = (TextView) findViewById(R.id.txt_save);
        txt_save.setVisibility(View.INVISIBLE);

        switch(i.iHelper.deviceType){
            case xhdpi:{
                txt_leftButton.setTextSize(13);
                txt_pdfNameWithTle.setTextSize(15);
                break;
            }
            case xxhdpi:{
                txt_leftButton.setTextSize(13);
                txt_pdfNameWithTle.setTextSize(15);
                break;
            }
            default:{
                break;
            }
        }

    }

    /**
     * Dispatches a click by view id: the left header button closes the screen and the terms label
     * opens ACTermsAndConditionsAct; any other id is ignored.
     */
    public void EventFire(View view) {
        int id = view.getId();
        if(id == R.id.txt_leftButton){
            btn_clicked(view);

        }else if(id == R.id.txtTerms){
            Intent pIntent = new Intent(this, ACTermsAndConditionsAct.class);
            startActivity(pIntent);
        }
    }

    /**
     * Save only closes the screen: each change is already in i.iSettings, and writing it out
     * happens in onStop.
     */
    private void btn_clicked(View v){
        finish();
    }

    @Override
    protected void onStart() {
        i.iHelper.printLog("ACSettingsAct","onStart");
        super.onStart();

        // Clears the flags on every start, so changes from an earlier visible period, already
        // handled by onStop, are not applied twice.
        isSettingsChanged = false;
        isUnitsChanged = false;
        isShowHideEntitiesChanged = false;

    }

    @Override
    protected void onRestart() {
        i.iHelper.printLog("ACSettingsAct","onRestart");
        super.onRestart();
    }

    @Override
    protected void onResume() {
        i.iHelper.printLog("ACSettingsAct","onResume");
        super.onResume();
    }

    @Override
    protected void onPause() {
        i.iHelper.printLog("ACSettingsAct","onPause");
        super.onPause();
    }

    @Override
    protected void onStop() {
        i.iHelper.printLog("ACSettingsAct","onStop");
        super.onStop();

        //if user change settings, Changes will be reflected and sent to show pdf act to implement.
        if(isSettingsChanged){
            if(isUnitsChanged){
                i.iHelper.mShowPdfAct.updateAllRulersLengthsAndAreas(true);
            }
            if(isShowHideEntitiesChanged) {
                i.iHelper.mShowPdfAct.updateAllEntitiesShowHide();
            }

            // Writes the settings once per stop, after the pdf screen has been updated, and only
            // if something changed.
            i.iSettings.writePlist();
        }

    }

    @Override
    public boolean isDestroyed() {
        i.iHelper.printLog("ACSettingsAct","isDestroyed");

        return super.isDestroyed();
    }

    /**
     * Copies the stored settings into the controls; the imperial switch gets the inverse of
     * isMetric, so exactly one of the two unit switches starts checked.
     */
    private void initializeWithValues(){
        swtIsShowLockSymbol.setChecked(i.iSettings.isShowLockSymbol);
        swtIsShowDeleteSymbol.setChecked(i.iSettings.isShowDeleteSymbol);
        swtIsDoubleTapZoom.setChecked(i.iSettings.isDoubleTapZoom);
        swtIsFitDwgWhenZoomedOut.setChecked(i.iSettings.isFitDwgWhenZoomedOut);
        swtIsMetric.setChecked(i.iSettings.isMetric);
        swtIsImperial.setChecked(!i.iSettings.isMetric);
        txtFingerToPointGap.setText(i.iHelper.getStringFromInt(i.iSettings.fingerToPointGap));
    }

    /**
     * Reads the new state from the switch field rather than from isChecked, stores it in
     * i.iSettings and raises the flags that onStop needs.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int id = buttonView.getId();
        Log.e("onCheckedChanged 1",String.valueOf(isChecked));

        if(id == R.id.shwLockSymbl){
            i.iSettings.isShowLockSymbol = swtIsShowLockSymbol.isChecked();
            i.iHelper.printLog("onCheckedChanged",i.iSettings.isShowLockSymbol.toString());
            isSettingsChanged = true;
            isShowHideEntitiesChanged = true;

        }else if(id == R.id.shwDeleteSymbl){
            i.iSettings.isShowDeleteSymbol = swtIsShowDeleteSymbol.isChecked();
            isSettingsChanged = true;
            isShowHideEntitiesChanged = true;

        }else if(id == R.id.shwDblTapToZoomSymbl){
            i.iSettings.isDoubleTapZoom = swtIsDoubleTapZoom.isChecked();
            isSettingsChanged = true;

        }else if(id == R.id.shwZoomOut){
            i.iSettings.isFitDwgWhenZoomedOut = swtIsFitDwgWhenZoomedOut.isChecked();
            i.iHelper.printLog("isFitDwgWhenZoomedOut",i.iSettings.isFitDwgWhenZoomedOut.toString());
            isSettingsChanged = true;

        }else if(id == R.id.shwMetric){
            i.iSettings.isMetric = swtIsMetric.isChecked();
            // Keeps the two unit switches opposite. Turning metric off sets imperial on, which
            // calls this method again for imperial; that pass sets isMetric to false once more and
            // sets metric to false, which is no change, so no further callback follows.
            swtIsImperial.setChecked(!swtIsMetric.isChecked());
            isSettingsChanged = true;
            isUnitsChanged = true;

        }else if(id == R.id.shwImperial){
            i.iSettings.isMetric = !swtIsImperial.isChecked();
            swtIsMetric.setChecked(!swtIsImperial.isChecked());
            isSettingsChanged = true;
            isUnitsChanged = true;
        }

    }

    /**
     * Steps the finger to point gap by one and stores it: the view with id txt_sgmntUp adds one,
     * any other view subtracts one. The current value is parsed from the text view, so that text
     * must hold a whole number.
     */
    public void scFingerToPointGap_valueChanged(View view){
        int fingerPointGapValue = Integer.parseInt(txtFingerToPointGap.getText().toString());
        int id =  view.getId();
        // the gap is kept within 0..99
        if(id == R.id.txt_sgmntUp){
            fingerPointGapValue += 1;
            // Example: 99 plus one gives 100, which is clamped back to 99.
            fingerPointGapValue = (fingerPointGapValue <= 99)?fingerPointGapValue:99;

        }else{
            fingerPointGapValue -= 1;
            // Example: 0 minus one gives -1, which is clamped to 0.
            fingerPointGapValue = (fingerPointGapValue < 0)?0:fingerPointGapValue;

        }


        txtFingerToPointGap.setText(String.valueOf(fingerPointGapValue));
        i.iSettings.fingerToPointGap = fingerPointGapValue;
        isSettingsChanged = true;
    }

}
