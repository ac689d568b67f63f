/*
 * Drives the toolbar of text buttons on the PDF-view activity: it finds sixteen TextViews by id,
 * listens for their clicks, and shows a different subset for each screen state. The show methods
 * all start from hideAllButtons, so each one decides the whole visible set, not just the changes.
 * Clicks toggle shared mode flags on i.iHelper (ortho, linear, continue, show area), change button
 * labels and colours to match, or pass the action on to i.iHelper.mShowPdfAct. Callers set the
 * public isShow flags before calling showSelectedShapeButtons, which reads them and then clears
 * them.
 */
package se.zaltanor.evacuationplans.Classes;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import se.zaltanor.evacuationplans.Activities.ACSettingsAct;
import se.zaltanor.evacuationplans.Constants.i;
import se.zaltanor.evacuationplans.R;

public class ACButtonManager implements View.OnClickListener
{

	private Activity mActivity;

	private TextView txtSettings,txtSetScale,txtChangedValue;

	public TextView txtShowHideArea,txtCopy,txtStopHilite,txtHiliteNext,txtOrthOnOff;
	private TextView txtOk,txtReject,txtUndo,txtRedo,txtShowAll,txtExport,txtLinearOnOff,txtContinueOnOff;


	/**
	 * showSelectedShapeButtons reads isShowArea, isShowCopy, isShowSetScale, isShowChangeValue and
	 * isShowOrthoOnOff. resetAll clears every one of these except isShowArea, which the show/hide
	 * value button also toggles.
	 */
	public Boolean isShowHelp = false,isShowCopy = false,isShowGoToForm = false,isShowSetScale = false,
			isShowChangeValue = false,isShowOrthoOnOff = false,isShowArea=false;

	private Boolean isLocked = false,
			isShowAccept = false, isShowReject = false, isShowSpace = false,isShowExport = false, isShowZoomExtents = false,
			isShowLogout = false,sShowHelp = false,isShowSettings = false,
			isShowStartCam = false, isShowStopHilite = false,isShowHiliteNext = false, isShowPrevPage = false,
			isShowNextPage = false,isShowLinearOnOff=false,isShowContinueOnOff=false,isShowUndo=false,isShowRedo = false,
			isShowShowHideArea=false,isShowLegendButton=false,isShowAdjustPolygonsButton=false;

	/**
	 * createButtons must run first, because the other two calls dereference the TextView fields it
	 * fills.
	 */
	public ACButtonManager(Activity pActivity)
	{
		mActivity=pActivity;
		createButtons();
		showDefaultButtons();
		setButtonsAccordingToDeviceType();

	}

	private void createButtons()
	{
		// The activity's content view must already contain all sixteen ids; a missing one leaves
		// its field null, and the setOnClickListener calls below then throw.
		txtSettings = (TextView) mActivity.findViewById(R.id.txt_settings);
		txtOrthOnOff = (TextView) mActivity.findViewById(R.id.txt_orthonOnOff);
		txtLinearOnOff = (TextView) mActivity.findViewById(R.id.txt_linearOnOff);
		txtContinueOnOff = (TextView) mActivity.findViewById(R.id.txt_constOnOff);
		txtUndo = (TextView) mActivity.findViewById(R.id.txt_undo);
		txtRedo = (TextView) mActivity.findViewById(R.id.txt_redo);
		txtShowAll = (TextView) mActivity.findViewById(R.id.txt_showAll);
		txtExport = (TextView) mActivity.findViewById(R.id.txt_export);
		txtOk = (TextView) mActivity.findViewById(R.id.txt_ok);
		txtReject = (TextView) mActivity.findViewById(R.id.txt_reject);
		txtStopHilite = (TextView) mActivity.findViewById(R.id.txt_stopHilite);
		txtHiliteNext = (TextView) mActivity.findViewById(R.id.txt_hiliteNext);
		txtCopy = (TextView) mActivity.findViewById(R.id.txt_copy);
		txtShowHideArea = (TextView) mActivity.findViewById(R.id.txt_showArea);
		txtSetScale = (TextView) mActivity.findViewById(R.id.txt_setScale);
		txtChangedValue = (TextView) mActivity.findViewById(R.id.txt_chngeValue);


		txtSettings.setOnClickListener(this);
		txtOrthOnOff.setOnClickListener(this);
		txtLinearOnOff.setOnClickListener(this);
		txtContinueOnOff.setOnClickListener(this);
		txtUndo.setOnClickListener(this);
		txtRedo.setOnClickListener(this);
		txtShowAll.setOnClickListener(this);
		txtExport.setOnClickListener(this);
		txtOk.setOnClickListener(this);
		txtReject.setOnClickListener(this);
		txtStopHilite.setOnClickListener(this);
		txtHiliteNext.setOnClickListener(this);
		txtCopy.setOnClickListener(this);
		txtShowHideArea.setOnClickListener(this);
		txtSetScale.setOnClickListener(this);
		txtChangedValue.setOnClickListener(this);
	}

