/*
 * Plays story level 1 from the main menu and checks PropYield's props. Slow, pause and back change
 * how far the chain's head moves; shot props change how many balls a shot removes; aim and coin
 * change the aim dot and the gold. Shop upgrades widen a prop's draw range and lengthen every
 * lifetime. play() replaces PropYield's random with one that always returns the same number, so
 * each test controls the draw. Rendering at fixed deltas keeps distances and ball counts
 * repeatable.
 */
package com.selnono.alloy;

import static org.junit.Assert.*;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Rectangle;
import com.selnono.alloy.game.comm.score.GameStatistics;
import com.selnono.alloy.game.comm.screen.GameScreenStory;
import com.selnono.alloy.game.comm.screen.MainScreen;
import com.selnono.alloy.game.comm.screen.ShopScreen;
import com.selnono.alloy.zuma.ru.ball.Ball;
import com.selnono.alloy.zuma.ru.engine.EngineBridge;
import com.selnono.alloy.zuma.ru.engine.EngineParam;
import com.selnono.alloy.zuma.ru.engine.RollEngine;
import com.selnono.alloy.zuma.ru.engine.RollEngine.EngineState;
import com.selnono.alloy.zuma.ru.frog.Frog;
import com.selnono.alloy.zuma.ru.ui.core.tool.PageCameraPne;
import com.selnono.alloy.zuma.ru.ui.core.tool.Settings;

import java.util.LinkedList;
import java.util.Random;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** PropYield's props in story play: each one's effect while it lasts, and the shop's upgrades. */
@RunWith(RobolectricTestRunner.class)
public class PropTest {
	private GameRun run;
	private GameScreenStory game;
	private RollEngine engine;
	private LinkedList<Ball> balls;
	private Frog frog;

	@Before
	public void launch() {
		run = new GameRun();
	}

	/** Level 1 from the main menu with initBall balls, rolling; PropYield draws draw each roll. */
	private void play(int initBall, final int draw) {
		game = run.playStory(1);
		frog = (Frog) GameRun.field(game, "frog");
		EngineBridge bridge = (EngineBridge) GameRun.field(game, "bridge");
		engine = bridge.getEngineList().get(0);
		balls = engine.getAllBall();
		((EngineParam) GameRun.field(engine, "param")).setInitBall(initBall);
		// nextInt returns draw whatever its bound, so every roll PropYield makes gets the same
		// value.
		GameRun.setField(GameRun.field(engine, "propYield"), "random", new Random() {
			@Override
			public int nextInt(int bound) {
				return draw;
			}
		});
		// Renders up to 6 s of game time at 0.05 s a frame, until the engine reaches RunState.
		assertTrue(GameRun.time(game, 0.05f, 6, () -> bridge.getEngineState() == EngineState.RunState));
	}

	/** How far the chain's head goes in s seconds of play. */
	private float roll(float s) {
		float head = balls.getLast().pos;
		// s × 20 frames of 0.05 s make s seconds; for example, roll(2.5f) renders 50 frames.
		for (int i = 0; i < s * 20; i++) {
			game.render(0.05f);
		}
		return balls.getLast().pos - head;
	}

	@Test
	public void decelerationPauseAndBackSlowStopAndTurnTheChainForTheirLifetime() throws Exception {
		play(12, 998);
		float v = roll(1);
		// About 26 per second at normal speed. This v is the baseline the props are measured
		// against.
		assertEquals(26, v, 1);
		// A lifetime of 20 lasts 2 s. Slow's sprite is shown centred near (200, 320), and its 2 s
		// cover only about v, half speed; the next second is back to v.
		engine.slowHappen(20);
		game.render(0);
		Sprite shown = (Sprite) GameRun.field(engine, "propSprite");
		assertEquals(200, shown.getX() + shown.getWidth() / 2, 2);
		assertEquals(320, shown.getY() + shown.getHeight() / 2, 2);
		assertEquals(v, roll(2), 1.5f);
		assertEquals(v, roll(1), 1);
		// Pause holds the head still for its 2 s. Back with 25 lasts 2.5 s and moves the head back
		// about v each second, −2.5 v in all; then the speed returns to v.
		engine.pauseHappen(20);
		assertEquals(0, roll(2), 1.5f);
		assertEquals(v, roll(1), 1);
		engine.backHappen(25);
		assertEquals(-2.5f * v, roll(2.5f), 1.5f);
		assertEquals(v, roll(1), 1);
	}

	/**
	 * The chain painted in pairs of colours 0, 1, 2, a shot of colour c put on ball i (odd, so the
	 * pair it meets is one colour); s seconds played with no ball fed in: how many balls fewer.
	 */
	private int shoot(int i, int c, float s) {
		// k / 2 % 3 paints balls 0–1 colour 0, 2–3 colour 1, 4–5 colour 2, 6–7 colour 0 again. For
		// example, ball 5 is in the colour-2 pair 4–5.
		for (int k = 0; k < balls.size(); k++) {
			balls.get(k).color = k / 2 % 3;
		}
		Ball shot = new Ball();
		shot.color = c;
		shot.x = balls.get(i).x;
		shot.y = balls.get(i).y;
		frog.getShots().add(shot);
		int n = balls.size();
		// With outBall false no new balls are fed in, so the count changes only through the shot;
		// it is set back to true afterwards.
		GameRun.setField(engine, "outBall", false);
		// Steps of 0.01 s for s seconds; the condition never ends the loop early.
		GameRun.time(game, 0.01f, s, () -> false);
		GameRun.setField(engine, "outBall", true);
		return n - balls.size();
	}

