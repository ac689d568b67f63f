/*
 * Controls a slide-in toolbar of seven image buttons whose left margin moves it on or off screen.
 * Toggling it shows or hides the toolbar and starts or cancels a 3-second auto-hide timer, whose
 * callback hops to the UI thread and hides the toolbar again. Each button tap flashes the button,
 * forwards a tool choice to the PDF activity held by the shared helper, and restarts the
 * countdown, so the toolbar hides 3 s after the last tap. The click handlers, toggle and timer
 * callback all share isShowToolbar and timer.
 */
package se.zaltanor.evacuationplans.Classes;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import se.zaltanor.evacuationplans.Constants.i;
import se.zaltanor.evacuationplans.R;

public class ACToolBar implements View.OnClickListener {
    private Activity activity;
    public LinearLayout toolBarLinearLayout;
    public Boolean isShowToolbar;
    public int screenWidth;

    private Timer timer;
    private Boolean isTimerStarted = false;

    /**
     * Must run after the activity's layout is inflated: every view is looked up by id and
     * dereferenced at once, so a missing view throws NullPointerException.
     */
    public ACToolBar(Activity pActivity) {
        activity = pActivity;
        timer = new Timer();
        toolBarLinearLayout = null;
        isShowToolbar = false;
        screenWidth = getScreenWidth();
        toolBarLinearLayout = (LinearLayout) activity.findViewById(R.id.toolBarLL);

        ImageView pImgDraw = activity.findViewById(R.id.imgDraw);
        ImageView pImgMark = activity.findViewById(R.id.imgMark);
        ImageView pImgLine = activity.findViewById(R.id.imgLine);
        ImageView pImgRuler = activity.findViewById(R.id.imgRuler);
        ImageView pImgArea = activity.findViewById(R.id.imgArea);
        ImageView pImgText = activity.findViewById(R.id.imgText);
        ImageView pImgCamera = activity.findViewById(R.id.imgCamera);


        pImgDraw.setOnClickListener(this);
        pImgMark.setOnClickListener(this);
        pImgLine.setOnClickListener(this);
        pImgRuler.setOnClickListener(this);
        pImgArea.setOnClickListener(this);
        pImgText.setOnClickListener(this);
        pImgCamera.setOnClickListener(this);
        // isShowToolbar is false here, so the toolbar starts in its hidden, shifted-left position.
        toolBarLinearLayout.setLayoutParams(getToolbarPosition());
    }

    private int getScreenWidth() {
        DisplayMetrics pDisplayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(pDisplayMetrics);
        return pDisplayMetrics.widthPixels;
    }

    private ViewGroup.MarginLayoutParams getToolbarPosition() {
        int iDiff = 0;
        ViewGroup.MarginLayoutParams pMarginLayoutParams = (ViewGroup.MarginLayoutParams)
                toolBarLinearLayout.getLayoutParams();
        // Density buckets not listed keep iDiff at 0, the same as ldpi, which leaves the toolbar
        // fully on screen even when hidden.
        switch (i.iHelper.deviceType) {
            case hdpi:
                iDiff = 150;
                break;
            case mdpi:
                iDiff = 100;
                break;
            case xhdpi:
                iDiff = 150;
                break;
            case xxhdpi:
                iDiff = 230;
                break;
            case xxxhdpi:
                iDiff = 365;
                break;
            case ldpi:
                iDiff = 0;
                break;
            default:
                break;
        }

        // In integer arithmetic screenWidth * iDiff / screenWidth equals iDiff, e.g. 1080 * 230 /
        // 1080 = 230, giving a margin of -230 px on xxhdpi; a zero screenWidth would throw
        // ArithmeticException.
        pMarginLayoutParams.leftMargin =
                isShowToolbar ? 0 : -(screenWidth * iDiff / screenWidth);
        return pMarginLayoutParams;
    }

    /**
     * Flips the state, then repositions the toolbar. The state must flip first, because
     * getToolbarPosition reads isShowToolbar to pick the margin.
     */
    public void showHideToolbar() {
        i.iHelper.printLog("ACToolBar", "showHideToolbar");
        isShowToolbar = !isShowToolbar;
        toolBarLinearLayout.setLayoutParams(getToolbarPosition());

        if (isShowToolbar) {
            startTimer();
        } else {
            stopTimer();
        }
    }

    /**
     * A cancelled Timer cannot take new tasks, so any old timer is cancelled and a fresh one is
     * built. The task first runs after 3000 ms. Its hide step calls stopTimer, so the 3000 ms
     * period in practice never fires a second time.
     */
    public void startTimer() {
        Date pDate = new Date();
        Log.e("startTimer", pDate.toString());
        if (timer != null)
            timer.cancel();
        timer = new Timer();
        TimerTask task = new TimerSchedulePeriod();
        timer.schedule(task, 3000, 3000);
    }

