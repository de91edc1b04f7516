package com.selnono.alloy.zuma.ru.ui.core.tool;

/**
 * What the game asks of its host platform (ads, sharing, ratings, leaderboards).
 */
public interface ActionResolver {
	public void showAd();

	public void hideAd();

	public void comment();

	public void share();

	public void leaderboard();

	public void notSupport();

	public void more1();

	public void onShowSplashAd(int i);

	public void onSubmitScore(long score, int lb);

	public void gotoGoogleRank(int i);

	public void submitPPE(int i, int type);
}