	/**
	 * Only xhdpi and xxhdpi devices get the 13 sp text size (TextView.setTextSize uses scaled
	 * pixels). Every other density keeps the sizes from the layout.
	 */
	private void setButtonsAccordingToDeviceType() {

		int size=13;
		switch (i.iHelper.deviceType) {
			case xhdpi:
				setSizeForAllButtons(size);
				break;
			case xxhdpi:
				setSizeForAllButtons(size);
				break;
			default:
				break;

		}
	}

	/**
	 * This covers thirteen of the sixteen buttons; txtHiliteNext, txtCopy and txtShowHideArea keep
	 * their layout text size.
	 */
	private void setSizeForAllButtons(int size) {
		setSizeForButtons(txtSettings, size);
		setSizeForButtons(txtShowAll, size);
		setSizeForButtons(txtExport, size);
		setSizeForButtons(txtOrthOnOff, size);
		setSizeForButtons(txtLinearOnOff, size);
		setSizeForButtons(txtContinueOnOff, size);
		setSizeForButtons(txtSetScale, size);
		setSizeForButtons(txtChangedValue, size);
		setSizeForButtons(txtStopHilite, size);
		setSizeForButtons(txtUndo, size);
		setSizeForButtons(txtRedo, size);
		setSizeForButtons(txtOk, size);
		setSizeForButtons(txtReject, size);

	}
	private void setSizeForButtons(TextView pText, int size) {

		pText.setTextSize(size);
	}

	/**
	 * Only Show All and Export are left visible.
	 */
	public void showDefaultButtons()
	{
		hideAllButtons();
		txtSettings.setVisibility(View.GONE);
		txtShowAll.setVisibility(View.VISIBLE);
		txtExport.setVisibility(View.VISIBLE);
	}

	/**
	 * pIsVisible is a View visibility constant applied to all seven drawing buttons. Undo, Redo
	 * and OK start disabled until updateShapeButtonsEnableDisable enables them.
	 */
	public void showDrawOrMarkLineButtons(int pIsVisible)
	{ hideAllButtons();
		showAllDrawLineButtons(pIsVisible);
		setButtonsEnabled(false);
	}

	public void showLineAndRulerButtons()
	{
		hideAllButtons();
		txtOrthOnOff.setVisibility(View.VISIBLE);
	}


	public void showCameraButtons()
	{
		hideAllButtons();
		txtReject.setVisibility(View.VISIBLE);
	}

	/**
	 * This is the drawing set with Continue hidden. Its own hideAllButtons call repeats the one
	 * that showDrawOrMarkLineButtons makes.
	 */
	public void showAreaButtons()
	{
		hideAllButtons();
		showDrawOrMarkLineButtons(View.VISIBLE);
		txtContinueOnOff.setVisibility(View.GONE);
	}
	private void showAllDrawLineButtons(int pIsVisible)
	{
		txtOrthOnOff.setVisibility(pIsVisible);
		txtLinearOnOff.setVisibility(pIsVisible);
		txtContinueOnOff.setVisibility(pIsVisible);
		txtUndo.setVisibility(pIsVisible);
		txtRedo.setVisibility(pIsVisible);
		txtOk.setVisibility(pIsVisible);
		txtReject.setVisibility(pIsVisible);
	}


	public void hideAllButtons()
	{
		txtSettings.setVisibility(View.GONE);
		txtOrthOnOff.setVisibility(View.GONE);
		txtLinearOnOff.setVisibility(View.GONE);
		txtContinueOnOff.setVisibility(View.GONE);
		txtUndo.setVisibility(View.GONE);
		txtRedo.setVisibility(View.GONE);
		txtOk.setVisibility(View.GONE);
		txtReject.setVisibility(View.GONE);
		txtShowAll.setVisibility(View.GONE);
		txtExport.setVisibility(View.GONE);
		txtStopHilite.setVisibility(View.GONE);
		txtHiliteNext.setVisibility(View.GONE);
		txtCopy.setVisibility(View.GONE);
		txtShowHideArea.setVisibility(View.GONE);
		txtSetScale.setVisibility(View.GONE);
		txtChangedValue.setVisibility(View.GONE);

	}


