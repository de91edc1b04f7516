package com.selnono.alloy.zuma.ru.engine;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.selnono.alloy.game.comm.score.GameStatistics;
import com.selnono.alloy.game.comm.score.ScoreManage;
import com.selnono.alloy.game.comm.trigger.BallBlastTrigger;
import com.selnono.alloy.zuma.ru.ball.Ball;
import com.selnono.alloy.zuma.ru.frog.Frog;
import com.selnono.alloy.zuma.ru.prop.PropListen;
import com.selnono.alloy.zuma.ru.prop.PropYield;
import com.selnono.alloy.zuma.ru.sound.GameSound;
import com.selnono.alloy.zuma.ru.ui.core.tool.Tool;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.Random;

/**
 * The balls of one rail. The chain comes in at the rail's start, pushed from behind; shot balls
 * are put in where they hit; three or more of a colour pop; a part beyond a gap waits, or rolls
 * back while the balls facing across the gap match. The chain's head at the rail's end ends the
 * game; an empty rail once no more balls come passes it. While the balls roll, PropYield's props
 * happen to this rail's chain and to the shots that meet it.
 */
public class RollEngine implements PropListen {
	public enum EngineState {
		InitState, TitleState, RunState, OverState, GameOverState, GamePassState
	}

	// 球的直径(沿轨道)
	public static final float D = 32;
	static final float TITLE_SPEED = 300, BACK_SPEED = 240, OVER_SPEED = 600, STAR_TIME = 2;
	// 炸弹半径, 球形闪电每侧球数, 金币道具每球金币
	static final float BOMB = 2.5f * D;
	static final int LIGHT_BALL = 3, COIN = 10;
	private static LinkedList<Ball> pool = new LinkedList<Ball>();

	EngineState state = EngineState.InitState;
	private Rail rail;
	private Frog frog;
	private GameSound sound;
	private BallBlastTrigger trigger;
	private EngineParam param;
	private Sprite starmove;
	private EngineListen listen;
	// 从轨道起点到终点排列
	private LinkedList<Ball> balls = new LinkedList<Ball>();
	private TweenManager tweens = new TweenManager();
	private Random random = new Random();
	private boolean outBall;
	private int madeBalls;
	private float starPos;
	// Props: lifetimes are in tenths of a second (20..30: 2 to 3 s, no longer than PropYield's
	// roll every 3 s). The prop in force (its region name) and its seconds left.
	private PropYield propYield = new PropYield();
	private String prop = "";
	private float propTime;
	private Sprite propSprite;

	public RollEngine(Rail rail, Frog frog, GameSound sound, BallBlastTrigger trigger, EngineBridge bridge,
			EngineParam param, Sprite starmove) {
		this.rail = rail;
		this.frog = frog;
		this.sound = sound;
		this.trigger = trigger;
		this.param = param;
		this.starmove = starmove;
		propYield.setListen(this);
	}

	public void stateListen(EngineListen listen) {
		this.listen = listen;
	}

	/** Empties the rail and lets the level's first balls roll in behind the star. */
	public void initBalls() {
		tweens.killAll();
		pool.addAll(balls);
		balls.clear();
		madeBalls = 0;
		starPos = 0;
		propTime = 0;
		outBall = true;
		state = EngineState.TitleState;
	}

