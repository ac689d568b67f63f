/*
 * Holds shared editing state for objects drawn over a shown PDF, plus helpers used around it.
 * Instance() creates one lazily, and its constructor builds folder paths under external storage,
 * creates missing folders, and loads symbol groups and settings. Geometry helpers convert between
 * points, angles and distances. String helpers turn points and colours into and out of the text
 * forms kept in plists. The plist methods write the current page's shapes, texts and symbols from
 * allObjectsDict to one local plist and read it back; loaded text and symbol layers then go onto
 * the PDF view of mShowPdfAct, which must be set before those calls.
 */
package se.zaltanor.evacuationplans.Classes;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Environment;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import se.zaltanor.evacuationplans.Activities.ACShowPdfAct;
import se.zaltanor.evacuationplans.ClassesForSymbols.ACSymbolAllGroups;
import se.zaltanor.evacuationplans.Constants.ACEnums;
import se.zaltanor.evacuationplans.Constants.i;
import se.zaltanor.evacuationplans.Layers.ACPlistPdfLayers;
import se.zaltanor.evacuationplans.Layouts.ACCameraLayer;
import se.zaltanor.evacuationplans.Layouts.ACSymbolLayer;
import se.zaltanor.evacuationplans.Layouts.ACTextLayer;
import se.zaltanor.evacuationplans.R;

import xmlwise.Plist;

/**
 * The constructor is public, so any extra instance also rebuilds the paths and reloads symbol
 * groups and settings.
 */
public class ACHelper 
{
	/**
	 * Set on the first Instance() call; later calls return this same object.
	 */
	private static ACHelper _instance = null;
    public ACShowPdfAct mShowPdfAct;
    /**
     * The getSelectedObjectAs* methods cast this by runtime type and give null on a mismatch;
     * selectedObjectType picks which cast isPointAtSelectedObject tries.
     */
    public Object iSelectedObject;
    public ACButtonManager buttonManager;
    public Canvas m_DrawCanvas, m_DrawnCanvas;
    public ACPath currentPath;
    public ACPath allCurrentPaths;
    /**
     * Set only while pathProjectFiles is null; Pdfs, Symbols and Temp are folders directly under
     * pathProjectFiles.
     */
    public File pathProjectFiles, pathPdfs, pathSymbols, pathTemp;
	/**
	 * Both plist files sit directly in pathProjectFiles, named by plistNameSettings and
	 * plistNameLoginInfo; field initializers run before the constructor body, so those names are
	 * set by then.
	 */
	public File pathFileSettingsPlist, pathFileLoginPlist;
	
    public ACSymbolAllGroups symbolAllGroups = new ACSymbolAllGroups();
    public String plistNameSettings = "Settings.plist";
    public String plistNameLoginInfo = "LoginInfoFromDB.plist";
    public String pdfName;
    public String appTitle = "Evacuation Plans";
	
    public ACEnums.SelectedObjectType selectedObjectType = ACEnums.SelectedObjectType.SOT_Shape;
    public ACEnums.DeviceType deviceType = ACEnums.DeviceType.none;
    public ACEnums.PdfState pdfState = ACEnums.PdfState.NONE;

    public ACSettings iSettings = new ACSettings();
    public ACDataTransfer iDataTransfer = new ACDataTransfer();
    
    public Boolean isOrthoOn = false, isLinearOn = false, isContinueOn = false;
    public Boolean isShowAreaClick = false;
    
	public String area = "";
	/**
	 * writeCurrentPdfObjectsInfoToPlist saves only the ACPath, ACTextLayer and ACSymbolLayer
	 * values found here; the keys are not written.
	 */
	public HashMap<String,Object> allObjectsDict = new HashMap<>();
	public int colorNo = Color.RED;
	
	public Boolean isSketchMode = false;
	public Boolean isDebug = false;
	public Boolean isReadPlist = false;
	public Boolean isDebugDrawTempBoundaries = false;
	public Boolean isDebugShowOnDrawPrints = false;
	public Boolean isDebugShowDownload = true;
	public Boolean isDebugShowWebView = false;
	public Boolean isDebugDemoLoginRequired = false;
	public Boolean isDebugTemp = false;
	public Boolean isNotesPdf = true;
	