	/**
	 * Stop Highlight always shows. The other buttons depend on the flags the caller has just set,
	 * and Highlight Next appears only when more than one object lies at the selection.
	 */
	public void showSelectedShapeButtons()
	{
		hideAllButtons();
		txtStopHilite.setVisibility(View.VISIBLE);

		if(isShowArea)
			txtShowHideArea.setVisibility(View.VISIBLE);

		if(isShowCopy)
			txtCopy.setVisibility(View.VISIBLE);

		else
			txtCopy.setVisibility(View.GONE);

		if(i.iHelper.mShowPdfAct.objectsAtSelection.size()>1)
			txtHiliteNext.setVisibility(View.VISIBLE);

		if(isShowSetScale)
			txtSetScale.setVisibility(View.VISIBLE);

		if(isShowChangeValue)
			txtChangedValue.setVisibility(View.VISIBLE);

		if (isShowOrthoOnOff)
			txtOrthOnOff.setVisibility(View.VISIBLE);

		// Clearing the flags here means every caller has to set them again before the next call.
		// isShowArea is not cleared.
		resetAll();
	}


	/**
	 * This touches only Undo, Redo and OK; their visibility is handled elsewhere.
	 */
	private void setButtonsEnabled(Boolean pIsEnable)
	{
		txtUndo.setEnabled(pIsEnable);
		txtRedo.setEnabled(pIsEnable);
		txtOk.setEnabled(pIsEnable);
	}

	private void resetAll()
	{
		isLocked = false; isShowGoToForm = false; isShowCopy = false; isShowExport = false;
		isShowZoomExtents = false; isShowLogout = false;  isShowHelp = false;
		isShowSettings = false; isShowSetScale = false; isShowChangeValue = false;
		isShowStartCam = false; isShowAccept = false; isShowReject = false;
		isShowSpace = false; isShowStopHilite = false; isShowHiliteNext = false;
		isShowPrevPage = false; isShowNextPage = false; isShowOrthoOnOff = false;
		isShowLinearOnOff = false; isShowContinueOnOff = false;
		isShowUndo = false; isShowRedo = false;isShowShowHideArea=false;isShowLegendButton=false; isShowAdjustPolygonsButton=false;


	}
	@Override
	public void onClick(View v) {

		if (v.getId()==R.id.txt_orthonOnOff)
		{
			// The label shows the orthoOff string in green while ortho is on, and the orthoOn
			// string in black while it is off. Ortho disables the Linear button and hides its text
			// with a transparent colour.
			i.iHelper.isOrthoOn=!i.iHelper.isOrthoOn;

			if (i.iHelper.isOrthoOn)
			{
				String pMessage = mActivity.getString(R.string.orthoOff);
				changeButtonTextColorAndText(txtOrthOnOff,pMessage);
				txtLinearOnOff.setEnabled(false);
				txtLinearOnOff.setTextColor(mActivity.getResources().getColor(android.R.color.transparent));

			}
			else
			{
				String pMessage = mActivity.getString(R.string.orthoOn);
				setButtonDefaultTextAndTextColor(txtOrthOnOff, pMessage);
				txtLinearOnOff.setEnabled(true);
				int pColor;
				// Turning ortho off restores the Linear colour to match the linear state, green
				// when on and black when off, just as the Linear branch below sets it.
				if (i.iHelper.isLinearOn)
					pColor=mActivity.getResources().getColor(R.color.green2);
				else
					pColor=mActivity.getResources().getColor(R.color.black);
				txtLinearOnOff.setTextColor(pColor);
			}
		}
		else if(v.getId()==R.id.txt_linearOnOff)
		{
			i.iHelper.isLinearOn=!i.iHelper.isLinearOn;

			if (i.iHelper.isLinearOn)
			{
				String pMessage = mActivity.getString(R.string.linearOff);
				changeButtonTextColorAndText(txtLinearOnOff,pMessage);
			}
			else
			{
				String pMessage = mActivity.getString(R.string.linearOn);
				setButtonDefaultTextAndTextColor(txtLinearOnOff,pMessage);
			}
		}
		else if(v.getId()==R.id.txt_constOnOff)
		{
			i.iHelper.isContinueOn=!i.iHelper.isContinueOn;

			if (i.iHelper.isContinueOn)
			{
				String pMessage = mActivity.getString(R.string.contOff);
				changeButtonTextColorAndText(txtContinueOnOff,pMessage);
			}
			else
			{
				String pMessage = mActivity.getString(R.string.contOn);
				setButtonDefaultTextAndTextColor(txtContinueOnOff,pMessage);
			}
		}
		else if(v.getId()==R.id.txt_settings)
		{
			Intent pIntent=new Intent(mActivity.getApplication(), ACSettingsAct.class);
			mActivity.startActivity(pIntent);
		}
		else if(v.getId()==R.id.txt_ok)
		{
			Log.e("tooBar", "txt_ok clicked");
			// Sketching is accepted or, in the reject branch, cancelled, and then the toolbar goes
			// back to the default set.
			i.iHelper.mShowPdfAct.acceptSketching();
			showDefaultButtons();
		}
		else if(v.getId()==R.id.txt_undo)
		{
			// The PDF view stops accepting clicks before the undo runs.
			i.iHelper.mShowPdfAct.pPdfView.setClickable(false);
			i.iHelper.addAnimationToView(v);
			i.iHelper.mShowPdfAct.btnUndo_click();
		}

		else if(v.getId()==R.id.txt_redo)
		{
			i.iHelper.addAnimationToView(v);
			i.iHelper.mShowPdfAct.btnRedo_click();
		}
		else if(v.getId()==R.id.txt_reject)
		{
			i.iHelper.mShowPdfAct.cancelSketching();
			showDefaultButtons();
		}
		else if(v.getId()==R.id.txt_stopHilite)
		{
			i.iHelper.mShowPdfAct.unHighlightSelectedGeometry();
		}
		else if(v.getId()==R.id.txt_hiliteNext)
		{
			i.iHelper.mShowPdfAct.highlightNext_click();
		}
		else if(v.getId()==R.id.txt_copy)
		{
			i.iHelper.printLog("copy SelectedObjType",i.iHelper.selectedObjectType.toString());
			i.iHelper.printLog("copy SelectedObject",i.iHelper.iSelectedObject.toString());
			txtCopy.setTextColor(mActivity.getResources().getColor(R.color.green2));

			// The button turns green and the activity goes into copy mode; this branch does not
			// turn it off.
			i.iHelper.mShowPdfAct.isCopyObjectMode=true;

		}
		else if(v.getId()==R.id.txt_showArea)
		{
			// The local flag is mirrored into i.iHelper.isShowAreaClick, and the view is
			// invalidated so the PDF view redraws with the new setting.
			isShowArea =!isShowArea;
			if(isShowArea)
			{
				String pMessage = mActivity.getString(R.string.hideValue);
				changeButtonTextColorAndText(txtShowHideArea,pMessage);
				i.iHelper.isShowAreaClick=true;
			}
			else
			{
				i.iHelper.isShowAreaClick=false;
				String pMessage = mActivity.getString(R.string.showValue);
				setButtonDefaultTextAndTextColor(txtShowHideArea,pMessage);
			}

			i.iHelper.mShowPdfAct.pPdfView.invalidate();
		}

		else if(v.getId()==R.id.txt_setScale)
		{
			i.iHelper.mShowPdfAct.btnSetScaleClick();
		}
		else if(v.getId()==R.id.txt_chngeValue)
		{
			i.iHelper.mShowPdfAct.btnChangeValueClick();
		}
		else if(v.getId()==R.id.txt_showAll)
		{
			i.iHelper.printLog("txt_showAll", "txt_showAll");
			// The zoom is set on the PDF control of the currently shown tab fragment.
			i.iHelper.mShowPdfAct.mPdfViewCtrlTabHostFragment.getCurrentPdfViewCtrlFragment().getPDFViewCtrl().setZoom(0);
		}
		else if(v.getId()==R.id.txt_export)
		{
			i.iHelper.printLog("txt_export","txt_export");
			i.iHelper.mShowPdfAct.alertWithTwoButtons();
		}
	}



