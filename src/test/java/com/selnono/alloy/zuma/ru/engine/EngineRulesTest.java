/*
 * Exercises RollEngine, EngineBridge, Frog and Level without a screen. setUp loads ball sprites
 * and the blast trigger from the animation config, resets GameStatistics and wires a frog at (400,
 * 300) to the shared bridge. engine builds a running engine registered with that bridge, on a
 * straight rail holding the given colours. Tests add shots to the frog's list and call update by
 * hand, then check the colour string, positions, statistics and states. Sound and engine listeners
 * are proxies whose every method returns null.
 */
package com.selnono.alloy.zuma.ru.engine;

import static org.junit.Assert.*;

import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.selnono.alloy.GameRun;
import com.selnono.alloy.game.comm.score.GameStatistics;
import com.selnono.alloy.game.comm.score.ScoreManage;
import com.selnono.alloy.game.comm.trigger.BallBlastTrigger;
import com.selnono.alloy.zuma.ru.ball.Ball;
import com.selnono.alloy.zuma.ru.ball.BallAccessor;
import com.selnono.alloy.zuma.ru.engine.RollEngine.EngineState;
import com.selnono.alloy.zuma.ru.frog.Frog;
import com.selnono.alloy.zuma.ru.json.JSONUtils;
import com.selnono.alloy.zuma.ru.level.Level;
import com.selnono.alloy.zuma.ru.sound.GameSound;
import com.selnono.alloy.zuma.ru.ui.core.tool.SimpleAssetManager;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the engine rests on, on a straight rail from (0, 100) to (1600, 100). */
@RunWith(RobolectricTestRunner.class)
public class EngineRulesTest {
	private EngineBridge bridge = new EngineBridge();
	private Frog frog = new Frog();
	private BallBlastTrigger trigger;
	private EngineParam param = new EngineParam();
	private GameSound sound = none(GameSound.class);