	public int cameraNumber = 1;
	/**
	 * After a load, addLayersToPdf sets this to one more than the highest loaded symbol number, or
	 * to 1 when no symbols load.
	 */
	public int symbolNumber = 1;
	public boolean isSelectedObjectLocked = false;
	public ACView pdfObjectsView;
	public float offsetDistance = 15;
	public ArrayList<Integer> viewIds;
	public int indexOperation = 0;
	/**
	 * 1 mm is 0.03937 in and 1 m is 3.2808 ft; multiply a metric value by these to get imperial.
	 */
	public double mmToInchesMultiplyValue = 0.03937007874016;
	public double meterToFeetsMultiplyValue = 3.280839895013;
	public boolean isRotate = false;
	public float[] scaleOrRotateArray = new float[4];
	public float translateDifference = 0;
	public Boolean isLandscapePdf = false;
	public String userid = "1", companyid = "1000000", path = "Notes Online Files/Drawings/Example Hall/B-12-Example-plan1.pdf";
	public boolean istouchMoveInSketchMode = false;
	public boolean isTablet = false;
	public String pdfNameFromUrl = "";
	public Uri mPathFileSymbol = null;

	/**
	 * Storage work runs here, so the first Instance() call builds paths, creates folders and reads
	 * symbol groups and settings before returning.
	 */
	public ACHelper()
	{
		createProjectFilesPath();
	}

	public static ACHelper Instance()
	{
	    if (_instance == null)
	    	_instance = new ACHelper();

	    return _instance;
	}

	/**
	 * Only the path building is guarded by the null check; folder creation and the reloads of
	 * symbol groups and settings run again on every call, including the call from readSymbolInfo.
	 */
	public void createProjectFilesPath()
	{
		Log.e("getProjectFilesPath","getProjectFilesPath");
		if (pathProjectFiles == null)
		{
			File pExternalStorageDirectory = Environment.getExternalStorageDirectory();
			// File drops the trailing slash and joins duplicate separators, so pathPdfs becomes
			// ".../ProjectFiles/Pdfs".
			pathProjectFiles = new File(pExternalStorageDirectory + "/EvacuationPlans/ProjectFiles/");
			pathPdfs = new File(pathProjectFiles + "/Pdfs/");
			pathSymbols = new File(pathProjectFiles + "/Symbols/");
			pathFileSettingsPlist = new File(pathProjectFiles + "/" + plistNameSettings);
			pathFileLoginPlist = new File(pathProjectFiles + "/" + plistNameLoginInfo);
			pathTemp = new File(pathProjectFiles + "/Temp/");
		}
		
		// mkdirs also creates the missing parent pathProjectFiles, which gives the settings and
		// login plists a folder to live in.
		createPathIfNotExist(pathPdfs);
		createPathIfNotExist(pathSymbols);
		createPathIfNotExist(pathTemp);
		
		symbolAllGroups.readGroupsAndSymbols();
		iSettings.readPlist();
	}

	public File pathFileLocalPdfPlist;

	/**
	 * Always the same fixed file under pathProjectFiles. This method leaves the field
	 * pathFileLocalPdfPlist unchanged.
	 */
	public File getLocalPdfPlistWithFullPathNew()
	{
	    String pFileName = "test_Local.plist";
	    return new File(pathProjectFiles + "/" + pFileName);
	}

	/**
	 * Adds ".png" unless the name already ends with it in any letter case: "Exit.PNG" stays as it
	 * is, and "Exit" becomes pathSymbols + "/Exit.png".
	 */
	public String getSymbolPathFile(String symbolName)
	{
		String fileName;
		if (!symbolName.toUpperCase().endsWith(".PNG"))
			fileName = symbolName + ".png";
		else
			fileName = symbolName;

		return pathSymbols + "/" + fileName;
	}

	/**
	 * Creates the folder and any missing parents; a folder that already exists is left alone.
	 */
	public void createPathIfNotExist(File pFile) 
	{
		Log.e("createPathIfNotExist",String.valueOf(pFile.getName()));
		if (!pFile.exists()) 
			pFile.mkdirs();

	}

	/**
	 * Gives the radian angle of the vector from pPoint1 to pPoint2, in -π to π; (0,0) to (0,10)
	 * gives π/2.
	 */
	public float getAngle(PointF pPoint1, PointF pPoint2)
	{
		PointF originPoint = new PointF(pPoint2.x - pPoint1.x, pPoint2.y - pPoint1.y);
    	return (float) Math.atan2(originPoint.y, originPoint.x);
	}

	/**
	 * Reverses getAngle by stepping distance along angleInRad; from (0,0) with π/2 and 5 the
	 * result is (0,5), up to float rounding.
	 */
	public PointF getPoint(PointF pPoint, float angleInRad, float distance) 
	{
		PointF returnPoint = new PointF();
		returnPoint.x = (float) (pPoint.x + distance * Math.cos(angleInRad));
		returnPoint.y = (float) (pPoint.y + distance * Math.sin(angleInRad));

		return returnPoint;
	}