	public void update(float delta) {
		tweens.update(delta);
		propTime -= delta;
		if (state == EngineState.TitleState) {
			starPos += rail.getLength() / STAR_TIME * delta;
			move(TITLE_SPEED * delta, delta);
			feed(param.getInitBall());
			if (madeBalls >= param.getInitBall() && starPos >= rail.getLength()) {
				state = EngineState.RunState;
			}
		} else if (state == EngineState.RunState) {
			propYield.update(delta);
			move(rail.getVelocity() * delta * (is("pause") ? 0 : is("slow") ? 0.5f : is("back") ? -1 : 1), delta);
			feed(outBall ? Integer.MAX_VALUE : 0);
			hitShots();
			if (!balls.isEmpty() && balls.getLast().pos >= rail.getLength()) {
				state = EngineState.OverState;
				sound.playGameOver();
			} else if (!outBall && balls.isEmpty()) {
				state = EngineState.GamePassState;
				sound.playClear();
			}
		} else if (state == EngineState.OverState) {
			// 全部球冲进终点
			for (Ball b : balls) {
				b.pos += OVER_SPEED * delta;
			}
			while (!balls.isEmpty() && balls.getLast().pos >= rail.getLength()) {
				pool.add(balls.removeLast());
			}
			if (balls.isEmpty()) {
				state = EngineState.GameOverState;
				listen.gameover();
			}
		}
		for (Ball b : balls) {
			if (!b.inserting) {
				b.x = rail.getX(b.pos);
				b.y = rail.getY(b.pos);
			}
			b.z = rail.getZ(b.pos);
			b.angle = rail.getAngle(b.pos);
		}
		rail.setHead(balls.isEmpty() ? -1 : balls.getLast().pos);
	}

	/** New balls at the start until max have come. */
	private void feed(int max) {
		while (madeBalls < max && (balls.isEmpty() || balls.getFirst().pos >= 0)) {
			Ball b = pool.isEmpty() ? new Ball() : pool.removeFirst();
			b.color = random.nextInt(Ball.CURRENT_LEV_BALLS_NUMBER);
			b.pos = balls.isEmpty() ? -D : balls.getFirst().pos - D;
			b.inserting = false;
			balls.addFirst(b);
			madeBalls++;
		}
	}

	private boolean gapBefore(int i) {
		return balls.get(i).pos - balls.get(i - 1).pos > D + 0.5f;
	}

	/**
	 * The part touching the start moves on by dist; a part beyond a gap rolls back while its first
	 * ball matches the last ball before the gap. Parts that meet join; matching ends then pop.
	 */
	private void move(float dist, float delta) {
		int n = balls.size();
		boolean[] gap = new boolean[n];
		for (int i = 1; i < n; i++) {
			gap[i] = gapBefore(i);
		}
		float step = dist;
		for (int i = 0; i < n; i++) {
			if (gap[i]) {
				step = balls.get(i).color == balls.get(i - 1).color ? -BACK_SPEED * delta : 0;
			}
			balls.get(i).pos += step;
			if (step != 0) {
				balls.get(i).roll(delta);
			}
		}
		int met = -1;
		for (int i = 1; i < n; i++) {
			Ball b = balls.get(i), before = balls.get(i - 1);
			if (b.pos < before.pos + D) {
				if (gap[i] && b.color == before.color) {
					met = i;
				}
				b.pos = before.pos + D;
			}
		}
		if (met > 0) {
			match(met, true);
		}
	}

	/**
	 * Pops the run of ball i's colour around it when it holds three or more touching balls, scored
	 * as a shot's pop or, for parts meeting, as a combo. Returns how many popped.
	 */
	private int match(int i, boolean combo) {
		int c = balls.get(i).color, a = i, z = i;
		while (a > 0 && balls.get(a - 1).color == c && !gapBefore(a)) {
			a--;
		}
		while (z < balls.size() - 1 && balls.get(z + 1).color == c && !gapBefore(z + 1)) {
			z++;
		}
		int count = z - a + 1;
		if (count < 3) {
			return 0;
		}
		Ball mid = balls.get((a + z) / 2);
		int score;
		if (combo) {
			score = GameStatistics.AddComboScore(count, GameStatistics.AddCombo());
			sound.playCombo();
		} else {
			GameStatistics.addChain();
			score = GameStatistics.AddComboScore(count, 0);
			sound.playBlast();
		}
		ScoreManage.inst().addScoreAnimate("+" + score, mid.x, mid.y);
		for (int k = a; k <= z; k++) {
			pop(a);
		}
		return count;
	}

