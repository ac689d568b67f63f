/*
 * Holds the app's drawing and display settings with their defaults, and saves or loads part of
 * them as a plist at i.iHelper.pathFileSettingsPlist. writePlist stores five boolean flags as 1 or
 * 0 together with the finger gap, and readPlist reads the same keys back. Colors, widths,
 * rotation, font size, isShowCameraPhoto, the language fields and lastOpenedPdfFile are not stored
 * by this class, so they start from their defaults each time an instance is made.
 */
package se.zaltanor.evacuationplans.Classes;

import android.graphics.Color;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

import se.zaltanor.evacuationplans.Constants.i;

import xmlwise.Plist;

public class ACSettings {

    HashMap<String, Object> allLanguagesDictionary = null;
    ArrayList<String> allLanguageCodesArray = null;

    public int normalShapeColor = 0;
    public int markShapeColor = 0;
    public int rulerShapeColor = 0;
    public int lineShapeColor = 0;
    public int areaShapeColor = 0;
    String lastOpenedPdfFile = "";
    String language = "";

    public float normalShapeWidthDefault = 4.0f;
    public float markShapeWidthDefault = 10.0f;
    public float rulerShapeWidthDefault = 2f;
    public float lineShapeWidthDefault = 2.0f;
    public float areaShapeWidthDefault = 4.0f;

    public float viewRotation = 0.0f;
    public float textFontSize = 1.0f;
    /**
     * Replaced on read only when the plist has this key, so a file without it keeps the current
     * value.
     */
    public int fingerToPointGap = 30;

    public Boolean isShowLockSymbol = true;
    public Boolean isShowDeleteSymbol = true;
    public Boolean isShowCameraPhoto = true;
    public Boolean isDoubleTapZoom = true;
    public Boolean isFitDwgWhenZoomedOut = true;
    public Boolean isMetric = true;

    /**
     * Colors are ARGB ints, all red. The mark shape uses alpha 150 and the area shape alpha 100
     * out of 255, so both draw partly transparent.
     */
    public ACSettings() {
        normalShapeColor = Color.RED;
        markShapeColor = Color.argb(150, 255, 0, 0);
        rulerShapeColor = Color.RED;
        lineShapeColor = Color.RED;
        areaShapeColor = Color.argb(100, 255, 0, 0);
    }

    public void writePlist()
    {
        i.iHelper.printLog("Settings", "writePlist");
        String pPathFilePlist = i.iHelper.pathFileSettingsPlist.getPath();
        if (pPathFilePlist != null) {
            HashMap<String, Object> pDictionary = new HashMap<>();
            // Booleans are stored as 1 or 0; readPlist turns them back with getBooleanFromInt.
            pDictionary.put("IsShowLockSymbol", (isShowLockSymbol ? 1 : 0));
            pDictionary.put("IsShowDeleteSymbol", (isShowDeleteSymbol ? 1 : 0));
            pDictionary.put("IsDoubleTapZoom", (isDoubleTapZoom ? 1 : 0));
            pDictionary.put("IsFitDwgWhenZoomedOut", (isFitDwgWhenZoomedOut ? 1 : 0));
            pDictionary.put("IsMetric", (isMetric ? 1 : 0));
            pDictionary.put("FingerToPointGap", fingerToPointGap);
            i.iHelper.printLog("Settings 1", fingerToPointGap);

            i.iHelper.writeDictToFile(pDictionary, pPathFilePlist);
        }
    }

    public void readPlist()
    {
        Log.e("ACSettings", "readSettingsPlist");
        try {
            // With no file yet, every field keeps its current value.
            if (i.iHelper.pathFileSettingsPlist.exists()) {
                FileInputStream pFileInputStream =  new FileInputStream(i.iHelper.pathFileSettingsPlist);
                BufferedReader pBufferedReader = new BufferedReader(new InputStreamReader(pFileInputStream));
                StringBuffer pFileData = new StringBuffer(1024);
                String pInputLine;

                // The lines are joined without their line breaks, and the whole text is then
                // parsed as an XML plist.
                while((pInputLine = pBufferedReader.readLine()) != null){
                    pFileData.append(pInputLine);
                }

                pBufferedReader.close();
                // Any failure, such as an unreadable file or a root that is not a dictionary, is
                // caught below and printed, and fields already assigned before the failure keep
                // their new values.
                HashMap<String, Object>pSettingsDictionary = (HashMap<String, Object>) Plist.objectFromXml(pFileData.toString());
                isShowLockSymbol = i.iHelper.getBooleanFromInt(pSettingsDictionary, "IsShowLockSymbol");
                isShowDeleteSymbol = i.iHelper.getBooleanFromInt(pSettingsDictionary, "IsShowDeleteSymbol");
                isDoubleTapZoom = i.iHelper.getBooleanFromInt(pSettingsDictionary, "IsDoubleTapZoom");
                isFitDwgWhenZoomedOut = i.iHelper.getBooleanFromInt(pSettingsDictionary, "IsFitDwgWhenZoomedOut");
                isMetric = i.iHelper.getBooleanFromInt(pSettingsDictionary, "IsMetric");

                Object pObject = pSettingsDictionary.get("FingerToPointGap");
                if (pObject != null)
                    fingerToPointGap = i.iHelper.getIntFromNSDict(pSettingsDictionary, "FingerToPointGap");
            }
        } catch (Exception e1) {
            System.out.println(e1);
        }
    }
}
