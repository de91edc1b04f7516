/*
 * Drives story mode end to end under Robolectric. Each test reaches a level's GameScreenStory
 * through GameRun, advances game time by calling render with chosen deltas, and sends input as
 * taps and drags on GameRun's device. The screen, its engine bridge, frog, rail and overlay
 * screens are read through GameRun.field so that engine state, ball positions, colours, scores and
 * saved settings can be asserted. play must run before any helper that reads game or bridge, and
 * running waits for the RunState that shots and scoring need. Ball positions are distances along
 * the rail, and the chain's head is the list's last ball.
 */
package com.selnono.alloy;

import static org.junit.Assert.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.selnono.alloy.game.comm.screen.GameScreenStory;
import com.selnono.alloy.game.comm.screen.MainScreen;
import com.selnono.alloy.zuma.ru.ball.Ball;
import com.selnono.alloy.zuma.ru.engine.EngineBridge;
import com.selnono.alloy.zuma.ru.engine.Rail;
import com.selnono.alloy.zuma.ru.engine.RollEngine;
import com.selnono.alloy.zuma.ru.engine.RollEngine.EngineState;
import com.selnono.alloy.zuma.ru.frog.Frog;
import com.selnono.alloy.zuma.ru.map.MapRender;
import com.selnono.alloy.game.comm.score.GameStatistics;
import com.selnono.alloy.game.comm.zuma.ZumaGame;
import com.selnono.alloy.zuma.ru.ui.core.tool.Progress;
import com.selnono.alloy.game.comm.score.ScoreManage;
import com.selnono.alloy.zuma.ru.ui.core.tool.AnimationManager;
import com.selnono.alloy.zuma.ru.ui.core.tool.FastUiLayout;
import com.selnono.alloy.zuma.ru.ui.core.tool.Settings;
import com.selnono.alloy.zuma.ru.ui.core.tool.UiSprite;

import java.lang.reflect.Field;
import java.util.LinkedList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Story play from MainActivity's launch: taps on the game view; game time by rendering the screen. */
@RunWith(RobolectricTestRunner.class)
public class StoryPlayTest {
	private GameRun run;
	/**
	 * Set by play and null until then, so every helper below needs play to have run first.
	 */
	private GameScreenStory game;
	private EngineBridge bridge;

	@Before
	public void launch() {
		run = new GameRun();
	}

	/** The level's game screen, reached through the menus and the level map. */
	private void play(int level) {
		game = run.playStory(level);
		// The bridge holds one engine per rail, and the helpers below look only at engine 0.
		bridge = (EngineBridge) GameRun.field(game, "bridge");
	}

	private LinkedList<Ball> balls() {
		// Ordered from tail to head, as the assertions use it: getFirst is the tail, which can
		// still sit at a negative pos before the rail's start, and getLast is the head.
		return bridge.getEngineList().get(0).getAllBall();
	}

	private Frog frog() {
		return (Frog) GameRun.field(game, "frog");
	}

	/** The colour the frog has loaded. */
	private int loaded() {
		// The frog's loaded ball is kept in its field ball, and its color is what the next shot
		// carries, as the drag test checks.
		return ((Ball) GameRun.field(frog(), "ball")).color;
	}

	@Test
	public void ballsRollInThenKeepComingUntilTheTimeBarIsFull() throws Exception {
		play(1);
		assertEquals(EngineState.TitleState, bridge.getEngineState());
		Sprite star = (Sprite) GameRun.field(bridge.getEngineList().get(0), "starmove");
		game.render(0.3f);
		float x = star.getX();
		game.render(0.3f);
		// assertNotEquals with a delta of 10 fails unless the star moved more than 10 units during
		// the 0.3 s render.
		assertNotEquals(x, star.getX(), 10);
		running();
		// Once running, the chain has rolled in with at least 12 balls on rail 0.
		assertTrue(balls().size() >= 12);
		float head = balls().getLast().pos;
		int n = balls().size();
		game.render(2);
		// Over 2 s the head advances 52 along the rail, within 1, which averages about 26 units a
		// second, while new balls keep arriving behind the tail.
		assertEquals(head + 52, balls().getLast().pos, 1);
		assertTrue(balls().size() > n);
		assertTrue(balls().getFirst().pos < 0);
		// After some 40 seconds more, the time bar is full and no ball is added behind the tail,
		// so the tail rolls onto the rail and its pos turns positive.
		GameRun.time(game, 1.01f, 40, () -> false);
		assertTrue(balls().getFirst().pos > 0);
	}

	/** Taps the centre of the named sprite of an overlay screen's layout. */
	private void tapButton(Object screen, String name) {
		// The button's rectangle comes from the overlay's own layout, so the tap lands on the
		// sprite's centre.
		UiSprite b = ((FastUiLayout) GameRun.field(screen, "uiParse")).getSprites(name);
		run.device.tap(b.getX() + b.getWidth() / 2, b.getY() + b.getHeight() / 2);
	}

	private Object overlay(String field) {
		Object screen = GameRun.field(game, field);
		// An overlay takes taps only once its layout has become Gdx's input processor, so the
		// screen is rendered briefly before any button is tapped.
		GameRun.time(game, 0.1f, 1, () -> Gdx.input.getInputProcessor() == GameRun.field(screen, "uiParse"));
		return screen;
	}

