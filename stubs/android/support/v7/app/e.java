package android.support.v7.app;

import android.app.Activity;

/**
 * Stand-in for the support library's action bar activity (served only as an AAR under another
 * name): a plain android.app.Activity, whose theme gives the action bar.
 */
public class e extends Activity {
}
