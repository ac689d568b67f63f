/*
 * Declares an activity that only has the platform Activity's default behaviour.
 */
package se.zaltanor.evacuationplans.Activities;

import android.app.Activity;

public class ACSectionListviewAct extends Activity {
    }