	public PointF getMidPoint(PointF pPoint1, PointF pPoint2) 
	{
		return new PointF((pPoint1.x + pPoint2.x) / 2.0f, (pPoint1.y + pPoint2.y) / 2.0f);
	}

	/**
	 * Euclidean length; (0,0) to (3,4) gives 5.
	 */
	public float getDistance(PointF pPoint1, PointF pPoint2)
	{
		return (float) Math.sqrt((pPoint2.y - pPoint1.y) * (pPoint2.y - pPoint1.y) + (pPoint2.x - pPoint1.x) * (pPoint2.x - pPoint1.x));
	}

    /**
     * Unlike getAngle, this takes atan of the slope, so results lie in -π/2 to π/2 and opposite
     * directions match: (0,0)→(1,1) and (0,0)→(-1,-1) both give π/4.
     */
    public double getRotation(PointF pPoint1, PointF pPoint2) 
    {
        // Equal points return 0 rather than atan(0/0), which is NaN; a vertical line gives
        // deltaY/0 = ±Infinity and so ±π/2.
        if (pPoint1.equals(pPoint2))
            return  0;

        double deltaX = pPoint2.x - pPoint1.x;
        double deltaY = pPoint2.y - pPoint1.y;

        return Math.atan(deltaY/deltaX);
    }

	/**
	 * Removes the "PointF" prefix from PointF's toString, leaving "(x, y)"; null gives "".
	 */
	public String convertPointToString(Object pObject) 
	{
		return getStringIfNil(pObject).replace("PointF", "");
	}

	/**
	 * Parses the convertPointToString form: "(12.5, 3.0)" loses its brackets and splits on a comma
	 * with any spaces into 12.5 and 3.0.
	 */
	public PointF getPointIfNil(Object pObject) 
	{
		String pPointString = getStringIfNil(pObject).replace("PointF", "");

		PointF pPoint;
		// Empty or null input gives (0,0); text without a comma throws
		// ArrayIndexOutOfBoundsException, and non-numbers throw NumberFormatException.
		if (!pPointString.isEmpty())
		{
			String[] items = pPointString.replaceAll("[()]", "").split("\\s*,\\s*");

			float x = Float.parseFloat(items[0]);
			float y = Float.parseFloat(items[1]);

			pPoint = new PointF(x, y);
		}
		else
			pPoint = new PointF(0, 0);

		return pPoint;
	}

	/**
	 * Acts only when some view holds focus; that view's window token tells the input method which
	 * window's keyboard to hide.
	 */
	public void hideKeyboard(Activity pActivity)
	{
		if (pActivity.getCurrentFocus() != null)
		{
			InputMethodManager imm = (InputMethodManager) pActivity.getSystemService(Activity.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(pActivity.getCurrentFocus().getWindowToken(), 0);
		}
	}

	/**
	 * Height is 50 px when i.iHelper.isTablet and 100 otherwise; the field starts GONE, and
	 * showTempTextField makes it visible.
	 */
	public EditText createTempTextField(Context context)
	{
		int height;
		if (i.iHelper.isTablet)
			height = 50;
		else
			height = 100;

		EditText pEditText = new EditText(context);
		LinearLayout.LayoutParams pParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height);
		pParams.setMargins(5, 5, 5, 5);
		pEditText.setLayoutParams(pParams);
		pEditText.setText("aaaaa");
		pEditText.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
		pEditText.setSingleLine(true);
		pEditText.setTextAppearance(context, android.R.style.TextAppearance_DeviceDefault_Small);
		pEditText.setTextColor(context.getResources().getColor(R.color.black));
		pEditText.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
		pEditText.setLongClickable(false);
		pEditText.setFocusable(true);
		pEditText.setVisibility(View.GONE);
		pEditText.setBackground(null);
		
		return pEditText;
	}

