/*
 * Stand-in for the ad maker's list of its other apps (com.woload.ad.edndialog): an empty activity.
 */
package com.woload.ad.edndialog;

import android.app.Activity;

public class AdListActivity extends Activity {
}
