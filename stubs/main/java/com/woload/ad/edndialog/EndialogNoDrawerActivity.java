/*
 * Stand-in for the ad maker's base activity (com.woload.ad.edndialog), which is not served by any
 * registry. It is a libGDX AndroidApplication whose onCreate lets the subclass build its view, and
 * it hands scores and leaderboard requests to a sign-in service, which here only records them.
 */
package com.woload.ad.edndialog;

import android.os.Bundle;
import android.view.View;

import com.badlogic.gdx.backends.android.AndroidApplication;

public abstract class EndialogNoDrawerActivity extends AndroidApplication {
	/** The last score handed to the leaderboard service, and its board; -1 before any. */
	public int lastScore = -1;
	public int lastScoreBoard = -1;
	/** The last leaderboard opened; -1 before any. */
	public int lastShownBoard = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView();
	}

	/** Builds the content view; the layout is in place once onCreate returns. */
	public abstract void setView();

	/** The view the ad banner is placed in. */
	public abstract View getParentView();

	public void submitScore(int score, int leaderboardRes) {
		lastScore = score;
		lastScoreBoard = leaderboardRes;
	}

	public void startLB(int leaderboardRes) {
		lastShownBoard = leaderboardRes;
	}
}
