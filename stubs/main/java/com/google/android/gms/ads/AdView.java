/*
 * Stand-in for Google Mobile Ads' banner view: a plain view that shows nothing and loads no ad.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
	private boolean destroyed;

	public AdView(Context context) {
		super(context);
	}

	public void destroy() {
		destroyed = true;
	}

	public boolean isDestroyed() {
		return destroyed;
	}
}
