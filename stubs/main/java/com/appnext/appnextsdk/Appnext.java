/*
 * Stand-in for the Appnext interstitial ("bubble"): showing it tells the listener it opened, and
 * hiding it tells the listener it closed. No ad is fetched.
 */
package com.appnext.appnextsdk;

import com.google.example.games.basegameutils.AppNextOnShow;

public class Appnext {
	private final AppNextOnShow listener;
	private boolean shown;

	public Appnext(AppNextOnShow listener) {
		this.listener = listener;
	}

	public void showBubble() {
		shown = true;
		listener.open();
	}

	public void hideBubble() {
		if (shown) {
			shown = false;
			listener.close();
		}
	}

	public boolean isShown() {
		return shown;
	}
}
