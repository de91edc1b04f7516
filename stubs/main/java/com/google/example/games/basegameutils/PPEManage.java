/*
 * Stand-in for the ad helper's PPE reporting (com.google.example.games.basegameutils): it records
 * the last values it was given instead of sending them anywhere.
 */
package com.google.example.games.basegameutils;

import android.app.Activity;

public class PPEManage {
	public static int lastValue = -1;
	public static int lastType = -1;

	public static void ppe(int value, int type, Activity activity) {
		lastValue = value;
		lastType = type;
	}
}
