/*
 * Drives challenge mode through the activity under Robolectric. Each test starts from a fresh
 * GameRun, reaches the challenge screen by tapping named layout sprites, then reads and writes
 * private fields through GameRun to set levels, scores and ball positions. It checks the results
 * in Settings, GameStatistics, the screens' fonts and the score and board values the activity
 * recorded.
 */
package com.selnono.alloy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.google.example.games.basegameutils.AdViewInit;
import com.selnono.alloy.game.comm.score.GameStatistics;
import com.selnono.alloy.game.comm.screen.GameOverScreenChallenge;
import com.selnono.alloy.game.comm.screen.GameScreenChallenge;
import com.selnono.alloy.game.comm.screen.MainScreen;
import com.selnono.alloy.game.comm.screen.ModeScreen;
import com.selnono.alloy.game.comm.screen.RankScreen;
import com.selnono.alloy.zuma.ru.ball.Ball;
import com.selnono.alloy.zuma.ru.engine.EngineBridge;
import com.selnono.alloy.zuma.ru.engine.RollEngine.EngineState;
import com.selnono.alloy.zuma.ru.map.MapRender;
import com.selnono.alloy.zuma.ru.ui.core.tool.RankData;
import com.selnono.alloy.zuma.ru.ui.core.tool.Settings;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** Challenge mode from the mode screen's challenge button, played through MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class ChallengeTest {
	private GameRun run;
	/**
	 * Set by challenge(), and swapped for the new screen when passing a level builds one.
	 */
	private GameScreenChallenge game;

	@Before
	public void launch() {
		run = new GameRun();
	}

	private void challenge() throws InterruptedException {
		run.until(() -> run.screen() instanceof MainScreen);
		run.tapSprite(run.screen(), "start1");
		// Waits until the mode screen's layout takes input, so the next tap reaches the challenge
		// button.
		run.until(() -> Gdx.input.getInputProcessor() == GameRun.field(run.screen(), "uiParse"));
		run.tapSprite(run.screen(), "challenge");
		run.until(() -> run.screen() instanceof GameScreenChallenge);
		game = (GameScreenChallenge) run.screen();
		running();
	}

	private void running() {
		// An assertion, not only a wait: the test fails if GameRun.time does not see the engine
		// reach RunState.
		assertTrue(GameRun.time(game, 0.05f, 5, () -> bridge().getEngineState() == EngineState.RunState));
	}

	private EngineBridge bridge() {
		return (EngineBridge) GameRun.field(game, "bridge");
	}

	private LinkedList<Ball> balls() {
		// Only the first engine's balls.
		return bridge().getEngineList().get(0).getAllBall();
	}

	private int level() {
		return (Integer) GameRun.field(game, "levelNum");
	}

	/**
	 * Reads the font's target number, not its rolling shown value, so the value is exact right
	 * after one render.
	 */
	private int number(Object screen, String font) {
		return (Integer) GameRun.field(GameRun.field(screen, font), "number");
	}

	/**
	 * Calls setNotOutBall and clears the balls of every engine, then renders once so the screen
	 * sees an empty track.
	 */
	private void passLevel() {
		for (int i = 0; i < bridge().getEngineList().size(); i++) {
			bridge().getEngineList().get(i).setNotOutBall();
			bridge().getEngineList().get(i).getAllBall().clear();
		}
		game.render(0.05f);
	}

	private void idle() {
		// Runs the tasks queued on the main looper, so work posted to the Android side finishes
		// before the asserts.
		Shadows.shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void levelOnePlaysAndAPassedLevelGoesStraightOnWithTheBestShownLive() throws Exception {
		// The best is stored as 300. A score of 200 leaves the shown best at 300; at 400 the best
		// follows the score, so both MAX_SCORE and the font read 400.
		Settings.inst().setChallengeScore(300);
		challenge();
		assertEquals(1, level());
		GameStatistics.directAddScore(200);
		game.render(0.01f);
		assertEquals(300, number(game, "maxScoreFont"));
		GameStatistics.directAddScore(200);
		game.render(0.01f);
		assertEquals(400, GameScreenChallenge.MAX_SCORE);
		assertEquals(400, number(game, "maxScoreFont"));
		// Passing level 1 stays on this screen at level 2 and credits 100 coins.
		int coins = GameStatistics.getSumCoin();
		passLevel();
		assertEquals(2, level());
		assertEquals(coins + 100, GameStatistics.getSumCoin());
		assertMapTakesInput();
		running();
		// From level 9, passing builds a new challenge screen at level 10, so the wait needs a
		// different instance.
		GameRun.setField(game, "levelNum", 9);
		passLevel();
		run.until(() -> run.screen() instanceof GameScreenChallenge && run.screen() != game);
		game = (GameScreenChallenge) run.screen();
		assertEquals(10, level());
		// the last level passed ends the run on the over screen, its coins credited once
		running();
		GameRun.setField(game, "levelNum", 99);
		passLevel();
		// The coins are read after the pass; the next render must not add them again.
		coins = GameStatistics.getSumCoin();
		game.render(0.05f);
		assertEquals(GameScreenChallenge.GAME_STATE.gameover, game.gs);
		assertEquals(coins, GameStatistics.getSumCoin());
	}

	/** The input holds the aim and the map now shown, and no earlier map. */
	private void assertMapTakesInput() {
		InputMultiplexer input = (InputMultiplexer) GameRun.field(game, "multiplexer");
		// Exactly two processors: the aim and the current map's layout. A map left over from an
		// earlier level would make three.
		assertEquals(2, input.size());
		assertTrue(input.getProcessors().contains(((MapRender) GameRun.field(game, "mapRender")).getLayout(), true));
	}

	@Test
	public void pausingStoresTheBestAndARankEntry() throws Exception {
		challenge();
		// Starting 125 s ago gives a rank time of 02:05, since 2*60 + 5 = 125.
		GameScreenChallenge.startTime = new Date(new Date().getTime() - 125000);
		GameStatistics.directAddScore(600);
		// The tap at (750, 440) must land on the pause control, as the next assert requires.
		run.device.tap(750, 440);
		assertEquals(GameScreenChallenge.GAME_STATE.pause, game.gs);
		assertEquals(600, Settings.inst().getChallengeScore());
		RankData entry = Settings.inst().getRankDatas().get(0);
		assertEquals(1, entry.level);
		assertEquals(600, entry.score);
		assertEquals("02:05", entry.time);
	}

	private GameOverScreenChallenge gameOver() {
		running();
		// Moving the last ball 5000 along must bring game over within the steps.
		balls().getLast().pos += 5000;
		assertTrue(GameRun.time(game, 0.05f, 5, () -> game.gs == GameScreenChallenge.GAME_STATE.gameover));
		GameOverScreenChallenge over = (GameOverScreenChallenge) GameRun.field(game, "overScreen");
		// The result is ignored; the step only gives the over screen time to take input.
		GameRun.time(game, 0.1f, 1, () -> Gdx.input.getInputProcessor() == GameRun.field(over, "uiParse"));
		return over;
	}

	@Test
	public void gameOverCreditsCoinsKeepsTheBestWritesARankAndOffersRestartRankAndMenu() throws Exception {
		// A score of 500 only equals the stored best of 500, so nothing is submitted: lastScore
		// stays -1, and the gold grows by exactly this run's coins.
		Settings.inst().setChallengeScore(500);
		challenge();
		int gold = Settings.inst().getSumGold();
		int coins = GameStatistics.getSumCoin();
		GameStatistics.directAddScore(500);
		GameOverScreenChallenge over = gameOver();
		idle();
		assertEquals(gold + coins, Settings.inst().getSumGold());
		assertEquals(-1, run.activity.lastScore);
		assertEquals(500, number(over, "best"));
		assertEquals(1, Settings.inst().getRankDatas().size());

		// Showing again at 600 beats the best, so the score is stored, submitted to the
		// leaderboard and shown in googleRank.
		GameStatistics.directAddScore(100);
		over.show();
		idle();
		assertEquals(600, Settings.inst().getChallengeScore());
		assertEquals(600, run.activity.lastScore);
		assertEquals(R.string.leaderboard_alloy_armor_sniper, run.activity.lastScoreBoard);
		assertEquals(600, number(over, "googleRank"));

		run.tapSprite(over, "gotogooglerank");
		idle();
		assertEquals(R.string.leaderboard_alloy_armor_sniper, run.activity.lastShownBoard);
		// Set to 5 first, so the check below proves that restart goes back to level 1.
		GameRun.setField(game, "levelNum", 5);
		run.tapSprite(over, "restart1");
		assertEquals(1, level());
		assertMapTakesInput();
		assertEquals(GameScreenChallenge.GAME_STATE.gaming, game.gs);
		// A second game over, then back to the main menu.
		run.tapSprite(gameOver(), "back");
		run.until(() -> run.screen() instanceof MainScreen);

		run.tapSprite(run.screen(), "more");
		RankScreen rank = (RankScreen) run.screen();
		run.until(() -> (Boolean) GameRun.field(rank, "isShow"));
		List<?> rows = (List<?>) GameRun.field(rank, "rankDatas");
		// Three entries by now, with the 600 score first.
		assertEquals(3, rows.size());
		assertEquals(600, ((RankData) rows.get(0)).score);
	}

	@Test
	public void backAndAnOpenedAdPauseTheRunningGameAndBackLeavesTheModeScreen() throws Exception {
		run.until(() -> run.screen() instanceof MainScreen);
		run.tapSprite(run.screen(), "start1");
		run.until(() -> run.screen() instanceof ModeScreen);
		// Back on the mode screen returns to the main screen at once.
		run.activity.onBackPressed();
		assertTrue(run.screen() instanceof MainScreen);
		challenge();
		run.activity.onBackPressed();
		assertEquals(GameScreenChallenge.GAME_STATE.pause, game.gs);
		Object pause = GameRun.field(game, "pauseScreen");
		// The condition is always false: the call only steps time so the pause screen takes input.
		GameRun.time(game, 0.1f, 1, () -> false);
		run.tapSprite(pause, "resume");
		assertEquals(GameScreenChallenge.GAME_STATE.gaming, game.gs);
		// An opened ad pauses the game and turns back off; back then neither resumes the game nor
		// finishes the activity.
		run.activity.onShowSplashAd(AdViewInit.SPLASH_EVERY);
		idle();
		assertEquals(GameScreenChallenge.GAME_STATE.pause, game.gs);
		assertFalse(AdViewInit.ISBACKENABLE);
		run.activity.onBackPressed();
		assertEquals(GameScreenChallenge.GAME_STATE.pause, game.gs);
		assertFalse(run.activity.isFinishing());
		// Restores the static flag, which would otherwise carry into later tests.
		AdViewInit.ISBACKENABLE = true;
	}

	@Test
	public void theRankListIsSortedCutAtTenAndKeptAcrossRuns() {
		run = new GameRun();
		for (int i = 1; i <= 11; i++) {
			// Eleven entries with scores 10 to 110; i % 10 keeps the seconds to one digit.
			Settings.inst().updateRankData(new RankData(i, i * 10, "00:0" + (i % 10)));
		}
		// Clearing the static instance makes the next call build Settings again, so the list must
		// come from what was saved.
		GameRun.resetStatic(Settings.class, "settings");
		List<RankData> rows = Settings.inst().getRankDatas();
		assertEquals(10, rows.size());
		assertEquals(110, rows.get(0).score);
		// Sorted from best down and cut at ten: 110 first, 20 last, and 10 dropped.
		assertEquals(20, rows.get(9).score);
	}
}