	private void running() {
		// Shots and scoring need RunState, and the title phase must end within a few short renders
		// or the assertion fails.
		assertTrue(GameRun.time(game, 0.05f, 5, () -> bridge.getEngineState() == EngineState.RunState));
	}

	@Test
	public void theFrogAimsAtTheDragAndShootsOnReleaseAndMovesAsItsLevelSays() throws Exception {
		play(8);
		Frog frog = frog();
		running();
		float y = (Float) GameRun.field(frog, "y");
		game.render(0.5f);
		float moved = Math.abs((Float) GameRun.field(frog, "y") - y);
		// Level 8's frog moves: half a second of play must shift its y by more than 0 and by no
		// more than about 20.
		assertTrue(moved > 0 && moved < 20.1f);
		int loaded = loaded();
		balls().getLast().color = loaded;
		// The drag from (400, 420) to (600, 300) fires one shot on release. Its positive vx and vy
		// mean it heads right and up, because screen y grows downward.
		run.device.drag(400, 420, 600, 300);
		assertEquals(1, frog.getShots().size());
		Ball shot = frog.getShots().get(0);
		assertEquals(loaded, shot.color);
		assertTrue(shot.vx > 0 && shot.vy > 0);
		// Twenty reloads, and each colour the frog loads must still be present on the rail.
		for (int i = 0; i < 20; i++) {
			frog.nextShoot();
			int c = loaded();
			assertTrue(balls().stream().anyMatch(b -> b.color == c));
		}
	}

	@Test
	public void aShotIntoItsColourPopsAndScores() throws Exception {
		play(1);
		running();
		for (Ball b : balls()) {
			// With every ball set to colour 0, the frog can only load 0, and a hit anywhere pops
			// at least three balls.
			b.color = 0;
		}
		game.render(0.01f);
		assertEquals(0, loaded());
		Ball target = balls().getLast();
		int n = balls().size();
		run.device.tap(target.x, target.y);
		// The chain must lose at least three balls, since the size ends below n - 2.
		assertTrue(GameRun.time(game, 0.02f, 1, () -> balls().size() < n - 2));
		assertEquals(1, GameStatistics.getChain());
		// A single pop gives a chain of 1 and at least 40 points. It leaves the level unfinished
		// and queues a pop animation.
		assertTrue(GameStatistics.getSumScore() >= 40);
		assertFalse(ScoreManage.inst().allFinish());
		assertFalse(((List<?>) GameRun.field(AnimationManager.inst(), "animations")).isEmpty());
	}

	/** The chain's head put past its rail's end: the balls run out, the over screen comes. */
	private Object over() {
		running();
		Rail rail = bridge.getEngineList().get(0).getRail();
		// warnRed is moved to (0, 0) so that the assertion below can see the rail move it once the
		// head nears the end.
		Sprite red = (Sprite) GameRun.field(rail, "warnRed");
		red.setPosition(0, 0);
		// end is the shift that puts the head at xs.length * 2 - 60. For example, with 1000 points
		// in xs and the head at 1500, every ball moves 440 so that the head sits at 1940.
		float end = ((float[]) GameRun.field(rail, "xs")).length * 2 - 60 - balls().getLast().pos;
		for (Ball b : balls()) {
			b.pos += end;
		}
		game.render(0.25f);
		game.render(0.25f);
		assertTrue(red.getX() > 0);
		// Pushing the head 5000 further puts it past the end. One render then gives OverState, and
		// once the balls run out the screen turns to gameover while the bridge reports
		// GameOverState.
		balls().getLast().pos += 5000;
		game.render(0.05f);
		assertEquals(EngineState.OverState, bridge.getEngineState());
		assertTrue(GameRun.time(game, 0.05f, 5, () -> game.gs == GameScreenStory.GAME_STATE.gameover));
		assertEquals(EngineState.GameOverState, bridge.getEngineState());
		return overlay("overScreen");
	}

	private int number(Object screen, String font) {
		// A screen's number font keeps its value in a field named number, which is read here
		// through the screen's named font field.
		return (Integer) GameRun.field(GameRun.field(screen, font), "number");
	}

	@Test
	public void aChainAtItsEndEndsTheLevelAndTheOverScreenReplaysGoesOnOrLeaves() throws Exception {
		play(1);
		// One gap is recorded before the loss, so the over screen must show gap 1 and best 0.
		GameStatistics.addGap();
		Object over = over();
		assertEquals(1, number(over, "gap"));
		assertEquals(0, number(over, "best"));
		// restart1 replays the same level on the same screen, back in TitleState.
		tapButton(over, "restart1");
		assertEquals(GameScreenStory.GAME_STATE.gaming, game.gs);
		assertEquals(EngineState.TitleState, bridge.getEngineState());
		// After a second loss, next1 moves to level 2 on the same screen. Its input multiplexer is
		// rebuilt with two processors, one of them the new map's layout.
		tapButton(over(), "next1");
		assertEquals(2, GameRun.field(game, "levelNum"));
		InputMultiplexer input = (InputMultiplexer) GameRun.field(game, "multiplexer");
		assertEquals(2, input.size());
		assertTrue(input.getProcessors().contains(((MapRender) GameRun.field(game, "mapRender")).getLayout(), true));
		assertEquals(EngineState.TitleState, bridge.getEngineState());
		// After a third loss, back returns to MainScreen.
		tapButton(over(), "back");
		run.until(() -> run.screen() instanceof MainScreen);
	}