	/** A stand-in that does nothing. */
	private static <T> T none(Class<T> type) {
		// Every call returns null, which suits only methods that return void or an object; a
		// primitive return type would throw NullPointerException.
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, (p, m, a) -> null));
	}

	@Before
	public void setUp() {
		new GameRun();
		SimpleAssetManager ani = new SimpleAssetManager("data/animation.cfg");
		ani.finishLoading();
		ani.parse();
		trigger = new BallBlastTrigger(ani);
		Ball.setBallSprites(new Sprite[][] { ani.getSprites("Ball1"), ani.getSprites("Ball2") });
		// The tween engine can animate Ball only once an accessor is registered for it.
		Tween.registerAccessor(Ball.class, new BallAccessor());
		ScoreManage.inst().initFont(null);
		// Statistics start afresh, so each test's chain, gap and score counts begin from the
		// reset.
		GameStatistics.reBegin();
		frog.setXY(400, 300);
		frog.setBridge(bridge);
		frog.setCamera(new OrthographicCamera(800, 480));
		frog.setGameSound(sound);
	}

	/** A running engine whose rail holds balls of these colours from pos on, touching; it rises past 800. */
	private RollEngine engine(float pos, int... colors) {
		Vector<double[]> v = new Vector<double[]>();
		v.add(new double[] { 0, 100, 0 });
		v.add(new double[] { 800, 100, 0 });
		// The third value is 0 at the first two points and 1 at the last. The render test relies
		// on this for a ball at pos 1000, past the 800 point.
		v.add(new double[] { 1600, 100, 1 });
		RollEngine e = new RollEngine(new Rail(v), frog, sound, trigger, bridge, param, null);
		bridge.registerEngine(e);
		e.stateListen(none(EngineListen.class));
		e.setNotOutBall();
		// The state is set directly, which skips the title phase.
		e.state = EngineState.RunState;
		for (int c : colors) {
			Ball b = new Ball();
			b.color = c;
			b.pos = pos;
			// Balls touch when their consecutive positions differ by exactly D.
			pos += RollEngine.D;
			e.getAllBall().add(b);
		}
		// update(0) places the balls from their pos, so hit.x and hit.y are ready for aiming.
		e.update(0);
		return e;
	}

	private static String colors(RollEngine e) {
		String s = "";
		for (Ball b : e.getAllBall()) {
			s += b.color;
		}
		return s;
	}

	private Ball shoot(float x, float y, int color) {
		Ball s = new Ball();
		s.x = x;
		s.y = y;
		s.color = color;
		frog.getShots().add(s);
		return s;
	}

	/** The colour the frog has loaded. */
	private int loaded() {
		return ((Ball) GameRun.field(frog, "ball")).color;
	}

	@Test
	public void levelFilesParseWithRailFlips() {
		List list = JSONUtils.listFromJSONString("[{\"a\":12,\"b\":[1.5,\"s\",true,null]}]");
		Map m = (Map) list.get(0);
		// JSON integers come back as Long and decimals as Double.
		assertEquals(12L, m.get("a"));
		assertEquals(1.5, ((List) m.get("b")).get(0));
		assertEquals("s", ((List) m.get("b")).get(1));
		// level 7 (stage 1, railtype 0) and 34 (stage 4, railtype 3: rail 2 flips upside down)
		List<Rail> plain = new Level(7).getRails(7), flip = new Level(34).getRails(34);
		assertEquals(2, flip.size());
		assertEquals(plain.get(0).getY(0), flip.get(0).getY(0), 0.01f);
		assertEquals(480 - plain.get(1).getY(0), flip.get(1).getY(0), 0.01f);
		assertEquals(plain.get(1).getX(0), flip.get(1).getX(0), 0.01f);
		// level 19 (stage 3, railtype 2) mirrors left to right; level 10 (railtype 1) upside down
		Rail r1 = new Level(1).getRails(1).get(0);
		assertEquals(800 - r1.getX(0), new Level(19).getRails(19).get(0).getX(0), 0.01f);
		assertEquals(480 - r1.getY(0), new Level(10).getRails(10).get(0).getY(0), 0.01f);
		Level l = new Level(14);
		assertEquals(12 + 2 + 4, l.getEngineParam(14).getInitBall());
		assertNotNull(l.getFrog());
		assertEquals("data/stage2/map5.json", l.getMapFile());
		// a story level reads its own row of the speed table, as a challenge level does
		assertEquals(1f, Level.getLevelSpeed(0, "story")[0], 0);
		assertArrayEquals(Level.getLevelSpeed(40, "Challenge"), Level.getLevelSpeed(40, "story"), 0);
	}

	@Test
	public void shotBallsGoInPopAndCloseGapsAsCombos() {
		RollEngine e = engine(100, 0, 1, 1, 2, 2, 1, 3);
		Ball hit = e.getAllBall().get(6);
		// a 3 put in after the last 3: two do not pop, and the chain of pops is broken
		GameStatistics.addChain();
		Ball s = shoot(hit.x + 10, hit.y + 20, 3);
		e.update(0.001f);
		assertTrue(frog.getShots().isEmpty());
		assertEquals("01122133", colors(e));
		// A shot just beside the last ball goes in after it, one D further along.
		assertEquals(hit.pos + RollEngine.D, s.pos, 0.01f);
		e.update(0.2f);
		assertEquals(0, GameStatistics.getChain());
		// a 2 behind the second 2: 2,2,2 pop, then 1,1 | 1 roll together and pop as a combo
		Ball second = e.getAllBall().get(4);
		float ahead = e.getAllBall().get(5).pos;
		shoot(second.x - 10, second.y - 20, 2);
		e.update(0.001f);
		assertEquals("011222133", colors(e));
		// The ball that was ahead of the insert is pushed forward one D to make room.
		assertEquals(ahead + RollEngine.D, e.getAllBall().get(6).pos, 0.5f);
		e.update(0.2f);
		assertEquals("011133", colors(e));
		assertEquals(1, GameStatistics.getChain());
		// The three 2s pop for 40 points and a chain of 1, leaving the 1,1 behind a gap from the 1
		// ahead.
		assertEquals(40, GameStatistics.getSumScore());
		for (int i = 0; i < 20; i++) {
			e.update(0.05f);
		}
		assertEquals("033", colors(e));
		assertEquals(1, GameStatistics.getMaxCombo());
		// The gap closes within 1 s of updates. The three 1s meet and pop as a combo worth 60, so
		// the total is 100 and the maximum combo is 1.
		assertEquals(40 + 60, GameStatistics.getSumScore());
		// the 3 after the gap does not match the 0: it waits until the 0 is pushed up to it
		float wait = e.getAllBall().get(1).pos;
		e.update(0.05f);
		assertEquals(wait, e.getAllBall().get(1).pos, 0.01f);
	}

	@Test
	public void aShotThroughAGapCountsIt() {
		RollEngine e = engine(100, 0, 1);
		Ball b = new Ball();
		b.color = 2;
		b.pos = 400;
		e.getAllBall().add(b);
		// The shot is placed at rail pos 280, between the pair that starts at 100 and the ball at
		// 400.
		shoot(e.getRail().getX(280), 100, 3);
		e.update(0.001f);
		assertEquals(1, GameStatistics.getGap());
		assertEquals(1, frog.getShots().size());
		e.update(0.001f);
		// The gap is counted once. The shot stays in flight, and a further update does not count
		// the same gap again.
		assertEquals(1, GameStatistics.getGap());
	}

	@Test
	public void theEndOfARailEndsTheGameAndEmptyRailsPassIt() {
		// a has no balls, and b's two balls start at 1500, close to the rail's 1600 end.
		RollEngine a = engine(0), b = engine(1500, 1, 2);
		a.update(0.1f);
		assertEquals(EngineState.GamePassState, a.state);
		// An empty engine passes on its own, but the bridge stays in RunState while another engine
		// still runs.
		assertEquals(EngineState.RunState, bridge.getEngineState());
		for (int i = 0; i < 60 && bridge.getEngineState() == EngineState.RunState; i++) {
			b.update(0.1f);
		}
		assertEquals(EngineState.OverState, bridge.getEngineState());
		bridge.update(0.1f);
		// b reaching the end turns the bridge to OverState, and bridge.update then carries
		// OverState to the passed engine a.
		assertEquals(EngineState.OverState, a.state);
		for (int i = 0; i < 20; i++) {
			a.update(0.1f);
			b.update(0.1f);
		}
		// After 2 s more, the bridge reports GameOverState and b's balls are all gone.
		assertEquals(EngineState.GameOverState, bridge.getEngineState());
		assertTrue(b.getAllBall().isEmpty());
	}

	@Test
	public void theFrogLoadsColoursStillOnTheRails() {
		RollEngine e = engine(100, 2, 3, 2);
		frog.initFrogAnimation();
		for (int i = 0; i < 20; i++) {
			frog.nextShoot();
			// Loaded colours come only from those present on the rail.
			assertTrue(loaded() == 2 || loaded() == 3);
		}
		e.getAllBall().removeFirst();
		e.getAllBall().removeLast();
		frog.update(0.01f);
		frog.nextShoot();
		// With both 2s removed and frog.update called, only 3 can load.
		assertEquals(3, loaded());
		// no shots before the balls roll
		bridge.changeToState(EngineState.TitleState);
		frog.shootBall();
		assertTrue(frog.getShots().isEmpty());
		bridge.changeToState(EngineState.RunState);
		frog.shootBall();
		assertEquals(1, frog.getShots().size());
	}

	@Test
	public void ballsDrawUnderOrOverTheMapsSecondLayerByRailHeight() {
		RollEngine e = engine(100, 0, 1);
		Ball high = new Ball();
		high.pos = 1000;
		e.getAllBall().add(high);
		e.update(0);
		final int[] drawn = new int[1];
		SpriteBatch batch = new SpriteBatch() {
			@Override
			public void draw(Texture texture, float[] vertices, int offset, int count) {
				drawn[0]++;
			}
		};
		int[] expected = { 1, 1, 1, 0 };
		for (int i = 0; i < 4; i++) {
			drawn[0] = 0;
			// The second argument alternates 1 and 2, and the third is 0 for the first two calls
			// and 1 after. The calls (1,0), (2,0) and (1,1) each draw once and (2,1) draws
			// nothing. Only draws through the vertex method are counted.
			e.render(batch, 1 + i % 2, i / 2, 0);
			assertEquals(expected[i], drawn[0]);
		}
	}
}