	/**
	 * The field's layout params must be RelativeLayout ones by this point, or the cast throws
	 * ClassCastException; the layer position, truncated to int, becomes its top-left margin.
	 */
	public void showTempTextField(ACTextLayer pTextLayer, EditText pTempTextField)
	{
		RelativeLayout.LayoutParams pParams = (RelativeLayout.LayoutParams) pTempTextField.getLayoutParams();
		pParams.setMargins((int) pTextLayer.position.x, (int) pTextLayer.position.y, 0, 0);
		pTempTextField.setLayoutParams(pParams);
		pTempTextField.setBackgroundColor(Color.GREEN);
		pTempTextField.setBackground(null);

		String pText = i.iHelper.getStringIfNil(pTextLayer.getText());
		// The placeholder "<enter text>" appears as an empty field; any other text, empty
		// included, appears unchanged.
		pText = "<enter text>".equals(pText) ? "" : pText;
		
		pTempTextField.setText(pText);
		pTempTextField.setTextColor(Color.GREEN);
		pTempTextField.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Null becomes "", and anything else becomes its toString, so callers can chain string calls
	 * without null checks.
	 */
	public String getStringIfNil(Object pObject) 
	{
		if (pObject == null)
			return "";
		else 
			return pObject.toString();
	}

	public String getStringFromInt(int number) 
	{
		return String.valueOf(number);
	}

	public String getStringFromFloat(Float number) 
	{
		return Float.toString(number);
	}

	/**
	 * Maps i.currentCommand to a shape type; any command besides the five drawing ones gives
	 * shapeTypeNone.
	 */
	public ACEnums.ShapeType getCurrentShapeType() 
	{
		switch (i.currentCommand) 
		{
			case commandDrawShape:
				return ACEnums.ShapeType.shapeTypeNormal;
			case commandMarkShape:
				return ACEnums.ShapeType.shapeTypeMarking;
			case commandDrawArea:
				return ACEnums.ShapeType.shapeTypeArea;
			case commandDrawRuler:
				return ACEnums.ShapeType.shapeTypeRuler;
			case commandDrawLine:
				return ACEnums.ShapeType.shapeTypeLine;
			default:
				return ACEnums.ShapeType.shapeTypeNone;
		}
	}

	/**
	 * Buckets density by upper bounds: 1.3 gives tvdpi, 1.4 gives hdpi and 2.625 gives xxhdpi. A
	 * density above 4 matches no branch and leaves deviceType unchanged, which is none on a first
	 * call.
	 */
	public ACEnums.DeviceType setDeviceTypeAndIsValid(float density) 
	{
		if (density < 1)
			deviceType = ACEnums.DeviceType.ldpi;
		else if (density == 1)
			deviceType = ACEnums.DeviceType.mdpi;
		else if (density <= 1.3f)
			deviceType = ACEnums.DeviceType.tvdpi;
		else if (density <= 1.5f)  
			deviceType = ACEnums.DeviceType.hdpi;
		else if (density <= 2)
			deviceType = ACEnums.DeviceType.xhdpi;
		else if (density <= 3)
			deviceType = ACEnums.DeviceType.xxhdpi;
		else if (density <= 4)
			deviceType = ACEnums.DeviceType.xxxhdpi;

		return deviceType;
	}

	/**
	 * Writes each channel as a 0..1 fraction in the order red, green, blue, alpha; opaque red
	 * gives "1.0,0.0,0.0,1.0".
	 */
	public String getStringFromColor(int pColor)
	{		
		int red = Color.red(pColor);
		int blue = Color.blue(pColor);
		int green = Color.green(pColor);
		int alpha = Color.alpha(pColor);

		return red / 255f + "," + green / 255f + "," + blue / 255f + "," + alpha / 255f;
	}
	
	/**
	 * Reverses getStringFromColor: each fraction times 255, rounded, so "0.5,0,0,1" gives
	 * argb(255,128,0,0) since 127.5 rounds up. It needs at least four comma-separated numbers.
	 */
	public int getColorFromString(String pColorString)
	{
		String[] colorvalues = pColorString.split(",");
		
		String redValue = colorvalues[0];
		String greenValue = colorvalues[1];
		String blueValue = colorvalues[2];
		String alphaValue = colorvalues[3];

        return Color.argb(Math.round(Float.parseFloat(alphaValue) * 255), Math.round(Float.parseFloat(redValue) * 255),
				Math.round(Float.parseFloat(greenValue) * 255), Math.round(Float.parseFloat(blueValue) * 255));
	}

	public String getUniqueId()
	{
		// Seventeen digits from year down to milliseconds; calls within the same millisecond
		// return the same string.
		@SuppressLint("SimpleDateFormat") SimpleDateFormat pSimpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.getDefault());
		Date now = new Date();
		return pSimpleDateFormat.format(now);
	}
	
	public void printLog(String pString1, String pString2)
	{
		Log.e(pString1, pString2);
	}

	/**
	 * Logs only when isShow is true, using the text as both tag and message.
	 */
	public void printLog(String pString, boolean isShow)
	{
		if (isShow)
			Log.e(pString, pString);
	}

	public void printLog(String pString1, int pValue)
	{
		Log.e(pString1, String.valueOf(pValue));
	}
	
	public void printLog(String pString1, float pValue)
	{
		Log.e(pString1, String.valueOf(pValue));
	}
	
	public void printLog(String pString1, double pValue)
	{
		Log.e(pString1, String.valueOf(pValue));
	}