	@Test
	public void anEmptiedRailPassesTheLevelAndTheNextMayLieInAnotherStage() throws Exception {
		play(9);
		running();
		int gold = Settings.inst().getSumGold();
		// After setNotOutBall, clearing the chain leaves rail 0 empty, and the level takes that as
		// passed.
		bridge.getEngineList().get(0).setNotOutBall();
		GameStatistics.directAddScore(2000);
		balls().clear();
		assertTrue(GameRun.time(game, 0.05f, 1, () -> game.gs == GameScreenStory.GAME_STATE.pass));
		Object pass = overlay("passScreen");
		// Index 8 is level 9's slot. The pass saves a score of 2000 with 2 stars there, leaves
		// level 10's slot at 0 and adds 100 gold.
		assertEquals(2000, Settings.inst().getStoryScore()[8]);
		assertEquals(2, Settings.inst().getStoryStars()[8]);
		assertEquals(0, Settings.inst().getStoryScore()[9]);
		assertEquals(gold + 100, Settings.inst().getSumGold());
		assertEquals(2, number(pass, "googleRank"));
		// Unlike level 1's next1, which stays on the same screen, here a new GameScreenStory is
		// built for level 10.
		tapButton(pass, "next1");
		run.until(() -> run.screen() instanceof GameScreenStory && run.screen() != game);
		game = (GameScreenStory) run.screen();
		assertEquals(10, GameRun.field(game, "levelNum"));
		Field level = GameScreenStory.class.getDeclaredField("levelNum");
		level.setAccessible(true);
		level.set(game, 99);
		// With levelNum forced to 99, levelNext changes neither the level number nor the current
		// screen.
		game.levelNext();
		assertEquals(99, GameRun.field(game, "levelNum"));
		assertSame(game, run.screen());
	}

	private Music music(int index) {
		// Index 0 is the track that plays on the story screen in these tests.
		return ((Music[]) GameRun.field(ZumaGame.SOUND_POOL, "musics"))[index];
	}

	@Test
	public void theHudShowsTimeLevelAndScoreAndPauseResumesRestartsOrLeaves() throws Exception {
		play(1);
		running();
		Progress progress = (Progress) GameRun.field(game, "progress");
		// Three steps of 1.01 s fill three units of the progress bar.
		GameRun.time(game, 1.01f, 3, () -> false);
		assertEquals(3, GameRun.field(progress, "curProgress"));
		assertEquals(1, number(game, "levelFont"));
		GameStatistics.directAddScore(700);
		game.render(0.01f);
		assertEquals(700, number(game, "scoreFont"));
		// Tapping (750, 440) pauses the game. While paused, a full second of render leaves the
		// head exactly where it was.
		run.device.tap(750, 440);
		assertEquals(GameScreenStory.GAME_STATE.pause, game.gs);
		float head = balls().getLast().pos;
		game.render(1);
		assertEquals(head, balls().getLast().pos, 0);
		Object pause = overlay("pauseScreen");
		tapButton(pause, "resume");
		assertEquals(GameScreenStory.GAME_STATE.gaming, game.gs);
		// The back key pauses as well, and the same pause overlay object keeps serving its
		// buttons.
		run.activity.onBackPressed();
		assertEquals(GameScreenStory.GAME_STATE.pause, game.gs);
		// Turning music off in the settings also stops track 0.
		tapButton(pause, "music");
		assertFalse(Settings.inst().musicOpen());
		assertFalse(music(0).isPlaying());
		tapButton(pause, "sound");
		assertFalse(Settings.inst().soundOpen());
		// restart returns to TitleState and resets the score to 0.
		tapButton(pause, "restart");
		assertEquals(GameScreenStory.GAME_STATE.gaming, game.gs);
		assertEquals(EngineState.TitleState, bridge.getEngineState());
		assertEquals(0, GameStatistics.getSumScore());
		// The game is paused again, and menu leads to MainScreen. From there,
		// ScreenClickEventId(1) brings back the very same story screen object.
		run.device.tap(750, 440);
		tapButton(pause, "menu");
		run.until(() -> run.screen() instanceof MainScreen);
		run.game().ScreenClickEventId(1);
		assertSame(game, run.screen());
	}

	@Test
	public void theAppPausedOnTheStoryScreenPausesTheGameAndItsMusic() throws Exception {
		play(1);
		// Two frames let the story music start.
		run.device.frames(2);
		assertTrue(music(0).isPlaying());
		// Pausing the Android activity must pause the game and stop its music.
		run.controller.pause();
		run.until(() -> game.gs == GameScreenStory.GAME_STATE.pause && !music(0).isPlaying());
	}
}