	/**
	 * Green text marks a mode as on and black text marks it as off; each toggle branch in onClick
	 * uses one of these helpers.
	 */
	private void changeButtonTextColorAndText(TextView pTextView, String pMessage) {

		pTextView.setTextColor(mActivity.getResources().getColor(R.color.green2));

		pTextView.setText(pMessage);
	}

	private void setButtonDefaultTextAndTextColor(TextView pTextView, String pMessage) {
		pTextView.setTextColor(mActivity.getResources().getColor(R.color.black));

		pTextView.setText(pMessage);
	}

	/**
	 * nSegments == 0 is tested first, so (0, 0) disables both buttons rather than reaching the
	 * nthSegmentNo == 0 case. Example with nSegments 3: nth 0 gives Undo off and Redo on, nth 3
	 * gives Undo on and Redo off, and nth 1 gives both on.
	 */
	public void updateShapeButtonsEnableDisable(int nthSegmentNo, int nSegments)
	{
		if (nSegments==0)
		{
			txtUndo.setEnabled(false);
			txtRedo.setEnabled(false);
		}
		else if (nthSegmentNo==0)
		{
			txtUndo.setEnabled(false);
			txtRedo.setEnabled(true);
		}
		else if (nthSegmentNo == nSegments)
		{
			txtUndo.setEnabled(true);
			txtRedo.setEnabled(false);
		}
		else
		{
			txtUndo.setEnabled(true);
			txtRedo.setEnabled(true);
		}

		// OK is enabled exactly when Undo is, but it is coloured green either way.
		txtOk.setEnabled(txtUndo.isEnabled());
		txtOk.setTextColor(mActivity.getResources().getColor(R.color.green2));


	}


}