	public void printLog(String pString1, float pValue1, float pValue2)
	{
		Log.e(pString1, pValue1 + ", " + pValue2);
	}

	public void printPoint(String pString1, PointF pPoint)
	{
		Log.e(pString1, String.valueOf(pPoint));
	}
	
	/**
	 * Subtracts the PDF view's current offsets, so it needs mShowPdfAct and its pPdfView set; with
	 * offsets (-100,-40), point (50,60) becomes (150,100).
	 */
	public PointF getOffsetPoint(PointF pPoint) 
	{
		float offsetX = i.iHelper.mShowPdfAct.pPdfView.getCurrentXOffset();
		float offsetY = i.iHelper.mShowPdfAct.pPdfView.getCurrentYOffset();

		Log.e("offsetX",String.valueOf(offsetX));
		Log.e("offsetY",String.valueOf(offsetY));

		return new PointF(pPoint.x - offsetX, pPoint.y - offsetY);
	}
	
	/**
	 * text1 labels the negative button, which only cancels the dialog; text2 labels the positive
	 * button, which runs listenerOK.
	 */
	public void showAlertWithTwoButtons(Context context, String title, String msg, String text1, String text2, DialogInterface.OnClickListener listenerOK) 
	{
		AlertDialog.Builder pAlertDialog = new AlertDialog.Builder(context);
		pAlertDialog.setTitle(title);
		pAlertDialog.setMessage(msg);

		pAlertDialog.setPositiveButton(text2, listenerOK);
		
		pAlertDialog.setNegativeButton(text1,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});

