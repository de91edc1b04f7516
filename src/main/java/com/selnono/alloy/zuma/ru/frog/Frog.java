package com.selnono.alloy.zuma.ru.frog;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.selnono.alloy.zuma.ru.ball.Ball;
import com.selnono.alloy.zuma.ru.engine.EngineBridge;
import com.selnono.alloy.zuma.ru.engine.RollEngine;
import com.selnono.alloy.zuma.ru.sound.GameSound;
import com.selnono.alloy.zuma.ru.ui.core.tool.SimpleAssetManager;
import com.selnono.alloy.zuma.ru.ui.core.tool.Tool;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

/**
 * The shooter: aims at the touch, fires its loaded ball on release and loads the next from the
 * colours still on the rails. With two move points it glides between them.
 */
public class Frog {
	static final float SHOT_SPEED = 700, MOVE_SPEED = 40, MOUTH = 30;
	private float x, y;
	private float degree = 90;
	private List<Vector2> movePoints = new ArrayList<Vector2>();
	private int target;
	private Camera camera;
	private Sprite body;
	private EngineBridge bridge;
	private GameSound sound;
	// 当前球和下一个球
	private Ball ball = new Ball(), next = new Ball();
	private LinkedList<Ball> shots = new LinkedList<Ball>();
	private Random random = new Random();
	// 瞄准线还显示的秒数(道具)
	public float aimTime;
	private Sprite aimDot;

	public void setXY(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public void addMovePoint(float x, float y) {
		movePoints.add(new Vector2(x, y));
	}

	/** The frog slides sideways between its x and x2. */
	public void setCanmove(float x2) {
		addMovePoint(x2, y);
	}

	public void setCamera(Camera camera) {
		this.camera = camera;
	}

	public void setResManager(SimpleAssetManager manager, int level) {
		body = manager.getRegion("engine", "frog");
		aimDot = manager.getRegion("engine", "aimdot");
	}

	public void setBridge(EngineBridge bridge) {
		this.bridge = bridge;
	}

	public void setGameSound(GameSound sound) {
		this.sound = sound;
	}

	public LinkedList<Ball> getShots() {
		return shots;
	}

	public void update(float delta) {
		aimTime -= delta;
		if (movePoints.size() > 1) {
			Vector2 p = movePoints.get(target);
			float d = Vector2.dst(x, y, p.x, p.y), step = MOVE_SPEED * delta;
			if (d <= step) {
				setXY(p.x, p.y);
				target = (target + 1) % movePoints.size();
			} else {
				setXY(x + (p.x - x) * step / d, y + (p.y - y) * step / d);
			}
		}
		// 轨道上已无的颜色换掉
		List<Integer> on = colours();
		if (!on.isEmpty() && !on.contains(ball.color)) {
			ball.color = pick(on);
		}
		if (!on.isEmpty() && !on.contains(next.color)) {
			next.color = pick(on);
		}
		float w = camera.viewportWidth / 2 + RollEngine.D, h = camera.viewportHeight / 2 + RollEngine.D;
		for (int i = shots.size() - 1; i >= 0; i--) {
			Ball s = shots.get(i);
			s.x += s.vx * delta;
			s.y += s.vy * delta;
			if (Math.abs(s.x - camera.position.x) > w || Math.abs(s.y - camera.position.y) > h) {
				shots.remove(i);
			}
		}
	}

	/** The colours of the balls on the rails. */
	private List<Integer> colours() {
		List<Integer> on = new ArrayList<Integer>();
		for (RollEngine e : bridge.getEngineList()) {
			for (Ball b : e.getAllBall()) {
				if (!on.contains(b.color)) {
					on.add(b.color);
				}
			}
		}
		return on;
	}

	/** A colour from those on the rails, or any of the level's when the rails are empty. */
	private int pick(List<Integer> on) {
		return on.isEmpty() ? random.nextInt(Ball.CURRENT_LEV_BALLS_NUMBER) : on.get(random.nextInt(on.size()));
	}

	public void render(SpriteBatch[] batches, float delta) {
		SpriteBatch batch = batches[0];
		batch.begin();
		for (Ball s : shots) {
			s.render(batch, 1);
		}
		float c = MathUtils.cosDeg(degree), s = MathUtils.sinDeg(degree);
		for (float d = MOUTH * 2; aimTime > 0 && d < 900; d += 24) {
			Tool.center(aimDot, x + c * d, y + s * d);
			aimDot.draw(batch);
		}
		body.setRotation(degree - 90);
		Tool.center(body, x, y);
		body.draw(batch);
		ball.x = x + c * MOUTH;
		ball.y = y + s * MOUTH;
		ball.render(batch, 1);
		next.x = x - c * MOUTH / 2;
		next.y = y - s * MOUTH / 2;
		next.render(batch, 0.5f);
		batch.end();
	}

	public void changeDegrees(Vector3 touch) {
		degree = MathUtils.atan2(touch.y - y, touch.x - x) * MathUtils.radiansToDegrees;
	}

	/** Fires the loaded ball toward the aim while the balls roll. */
	public void shootBall() {
		if (bridge.getEngineState() != RollEngine.EngineState.RunState) {
			return;
		}
		Ball s = new Ball();
		s.color = ball.color;
		s.x = x + MathUtils.cosDeg(degree) * MOUTH;
		s.y = y + MathUtils.sinDeg(degree) * MOUTH;
		s.vx = MathUtils.cosDeg(degree) * SHOT_SPEED;
		s.vy = MathUtils.sinDeg(degree) * SHOT_SPEED;
		shots.add(s);
		sound.playShoot();
		nextShoot();
	}

	/** The next ball moves up; a new next one is chosen. */
	public void nextShoot() {
		ball.color = next.color;
		next.color = pick(colours());
	}

	/** Back at the first point, nothing in flight, two balls loaded; the weapon bases' places. */
	public List<Circle> initFrogAnimation() {
		shots.clear();
		target = 0;
		if (!movePoints.isEmpty()) {
			setXY(movePoints.get(0).x, movePoints.get(0).y);
		}
		degree = 90;
		ball.color = pick(colours());
		next.color = pick(colours());
		List<Circle> cs = new ArrayList<Circle>();
		for (Vector2 p : movePoints) {
			cs.add(new Circle(p.x, p.y, 75));
		}
		return cs;
	}
}