	/** Ball i blasts away; while the Gold prop lasts it brings COIN coins. */
	private void pop(int i) {
		Ball b = balls.remove(i);
		trigger.blast(b.x, b.y);
		pool.add(b);
		if (is("coin")) {
			GameStatistics.addCoin(COIN);
		}
	}

	/** Shot balls of the frog that meet this chain go in; one crossing a gap counts it. */
	private void hitShots() {
		Iterator<Ball> it = frog.getShots().iterator();
		shots: while (it.hasNext()) {
			Ball s = it.next();
			for (int i = 0; i < balls.size(); i++) {
				Ball b = balls.get(i);
				if (b.pos >= 0 && Math.hypot(s.x - b.x, s.y - b.y) < D) {
					if (is("arrow")) {
						// 箭穿过链, 碰到的球都爆掉
						sound.playArrow();
						ScoreManage.inst().addScoreAnimate("+" + GameStatistics.AddComboScore(1, 0), b.x, b.y);
						pop(i--);
						continue;
					}
					it.remove();
					if (!strike(s, i)) {
						insert(s, i);
					}
					continue shots;
				}
			}
			for (int i = 1; i < balls.size() && !s.gap; i++) {
				for (float d = balls.get(i - 1).pos + D; d < balls.get(i).pos - D; d += 4) {
					if (d >= 0 && Math.hypot(s.x - rail.getX(d), s.y - rail.getY(d)) < D / 2) {
						s.gap = true;
						GameStatistics.addGap();
						sound.playGap();
						break;
					}
				}
			}
		}
	}

	/**
	 * Shot s meets ball i while a shot prop lasts: Color Ball takes ball i's colour and goes in;
	 * Lightning pops every ball in sight of that colour, Bomb Ball those within BOMB of the hit,
	 * Ball Lightning LIGHT_BALL balls each side of ball i. False: the shot goes in.
	 */
	private boolean strike(Ball s, int i) {
		int c = balls.get(i).color, n = 0;
		boolean light = is("lightbomb"), bomb = is("bomb");
		if (is("universal")) {
			s.color = c;
		}
		if (!light && !bomb && !is("lightball")) {
			return false;
		}
		for (int k = balls.size() - 1; k >= 0; k--) {
			Ball b = balls.get(k);
			boolean near = bomb ? Math.hypot(b.x - s.x, b.y - s.y) < BOMB : Math.abs(k - i) <= LIGHT_BALL;
			if (b.pos >= 0 && (light ? b.color == c : near)) {
				pop(k);
				n++;
			}
		}
		ScoreManage.inst().addScoreAnimate("+" + GameStatistics.AddComboScore(n, 0), s.x, s.y);
		if (light) {
			sound.playLight();
		} else if (bomb) {
			sound.playBomb();
		} else {
			sound.playStone();
		}
		return true;
	}

	/**
	 * Puts shot s in next to ball i, on the side it came from; the touching balls ahead make room.
	 * It slides to its place, then pops with its colour or breaks the chain of pops.
	 */
	private void insert(final Ball s, int i) {
		Ball b = balls.get(i);
		float ahead = Math.abs(s.x - rail.getX(b.pos + D / 2)) + Math.abs(s.y - rail.getY(b.pos + D / 2));
		float behind = Math.abs(s.x - rail.getX(b.pos - D / 2)) + Math.abs(s.y - rail.getY(b.pos - D / 2));
		int k = ahead < behind ? i + 1 : i;
		s.pos = ahead < behind ? b.pos + D : b.pos;
		s.inserting = true;
		balls.add(k, s);
		for (int j = k + 1; j < balls.size() && balls.get(j).pos < balls.get(j - 1).pos + D; j++) {
			balls.get(j).pos = balls.get(j - 1).pos + D;
		}
		sound.playCollision();
		Tween.to(s, 0, 0.1f).target(rail.getX(s.pos), rail.getY(s.pos)).setCallback(new TweenCallback() {
			@Override
			public void onEvent(int type, BaseTween<?> source) {
				s.inserting = false;
				int at = balls.indexOf(s);
				if (at >= 0 && match(at, false) == 0) {
					GameStatistics.clearComboAndChain();
				}
			}
		}).start(tweens);
	}

