/*
 * Stand-in for the ad helper (com.google.example.games.basegameutils) that places the banner,
 * decides when a splash ad shows and opens the interstitial. It places a plain AdView and never
 * touches a network.
 */
package com.google.example.games.basegameutils;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.appnext.appnextsdk.Appnext;
import com.google.android.gms.ads.AdView;

public class AdViewInit {
	/** False while an interstitial is open: the back key then only closes it. */
	public static boolean ISBACKENABLE = true;
	/** True while the banner is placed. */
	public static boolean isAdRun = false;
	/** A splash ad is shown on every SPLASH_EVERY-th request. */
	public static final int SPLASH_EVERY = 3;

	public static AdView AdMobSet(Activity activity, View parent) {
		AdView adView = new AdView(activity);
		((ViewGroup) parent).addView(adView);
		isAdRun = true;
		return adView;
	}

	public static void showadmobChapin(Activity activity) {
	}

	public static boolean isShowSplash(Activity activity, int count) {
		return count > 0 && count % SPLASH_EVERY == 0;
	}

	public static Appnext appNextSet(Activity activity, AppNextOnShow listener) {
		Appnext appnext = new Appnext(listener);
		appnext.showBubble();
		return appnext;
	}
}
