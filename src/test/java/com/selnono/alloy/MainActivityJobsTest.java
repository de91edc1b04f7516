/*
 * Tests MainActivity's jobs for the game: the banner, the splash ad and back key, share, the
 * rating dialog, score and rank submission, and release on destroy. Each test starts from a fresh
 * launch through GameRun. Most calls post their work to the main looper, so a test idles it before
 * checking; a check made before idling sees the old state. Results are read from the activity's
 * fields and from static records on AdViewInit and PPEManage.
 */
package com.selnono.alloy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.appnext.appnextsdk.Appnext;
import com.google.android.gms.ads.AdView;
import com.google.example.games.basegameutils.AdViewInit;
import com.google.example.games.basegameutils.PPEManage;
import com.woload.ad.edndialog.AdListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityJobsTest {
	private GameRun run;
	private MainActivity activity;

	@Before
	public void launch() {
		// The splash-ad test clears this static flag. Setting it before each launch starts every
		// test with back enabled.
		AdViewInit.ISBACKENABLE = true;
		run = new GameRun();
		activity = run.activity;
	}

	/**
	 * Runs every task queued on the main looper, where the activity's posted work runs.
	 */
	private void idle() {
		Shadows.shadowOf(Looper.getMainLooper()).idle();
	}

	private AdView banner() {
		return (AdView) GameRun.field(activity, "admobView");
	}

	@Test
	public void bannerIsPlacedInMainLayAndShownAndHiddenThroughTheHandler() {
		AdView banner = banner();
		assertSame(activity.findViewById(R.id.mainLay), banner.getParent());
		activity.hideAd();
		// The banner is still visible right after hideAd because the hide is queued; it takes
		// effect only after idling.
		assertEquals(View.VISIBLE, banner.getVisibility());
		idle();
		assertEquals(View.GONE, banner.getVisibility());
		activity.showAd();
		idle();
		assertEquals(View.VISIBLE, banner.getVisibility());
	}

	@Test
	public void splashAdShowsOnlyWhenApprovedAndBlocksBackUntilClosed() {
		// With 1 the activity creates no Appnext. With AdViewInit.SPLASH_EVERY it creates and
		// shows one, and back is disabled while the ad is up.
		activity.onShowSplashAd(1);
		idle();
		assertNull(GameRun.field(activity, "appnext"));
		activity.onShowSplashAd(AdViewInit.SPLASH_EVERY);
		idle();
		Appnext appnext = (Appnext) GameRun.field(activity, "appnext");
		assertTrue(appnext.isShown());
		assertFalse(AdViewInit.ISBACKENABLE);
		// The first back press after the ad opened only hides it and re-enables back.
		activity.onBackPressed();
		assertTrue(AdViewInit.ISBACKENABLE);
		assertFalse(appnext.isShown());
		assertFalse(activity.isFinishing());
		// With back enabled again, this press finishes the activity.
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void shareStartsTheAdList() {
		activity.share();
		idle();
		Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
		assertEquals(AdListActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void leaderboardAsksForARatingAndYesOpensTheMarketPage() {
		activity.leaderboard();
		idle();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertNotNull(dialog);
		// The negative button leads to an ACTION_VIEW intent on the app's market page.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, next.getAction());
		assertEquals("market://details?id=com.selnono.alloy", next.getData().toString());
	}

	@Test
	public void scoresRanksAndPpeReachTheServices() {
		// lastScore stays -1 until the queued submission runs. Type 1 goes to the star board and
		// type 2 to the sniper board, and gotoGoogleRank maps the two types the same way.
		activity.onSubmitScore(1234L, 1);
		assertEquals(-1, activity.lastScore);
		idle();
		assertEquals(1234, activity.lastScore);
		assertEquals(R.string.leaderboard_star, activity.lastScoreBoard);
		activity.onSubmitScore(99L, 2);
		idle();
		assertEquals(R.string.leaderboard_alloy_armor_sniper, activity.lastScoreBoard);

		activity.gotoGoogleRank(1);
		idle();
		assertEquals(R.string.leaderboard_star, activity.lastShownBoard);
		activity.gotoGoogleRank(2);
		idle();
		assertEquals(R.string.leaderboard_alloy_armor_sniper, activity.lastShownBoard);

		// PPEManage records the last value and type it received.
		activity.submitPPE(7, 3);
		idle();
		assertEquals(7, PPEManage.lastValue);
		assertEquals(3, PPEManage.lastType);
	}

	@Test
	public void destroyReleasesTheBanner() {
		AdView banner = banner();
		assertTrue(AdViewInit.isAdRun);
		// Driving the lifecycle to destroy destroys the banner and clears AdViewInit.isAdRun,
		// which was true after launch.
		run.controller.pause().stop().destroy();
		assertTrue(banner.isDestroyed());
		assertFalse(AdViewInit.isAdRun);
	}
}