	/** The prop's lifetime out: a shot of a new colour just goes in. */
	private void ends(int i) {
		// 2.1 s at 0.5 s a frame is past the 2 s lifetime of a prop started with 20.
		GameRun.time(game, 0.5f, 2.1f, () -> false);
		// A colour-3 shot matches no ball, so it is only inserted and the count grows by one,
		// returned as −1.
		assertEquals(-1, shoot(i, 3, 0.01f));
	}

	@Test
	public void shotPropsPopBallsEachTheirOwnWayWhileTheyLast() throws Exception {
		play(40, 998);
		// Ball 17 is in pair 16–17, colour 8 % 3 = 2, so a colour-3 shot can pop nothing by colour
		// alone.
		int i = 17;
		engine.universalHappen(20);
		// With universal the colour-3 shot still joins the pair it meets: +1 then −3 gives 2
		// fewer.
		assertEquals(2, shoot(i, 3, 0.2f));
		ends(i);
		engine.arrowHappen(20);
		// With arrow balls are removed, and one shot is left in the frog's list, which is cleared
		// by hand before the next prop.
		assertTrue(shoot(i, 3, 0.01f) > 0);
		assertEquals(1, frog.getShots().size());
		frog.getShots().clear();
		ends(i);
		engine.lightbombHappen(20);
		// Lightbomb removes more than five balls and leaves no ball of colour 2, the colour hit,
		// on the track (pos >= 0).
		assertTrue(shoot(i, 3, 0.01f) > 5);
		assertFalse(balls.stream().anyMatch(b -> b.pos >= 0 && b.color == 2));
		ends(i);
		engine.bombHappen(20);
		Ball hit = balls.get(i);
		float x = hit.x, y = hit.y;
		// Bomb removes at least three balls and every ball on the track within 80 of where the hit
		// ball stood.
		assertTrue(shoot(i, 3, 0.01f) >= 3);
		assertFalse(balls.stream().anyMatch(b -> b.pos >= 0 && Math.hypot(b.x - x, b.y - y) < 80));
		ends(i);
		engine.lightBallHappen(20);
		// Light ball removes exactly seven.
		assertEquals(7, shoot(i, 3, 0.01f));
		ends(i);
	}

	@Test
	public void aimShowsTheAimLineAndGoldPaysForPopsWhileTheyLast() throws Exception {
		play(12, 998);
		Sprite dot = (Sprite) GameRun.field(frog, "aimDot");
		engine.aimHappen(20);
		game.render(0.05f);
		// While aim lasts, a frame moves the aim dot off x=0. After its 2 s, a dot reset to 0
		// stays there, so the dot is no longer placed.
		assertNotEquals(0, dot.getX(), 1);
		GameRun.time(game, 0.05f, 2, () -> false);
		dot.setPosition(0, 0);
		game.render(0.05f);
		assertEquals(0, dot.getX(), 0);
		int coins = GameStatistics.getSumCoin();
		engine.coinHappen(20);
		// A colour-2 shot at ball 5 pops its colour-2 pair 4–5, 2 fewer. With coin the pop pays 30
		// gold; after coin's lifetime the same pop pays nothing.
		assertEquals(2, shoot(5, 2, 0.2f));
		assertEquals(coins + 30, GameStatistics.getSumCoin());
		GameRun.time(game, 0.5f, 2.1f, () -> false);
		assertEquals(2, shoot(5, 2, 0.2f));
		assertEquals(coins + 30, GameStatistics.getSumCoin());
	}

	/** Taps the buy button of shop item id. */
	private void buy(PageCameraPne pages, int id) {
		Rectangle r = pages.getItems().get(id - 1).getHitItemRectangle();
		run.device.tap(r.x + r.width / 2, r.y + r.height / 2);
	}

	@Test
	public void shopUpgradesWidenAPropsOddsAndTheLifetimeOfAllInPlay() throws Exception {
		run.reach(MainScreen.class);
		run.device.tap(115, 134);
		run.device.tap(115, 134);
		PageCameraPne pages = (PageCameraPne) GameRun.field(run.reach(ShopScreen.class), "pageCameraPne");
		// Buys items 2 and 4 in the shop; item 4 takes prop index 3 to level 1.
		buy(pages, 2);
		buy(pages, 4);
		assertEquals(1, Settings.inst().getPropLevel()[3]);
		run.device.tap(750, 30);
		// Pause's draws were 50 to 59; level 1 adds 60 to 63. All lifetimes grow from 20 to 22.
		play(12, 62);
		// Draw 62 falls in the range level 1 adds, so pause is chosen within 3.2 s, and its
		// propTime is 2.2 s, from 22.
		assertTrue(GameRun.time(game, 0.05f, 3.2f, () -> (Float) GameRun.field(engine, "propTime") > 0));
		assertEquals("pause", GameRun.field(engine, "prop"));
		assertEquals(2.2f, (Float) GameRun.field(engine, "propTime"), 0.001f);
		// The chain stands still for the 2.2 s and then rolls again: 0.5 s at about 26 per second
		// is about 13.
		assertEquals(0, roll(2.2f), 0.5f);
		assertEquals(13, roll(0.5f), 1);
	}
}
