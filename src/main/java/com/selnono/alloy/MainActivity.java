/*
 * Hosts the game inside a full-screen activity and serves as its ActionResolver, so the game calls
 * back here for ads, scores, sharing and rating. Calls that touch views are either posted to the
 * handler field as numbered messages or wrapped in runOnUiThread, and the lowercase twins (showad,
 * hidead, submitppe) do the actual work once the handler dispatches them. The ISBACKENABLE flag is
 * shared state: the splash-ad callbacks set it, and onBackPressed reads it to decide whether back
 * exits or only dismisses the ad.
 */
package com.selnono.alloy;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.appnext.appnextsdk.Appnext;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.google.android.gms.ads.AdView;
import com.google.example.games.basegameutils.AdViewInit;
import com.google.example.games.basegameutils.AppNextOnShow;
import com.google.example.games.basegameutils.PPEManage;
import com.selnono.alloy.game.comm.screen.GameScreenChallenge;
import com.selnono.alloy.game.comm.screen.GameScreenStory;
import com.selnono.alloy.game.comm.screen.ModeScreen;
import com.selnono.alloy.game.comm.zuma.ZumaGame;
import com.selnono.alloy.zuma.ru.ui.core.tool.ActionResolver;
import com.woload.ad.edndialog.AdListActivity;
import com.woload.ad.edndialog.EndialogNoDrawerActivity;