		pAlertDialog.show();
	}

	/**
	 * A blink: the view fades from opaque to clear in 100 ms, then one reverse repeat brings it
	 * back, for 200 ms in all.
	 */
	public void addAnimationToView(View pView) 
	{
		Animation animation = new AlphaAnimation(1, 0);
		animation.setDuration(100);
		animation.setInterpolator(new LinearInterpolator());
		animation.setRepeatCount(1);
		animation.setRepeatMode(Animation.REVERSE);

		pView.startAnimation(animation);
	}

	/**
	 * Each getSelectedObjectAs* method returns null when i.iHelper.iSelectedObject is null or of
	 * another type.
	 */
	public ACPath getSelectedObjectAsShape() 
	{
		if (i.iHelper.iSelectedObject instanceof ACPath)
			return (ACPath) i.iHelper.iSelectedObject;

		return null;
	}
	
	public ACCameraLayer getSelectedObjectAsCamera() 
	{
		if (i.iHelper.iSelectedObject instanceof ACCameraLayer) 
			return (ACCameraLayer) i.iHelper.iSelectedObject;

		return null;
	}

	public ACSymbolLayer getSelectedObjectAsSymbol() 
	{
		if (i.iHelper.iSelectedObject instanceof ACSymbolLayer) 
			return (ACSymbolLayer) i.iHelper.iSelectedObject;

		return null;
	}

	public ACTextLayer getSelectedObjectAsText() 
	{
		if (i.iHelper.iSelectedObject instanceof ACTextLayer) 
			return (ACTextLayer) i.iHelper.iSelectedObject;

		return null;
	}

	/**
	 * selectedObjectType chooses the cast; if it disagrees with the stored object, the cast yields
	 * null and the result is false, so only a matching object's own isPointInside decides.
	 */
	public boolean isPointAtSelectedObject(PointF touchPoint) 
	{
		Log.e("ACHelper","isPointAtSelectedObject");
		switch (i.iHelper.selectedObjectType) 
		{
			case SOT_Shape:
			{
				ACPath pPath = getSelectedObjectAsShape();
				if (pPath != null) 
				{
					return pPath.isPointInside(touchPoint);
				}
				
				break;
			}
			case SOT_Camera:
			{
				ACCameraLayer pCameraLayer = getSelectedObjectAsCamera();
				if (pCameraLayer != null) 
				{
					return pCameraLayer.isPointInside(touchPoint);
				}
				
				break;
			}
			case SOT_Symbol:
			{
				ACSymbolLayer pSymbolLayer = getSelectedObjectAsSymbol();
				if (pSymbolLayer != null) 
				{
					return pSymbolLayer.isPointInside(touchPoint);
				}
				
				break;

			}
			case SOT_Text:
			{
				ACTextLayer pTextLayer = getSelectedObjectAsText();
				i.iHelper.printPoint("isPointAtSelectedObject", touchPoint);
				if (pTextLayer != null) 
				{
					return pTextLayer.isPointInside(touchPoint);
				}
				
				break;
			}
			default:
				break;
		}

		return false;
	}

	// ***
	// *** GEOMETRY
	// ***
	public float getAngleInRad(float angleInDeg) 
	{
		return (float) Math.toRadians(angleInDeg) ;
	}

	public float getAngleInDeg(float angleInRad) 
	{
		return (float) Math.toDegrees(angleInRad) ;
	}

	/**
	 * Accepts 1 to 15 ASCII digits after trimming; "-5", "1.0", "" and all-space input return
	 * false.
	 */
	public Boolean isIntegerValueString(String pString) 
	{
		String pStringInner = pString.trim();

		// For this check, chars().count() equals length(), one count per char.
		int charCount = (int) pStringInner.chars().count();
		if (pStringInner.isEmpty() || charCount > 15)
			return false;
		
		for (int index = 0; index < charCount; index++) 
		{
			char c = pStringInner.charAt(index);
			if (! "0123456789".contains(String.valueOf(c)))
				return false;
		}

		return true;
	}

	/**
	 * Uses lower bounds, unlike setDeviceTypeAndIsValid's upper bounds: 1.3 gives mdpi here but
	 * tvdpi there, and 2.0 gives xhdpi in both.
	 */
	private static String getDensityName(Context context) 
	{
		float density = context.getResources().getDisplayMetrics().density;
		if (density >= 4.0) 
		{
			return "xxxhdpi";
		} 
		if (density >= 3.0) 
		{
			return "xxhdpi";
		}
		if (density >= 2.0) 
		{
			return "xhdpi";
		}
		if (density >= 1.5) 
		{
			return "hdpi";
		}
		if (density >= 1.0) 
		{
			return "mdpi";
		}

		return "ldpi";
	}

	/**
	 * Truncates to an int, floors to a multiple of pRoundingTo, then adds pRoundingTo when the
	 * remainder is above half of it. With pRoundingTo 10, 37.9 gives 40 and 35 gives 30. A
	 * pRoundingTo of 0 throws ArithmeticException.
	 */
	public float getRoundNumberFromDouble(double pNumber, int pRoundingTo)
	{
		int iReturnNumber;
		// The cast and division truncate toward zero, so with pRoundingTo 10, -37 gives a
		// remainder of -7 and a result of -30.
		int iNumber = (int) pNumber;
		int iDiv = iNumber / pRoundingTo;
		int iModulo = iNumber - (iDiv * pRoundingTo);
		iReturnNumber = iDiv * pRoundingTo;

		if (iModulo > pRoundingTo / 2)
			iReturnNumber = iReturnNumber + pRoundingTo;

		return (float) iReturnNumber;
	}


	/**
	 * Stores the map as an XML plist through xmlwise; an IOException is printed and swallowed, so
	 * the caller gets no signal of failure.
	 */
	public void writeDictToFile(HashMap<String, Object> pDict, String pFile)
	{
		try
		{
			Plist.storeObject(pDict, pFile);
		}
		catch (IOException pError)
		{
			pError.printStackTrace();
		}
	}

	//***
	//*** Get NSDict objeects
	//***

	public Boolean getBooleanFromInt(HashMap<String, Object> pDictionary, String pKey)
	{
		// Only 1 maps to true, and any other int maps to false; a missing key throws
		// NullPointerException on unboxing, and a non-Integer value throws ClassCastException.
		int pValue = (Integer) pDictionary.get(pKey);

		Boolean pReturn = true;
		if (pValue != 1)
			pReturn = false;

		return pReturn;
	}


	public Integer getIntFromNSDict(HashMap<String, Object> pDictionary, String pKey)
	{
		// A missing key or a value of another type both give 0, so a missing key can't be told
		// apart from a stored 0.
		Object pValue = pDictionary.get(pKey);
		if (pValue instanceof Integer)
			return (Integer) pValue;

		return 0;
	}

	public HashMap<String, Object> getDictionaryFromNSDict(HashMap<String, Object> pDictionary, String pKey)
	{
		// A missing key or a non-map value gives a new empty map, so this never returns null and
		// callers can chain lookups.
		Object pValue = pDictionary.get(pKey);
		if (pValue instanceof HashMap)
			return (HashMap<String, Object>)pValue;

		return new HashMap<>();
	}

	public void readSymbolInfo(HashMap<String, Object> pDictionary)
	{
		Log.e("ACHelper","readLoginInfo");
		// Walks LoginInfo then NotesSymbols; a missing level yields an empty map, so
		// initWithDictionary still runs, just with an empty map.
		HashMap<String, Object> pDictionaryAll = i.iHelper.getDictionaryFromNSDict(pDictionary, "LoginInfo");

		HashMap<String, Object> pNotesSymbolsDictionary = i.iHelper.getDictionaryFromNSDict(pDictionaryAll, "NotesSymbols");
		if (pNotesSymbolsDictionary != null)
		{
			Log.e("ACHelper","readLoginInfo if");
			i.iHelper.symbolAllGroups = i.iHelper.symbolAllGroups.initWithDictionary(pNotesSymbolsDictionary);
		}

		// Runs path setup again, which reads groups and symbols again after symbolAllGroups was
		// replaced.
		i.iHelper.createProjectFilesPath();
	}

	/**
	 * Returns null when the login plist is absent or when reading or parsing throws; the exception
	 * is only printed.
	 */
	public HashMap<String, Object> readLoginInfoPlist()
	{
		HashMap<String, Object> pLoginInfoDictionary  = null;
		Log.v("EvacApp", "ACLoginInfo.ReadLoginInfo");

		try
		{
			if (i.iHelper.pathFileLoginPlist.exists())
			{
				FileInputStream pFileInputStream  = new FileInputStream(i.iHelper.pathFileLoginPlist);
				BufferedReader pBufferedReader = new BufferedReader(new InputStreamReader(pFileInputStream));
				String pInputLine;
				StringBuffer pFileData = new StringBuffer(1024);
				// readLine strips line endings and they are not put back, so multi-line string
				// values come back joined.
				while ((pInputLine = pBufferedReader.readLine()) != null)
				{
					pFileData.append(pInputLine);
				}

				pBufferedReader.close();

				pLoginInfoDictionary = (HashMap<String, Object>) Plist.objectFromXml(pFileData.toString());
			}

		}
		catch (Exception e)
		{
			System.out.println(e);
		}

		return pLoginInfoDictionary;
	}

	/**
	 * Builds a new root on every call, so the written file holds only the current page: pages,
	 * then the page number as a string, then Shapes as a list, Symbols keyed by symbolId and Texts
	 * keyed by textId.
	 */
	public void writeCurrentPdfObjectsInfoToPlist()
	{
		HashMap<String, Object> pDictionaryRoot = new HashMap<>();

		HashMap<String, Object> pDictionaryPages = i.iHelper.getDictionaryFromNSDict(pDictionaryRoot, "Pages");
		if (pDictionaryPages == null)
			pDictionaryPages = new HashMap<>();

		HashMap<String, Object> pDictionaryPage = new HashMap<>();
		ArrayList<Object> pArrayShapes = new ArrayList<>();
		HashMap<String, Object> pDictionarySymbols = new HashMap<>();
		HashMap<String, Object> pDictionaryTexts = new HashMap<>();

		// HashMap value order is not insertion order, so the order of the Shapes list is not set
		// by how the objects were added.
		Object[] values = i.iHelper.allObjectsDict.values().toArray();
		for (Object pObject : values)
		{
			if (pObject instanceof ACPath)
			{
				ACPath pPath = (ACPath) pObject;
				HashMap<String, Object> pDictionaryShape = pPath.getDictionary();
				pArrayShapes.add(pDictionaryShape);
			}
			else if (pObject instanceof ACTextLayer)
			{
				ACTextLayer pTextLayer = (ACTextLayer) pObject;
				HashMap<String, Object> pDictionaryText = pTextLayer.getDictionary();
				// Texts sharing a textId overwrite each other, and only the last one visited is
				// kept; symbols behave the same by symbolId.
				pDictionaryTexts.put(pTextLayer.textId,pDictionaryText);
			}
			else if (pObject instanceof ACSymbolLayer)
			{
				ACSymbolLayer pSymbolLayer = (ACSymbolLayer) pObject;
				HashMap<String, Object> pDictionarySymbol = pSymbolLayer.getDictionary();
				pDictionarySymbols.put(pSymbolLayer.symbolId,pDictionarySymbol);
			}
		}

		pDictionaryPage.put("Shapes", pArrayShapes);
		pDictionaryPage.put("Symbols", pDictionarySymbols);
		pDictionaryPage.put("Texts", pDictionaryTexts);

		// Reads currentPageNo from mShowPdfAct, so the activity must be set before saving.
		pDictionaryPages.put(getStringFromInt(mShowPdfAct.currentPageNo), pDictionaryPage);

		pDictionaryRoot.put("pages", pDictionaryPages);

		String pPathFilePlist = i.iHelper.getLocalPdfPlistWithFullPathNew().getPath();
		i.iHelper.writeDictToFile(pDictionaryRoot, pPathFilePlist);
	}

	/**
	 * Reads the local PDF plist the same way as readLoginInfoPlist; returns null when it is absent
	 * or unreadable.
	 */
	public HashMap<String, Object> readContentFromFile()
	{
		HashMap<String, Object> pDictionaryRoot = null;

		try
		{
			if (getLocalPdfPlistWithFullPathNew().exists())
			{
				FileInputStream pFileInputStream  = new FileInputStream(getLocalPdfPlistWithFullPathNew());
				BufferedReader pBufferedReader = new BufferedReader(new InputStreamReader(pFileInputStream));
				String pInputLine;
				StringBuffer pFileData = new StringBuffer(1024);
				while ((pInputLine = pBufferedReader.readLine()) != null)
				{
					pFileData.append(pInputLine);
				}

				pBufferedReader.close();

				pDictionaryRoot = (HashMap<String, Object>) Plist.objectFromXml(pFileData.toString());
			}

		}
		catch (Exception e)
		{
			System.out.println(e);
		}

		return pDictionaryRoot;
	}

	/**
	 * Copies only when the source exists; an existing target is deleted first, and if it survives
	 * the delete nothing is copied.
	 */
	public void copyFileAtPathWithOverride(File pPathFile, File toPathFile)
	{
		if (pPathFile.exists())
		{
			if (toPathFile.exists())
			{
				toPathFile.delete();
				if (toPathFile.exists())
				{
					return;
				}
			}
			try (FileInputStream pInput = new FileInputStream(pPathFile);
				 FileOutputStream pOutput = new FileOutputStream(toPathFile))
			{
				// Copies in 8 KB chunks; both streams close through try-with-resources, and an
				// IOException is printed and may leave a partial target.
				byte[] pBuffer = new byte[8192];
				for (int pCount; (pCount = pInput.read(pBuffer)) != -1; )
					pOutput.write(pBuffer, 0, pCount);
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
	}

	public static boolean checkIsTablet(Context ctx) {

        // Screen size classes are ordered small < normal < large < xlarge, so large and xlarge
        // screens count as tablets.
        return (ctx.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

	// Loads the objects from the local PDF plist, if it exists
    public void initObjectsWithLocalOrServerPdfPlist(Context context)
    {
		if (getLocalPdfPlistWithFullPathNew().exists())
		{
			loadDataFromWhere(context);
		}
    }

    /**
     * A null page dictionary means nothing to load; otherwise the layers are built with context
     * and then added to the PDF view.
     */
    private void loadDataFromWhere(Context context)
	{
		ACPlistPdfLayers pPdfLayersLocal = new ACPlistPdfLayers();
		HashMap<String, Object> pDictionaryPage = pPdfLayersLocal.updateWithCurrentPdfPlistDataWithScaleValues();
		if (pDictionaryPage != null)
		{
			pPdfLayersLocal.updateWithCurrentPdfPlistDataObjects(context, pDictionaryPage);

			addLayersToPdf(pPdfLayersLocal);
		}
		else
			return;
    }

	/**
	 * Adds only the text and symbol layers and invalidates the view after each addView; needs
	 * mShowPdfAct and its pPdfView.
	 */
	private void addLayersToPdf(ACPlistPdfLayers pPdfLayersLocal)
	{
		for (ACTextLayer pTextLayer : pPdfLayersLocal.textLayerArray.textLayers)
		{
			mShowPdfAct.pPdfView.addView(pTextLayer);
			mShowPdfAct.pPdfView.invalidate();
		}

		// This local hides the field of the same name; it ends as the highest loaded symbol
		// number, or 0 when none load.
		int symbolNumber = 0;
		for (ACSymbolLayer pSymbolLayer : pPdfLayersLocal.symbolLayerArray.symbolLayers)
		{
			symbolNumber = Math.max(pSymbolLayer.number, symbolNumber);
			mShowPdfAct.pPdfView.addView(pSymbolLayer);
			mShowPdfAct.pPdfView.invalidate();
		}

		i.iHelper.symbolNumber = symbolNumber + 1;
	}

    /**
     * Treats each char as one ISO-8859-1 byte and decodes those bytes as UTF-8, undoing UTF-8 text
     * read as Latin-1; Java supports both charsets on every platform, so the catch can't be
     * reached.
     */
    public String convertUTF8ToString(String pString)
	{
		try
		{
			return new String(pString.getBytes("ISO-8859-1"), "UTF-8");
		}
		catch (UnsupportedEncodingException e) {
			return null;
		}
	}


	/**
	 * Looks up the platform dimen "status_bar_height" through mShowPdfAct's resources; returns 0
	 * when no such resource id exists.
	 */
	public int getStatusBarHeight()
	{
		int result = 0;
		int resourceId = mShowPdfAct.getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0)
		{
			result = mShowPdfAct.getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}


}