    /**
     * Nulling the field lets startTimer and later stops skip the cancel call.
     */
    public void stopTimer() {
        Date pDate = new Date();
        Log.e("stopTimer", pDate.toString());
        isTimerStarted = false;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Forces the state to true so the toggle in showHideToolbar always hides, whatever the current
     * state.
     */
    private void timerTriggered() {
        Date pDate = new Date();
        Log.e("timerTriggered", pDate.toString());
        isShowToolbar = true;
        showHideToolbar();
    }

    /**
     * Timer tasks run on the timer's background thread, so the layout change is posted to the UI
     * thread, where views may be changed.
     */
    private class TimerSchedulePeriod extends TimerTask {
        @Override
        public void run() {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    timerTriggered();
                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        // Ids not in this chain are ignored.
        int id = view.getId();
        if (id == R.id.imgDraw) {
            imgDrawShape_click(view);
        } else if (id == R.id.imgMark) {
            imgMarkShape_click(view);
        } else if (id == R.id.imgLine) {
            imgDrawLine_click(view);
        } else if (id == R.id.imgRuler) {
            imgDrawRuler_click(view);
        } else if (id == R.id.imgArea) {
            imgDrawArea_click(view);
        } else if (id == R.id.imgText) {
            imgDrawText_click(view);
        } else if (id == R.id.imgCamera) {
            imgCameraPlacement_click(view);
        }

    }

    public void imgDrawShape_click(View v) {
        ImageView pImgDraw = (ImageView) activity.findViewById(R.id.imgDraw);
        addAnimationToImageView(pImgDraw);
        // Reads mShowPdfAct through the shared helper, so it must be set before any tap or this
        // throws NullPointerException. The stop and start that follow restart the 3-second
        // countdown.
        i.iHelper.mShowPdfAct.useDrawShape(i.iHelper.mShowPdfAct.mPdfViewCtrlTabHostFragment);
        stopTimer();
        startTimer();
    }

    public void imgMarkShape_click(View view) {
        ImageView pImgMark = activity.findViewById(R.id.imgMark);
        addAnimationToImageView(pImgMark);
        i.iHelper.mShowPdfAct.useMarkShape(i.iHelper.mShowPdfAct.mPdfViewCtrlTabHostFragment);
        stopTimer();
        startTimer();
    }

    public void imgDrawLine_click(View view) {
        ImageView pImgLine = activity.findViewById(R.id.imgLine);
        addAnimationToImageView(pImgLine);
        i.iHelper.mShowPdfAct.useLine(i.iHelper.mShowPdfAct.mPdfViewCtrlTabHostFragment);
        stopTimer();
        startTimer();
    }

    public void imgDrawRuler_click(View view) {
        ImageView pImgRuler = activity.findViewById(R.id.imgRuler);
        addAnimationToImageView(pImgRuler);
        i.iHelper.mShowPdfAct.useRuler(i.iHelper.mShowPdfAct.mPdfViewCtrlTabHostFragment);
        stopTimer();
        startTimer();
    }

    public void imgDrawArea_click(View view) {
        i.iHelper.printLog("ACToolbar", "imgDrawArea_click");
        ImageView pImgArea = activity.findViewById(R.id.imgArea);
        addAnimationToImageView(pImgArea);
        i.iHelper.mShowPdfAct.useArea(i.iHelper.mShowPdfAct.mPdfViewCtrlTabHostFragment);
        stopTimer();
        startTimer();
    }

    public void imgDrawText_click(View view) {
        Log.e("imgDrawText_click", "imgDrawText_click");
        ImageView pImgDrawText = activity.findViewById(R.id.imgText);
        addAnimationToImageView(pImgDrawText);
        i.iHelper.mShowPdfAct.useText(i.iHelper.mShowPdfAct.mPdfViewCtrlTabHostFragment);
        stopTimer();
        startTimer();
    }

    public void imgCameraPlacement_click(View view) {
        ImageView pImgCamera = activity.findViewById(R.id.imgCamera);
        addAnimationToImageView(pImgCamera);
        i.iHelper.mShowPdfAct.useCamera(i.iHelper.mShowPdfAct.mPdfViewCtrlTabHostFragment);
        stopTimer();
        startTimer();
    }

    private void showDrawOrMarkLineButtons() {
        i.iHelper.buttonManager.showDrawOrMarkLineButtons(View.VISIBLE);
    }

    /**
     * The fade-out lasts 100 ms, and one reversed repeat fades the button back in, so the whole
     * flash takes 200 ms.
     */
    private void addAnimationToImageView(ImageView pImgView) {
        Animation startAnimation = new AlphaAnimation(1, 0); // Change alpha from fully visible to invisible
        startAnimation.setDuration(100); // duration - 100 ms
        startAnimation.setInterpolator(new LinearInterpolator()); // do not alter animation rate
        startAnimation.setRepeatCount(1); // Repeat animation once
        startAnimation.setRepeatMode(Animation.REVERSE); // Reverse animation at the end so the button will fade back in
        pImgView.startAnimation(startAnimation);
    }

}