	/**
	 * Balls of colour batchIndex: layer 1 those where the rail lies low (z 0), under the map's
	 * second layer, layer 2 those where it is raised; the star of the title run over all.
	 */
	public void render(SpriteBatch batch, int layer, int batchIndex, float delta) {
		for (Ball b : balls) {
			if (b.color == batchIndex && b.pos >= 0 && (b.z > 0 ? 2 : 1) == layer) {
				b.render(batch, 1);
			}
		}
		if (state == EngineState.TitleState && layer == 2 && batchIndex == 0 && starPos < rail.getLength()) {
			Tool.center(starmove, rail.getX(starPos), rail.getY(starPos));
			starmove.draw(batch);
		}
		if (propTime > 0 && layer == 2 && batchIndex == 0) {
			Tool.center(propSprite, rail.getX(rail.getLength()), rail.getY(rail.getLength()));
			propSprite.draw(batch);
		}
	}

	/** The time is up: no more balls come in. */
	public void setNotOutBall() {
		outBall = false;
	}

	/** Prop name lasts lifetime tenths of a second; its picture shows at the rail's end. */
	private void show(String name, int lifetime) {
		propSprite = Ball.resManager.getRegion("engine", name);
		prop = name;
		propTime = lifetime / 10f;
	}

	private boolean is(String name) {
		return propTime > 0 && prop.equals(name);
	}

	/** Deceleration: the chain rolls at half speed. */
	public void slowHappen(int lifetime) {
		show("slow", lifetime);
		sound.playSlow();
	}

	/** Pause: the chain stands. */
	public void pauseHappen(int lifetime) {
		show("pause", lifetime);
		sound.playPause();
	}

	/** Back: the chain rolls back at its speed. */
	public void backHappen(int lifetime) {
		show("back", lifetime);
		sound.playBack();
	}

	/** Color Ball: a shot matches the ball it meets. */
	public void universalHappen(int lifetime) {
		show("universal", lifetime);
		sound.playUniversal();
	}

	/** Arrow: a shot goes through the chain, popping what it touches. */
	public void arrowHappen(int lifetime) {
		show("arrow", lifetime);
		sound.playProp();
	}

	/** Lightning: a shot pops every ball of the colour it meets. */
	public void lightbombHappen(int lifetime) {
		show("lightbomb", lifetime);
		sound.playProp();
	}

	/** Bomb Ball: a shot pops the balls around where it meets the chain. */
	public void bombHappen(int lifetime) {
		show("bomb", lifetime);
		sound.playProp();
	}

	/** Ball Lightning: a shot pops a stretch of the chain. */
	public void lightBallHappen(int lifetime) {
		show("lightball", lifetime);
		sound.playProp();
	}

	/** Aim: the frog shows its aim line. */
	public void aimHappen(int lifetime) {
		show("aim", lifetime);
		frog.aimTime = propTime;
		sound.playProp();
	}

	/** Gold: popped balls bring coins. */
	public void coinHappen(int lifetime) {
		show("coin", lifetime);
		sound.playCoin();
	}

	public void restart() {
		initBalls();
	}

	public void dispose() {
		tweens.killAll();
		pool.addAll(balls);
		balls.clear();
	}

	public Rail getRail() {
		return rail;
	}

	public LinkedList<Ball> getAllBall() {
		return balls;
	}

	/** Balls of an earlier engine, to be used again for new ones. */
	public void setCacheBalls(LinkedList<Ball> balls) {
		pool.addAll(balls);
	}

	public static void resetBallPool() {
		pool.clear();
	}
}