public class MainActivity extends EndialogNoDrawerActivity implements
		ActionResolver {
	private ZumaGame game;
	private AdView admobView;
	private Appnext appnext;
	private View gameView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must run before any content view is set, so the window flags are
		// applied before super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		
		super.onCreate(savedInstanceState);
		// mainLay is looked up here, so this relies on the main layout already being set by the
		// time super.onCreate returns.
		admobView = AdViewInit.AdMobSet(this, findViewById(R.id.mainLay));
		AdViewInit.showadmobChapin(this);

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	public void onShowSplashAd(int i) {
		System.out.println("hel------onShowSplashAd--------" + i);
		// Only when isShowSplash accepts i is message 4 posted, which makes the handler run
		// showSplashAd.
		if (AdViewInit.isShowSplash(this, i)) {
			handler.sendEmptyMessage(4);
		}

	}

	public void showSplashAd() {
		// The open callback pauses a running story or challenge screen and blocks the back key;
		// close unblocks it, and onBackPressed reads that flag.
		appnext = AdViewInit.appNextSet(this, new AppNextOnShow() {
			public void open() {
				pauseGame();
				AdViewInit.ISBACKENABLE = false;
			}

			public void close() {
				AdViewInit.ISBACKENABLE = true;
			}
		});
	}

	public void showAd() {
		// Message 2 makes the handler call showad, so the view change happens on the handler's
		// thread rather than the caller's.
		handler.sendEmptyMessage(2);
	}

	public void showad() {
		// Touches the view directly, so it must run on the UI thread; game code should go through
		// showAd instead.
		admobView.setVisibility(View.VISIBLE);
	}

	public void hideAd() {
		System.out.println("hel------hideAd--------");
		handler.sendEmptyMessage(3);
	}

	public void hidead() {
		admobView.setVisibility(View.GONE);

	}

	public void notSupport() {
	}

	public void share() {
		runOnUiThread(new Runnable() {
			public void run() {
				Intent intent = new Intent(MainActivity.this,
						AdListActivity.class);
				startActivity(intent);
			}
		});
	}

	@Override
	public void more1() {
	}

	public void comment() {
	}

	public void leaderboard() {

		runOnUiThread(new Runnable() {
			public void run() {
				// Shows a rating prompt; only "Yes Sure" acts, opening the store details page for
				// this app's package name, while "Not Now" just closes it.
				new AlertDialog.Builder(MainActivity.this)
						.setTitle("About")
						.setMessage(
								"Do you enjoy this free game?Please leave a 5 star rating if you do!")
						.setPositiveButton("Not Now", null)
						.setNegativeButton("Yes Sure",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										Uri uri = Uri.parse("market://details?id="
												+ getPackageName());
										Intent intent = new Intent(
												Intent.ACTION_VIEW, uri);
										startActivity(intent);
									}
								}).show();
			}
		});

	}

	public void onSubmitScore(long score, int lb) {
		System.out.println("hel:submitScore" + score);
		Message msg = new Message();
		// Message 5 carries the score in arg1 and the leaderboard id in arg2. For example,
		// onSubmitScore(1200, 2) sends arg1 1200 and leaderboard_alloy_armor_sniper, because only
		// lb 1 selects leaderboard_star.
		msg.what = 5;
		msg.arg1 = (int) score;
		if (lb == 1) {
			msg.arg2 = R.string.leaderboard_star;
		} else {
			msg.arg2 = R.string.leaderboard_alloy_armor_sniper;
		}

		handler.sendMessage(msg);

	}

	public void gotoGoogleRank(final int i) {
		runOnUiThread(new Runnable() {
			public void run() {
				// Uses the same rule as onSubmitScore: 1 picks the star board, and every other
				// value picks the other board.
				if(i==1){
					startLB(R.string.leaderboard_star);
				}else{
					startLB(R.string.leaderboard_alloy_armor_sniper);
				}
			}
		});
	}

	public void submitPPE(int i, int type) {
		Message msg = new Message();
		// Packs both arguments into message 1, which the handler hands back to submitppe.
		msg.what = 1;
		msg.arg1 = i;
		msg.arg2 = type;
		handler.sendMessage(msg);

	}

	public void submitppe(int i, int type) {
		System.out.println("hel:ppe:" + i + "--" + type);
		PPEManage.ppe(i, type, this);
	}

	public Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Each code maps to one action, and codes other than 1 to 5 are ignored.
			switch (msg.what) {
			case 1:
				submitppe(msg.arg1, msg.arg2);
				break;
			case 2:
				showad();
				break;
			case 3:
				hidead();
				break;
			case 4:
				showSplashAd();
				break;
			case 5:
				submitScore(msg.arg1, msg.arg2);
				break;
			}
		}

	};

	@Override
	public void setView() {
		AndroidApplicationConfiguration cfg = new AndroidApplicationConfiguration();

		// The game gets this activity as its resolver, and its view is created before the layout
		// is set, then added into the gameviewLay container.
		game = new ZumaGame(true, this);
		gameView = initializeForView(game, cfg);
		setContentView(R.layout.main);

		RelativeLayout gameViewLayout = findViewById(R.id.gameviewLay);
		gameViewLayout.addView(gameView);
	}

	@Override
	public View getParentView() {
		return findViewById(R.id.mainLay);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (admobView != null) {
			admobView.destroy();
		}

		// The process is killed last, so nothing runs after this method; the cleanup above has to
		// happen first.
		AdViewInit.isAdRun = false;
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	private void pauseGame() {
		runOnUiThread(new Runnable() {
			public void run() {
				// Only the story and challenge screens are paused; any other screen is left as it
				// is.
				if (game.getScreen() instanceof GameScreenStory
						|| game.getScreen() instanceof GameScreenChallenge) {
					game.getScreen().pause();
				}

			}
		});

	}

	@Override
	public void onBackPressed() {
		Log.v("", "hel:onBackPressed");
		if (game.getScreen() instanceof GameScreenStory) {
			Log.v("", "hel:GameScreenStory");
			GameScreenStory gameScreen = (GameScreenStory) game.getScreen();
			// A story or challenge screen is paused only while its state is gaming; otherwise back
			// does nothing there.
			if (gameScreen.gs.equals(GameScreenStory.GAME_STATE.gaming)) {
				gameScreen.pause();
			}
		} else if (game.getScreen() instanceof GameScreenChallenge) {
			GameScreenChallenge gameScreen = (GameScreenChallenge) game
					.getScreen();
			if (gameScreen.gs.equals(GameScreenChallenge.GAME_STATE.gaming)) {
				gameScreen.pause();
			}
		} else if (game.getScreen() instanceof ModeScreen) {
			game.back();
		} else {
			Log.v("", "GB:onBackPressed");
			// On other screens back exits only when ISBACKENABLE is set. While a splash ad has it
			// cleared, the first press re-enables it and hides the bubble, so a second press
			// exits.
			if (AdViewInit.ISBACKENABLE) {
				super.onBackPressed();
			} else {
				AdViewInit.ISBACKENABLE = true;
				if (appnext != null) {
					appnext.hideBubble();
				}
			}

		}

	}
}
