package com.selnono.alloy.zuma.ru.engine;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.selnono.alloy.zuma.ru.ui.core.tool.Tool;

import java.util.Vector;

/**
 * A rail: a Catmull-Rom curve through the level's control points {x, y, z}, kept as points every
 * STEP units of length, so a ball's place is its distance from the start.
 */
public class Rail {
	// [1]: 轨道路面(选关时设定)
	public static Sprite[] spriteRailMap = new Sprite[2];
	static final float STEP = 2;
	// 距终点多远开始警告
	static final float WARN = 320;
	private float[] xs, ys, zs;
	private float speed = 1, interval = 1f / 26;
	private Sprite warn, warnRed;
	private float head = -1;
	private float warnTime;

	public Rail(Vector<double[]> points) {
		int n = points.size();
		// 先细分曲线, 再按长度等距取点
		float[] fx = new float[(n - 1) * 16 + 1], fy = new float[fx.length], fz = new float[fx.length];
		for (int i = 0; i < n - 1; i++) {
			double[] p0 = points.get(Math.max(i - 1, 0)), p1 = points.get(i), p2 = points.get(i + 1),
					p3 = points.get(Math.min(i + 2, n - 1));
			for (int k = 0; k <= 16; k++) {
				float t = k / 16f;
				fx[i * 16 + k] = spline(p0[0], p1[0], p2[0], p3[0], t);
				fy[i * 16 + k] = spline(p0[1], p1[1], p2[1], p3[1], t);
				fz[i * 16 + k] = (float) (p1[2] + (p2[2] - p1[2]) * t);
			}
		}
		float len = 0;
		for (int i = 1; i < fx.length; i++) {
			len += Math.hypot(fx[i] - fx[i - 1], fy[i] - fy[i - 1]);
		}
		int m = (int) (len / STEP) + 1;
		xs = new float[m];
		ys = new float[m];
		zs = new float[m];
		float walked = 0;
		int j = 0;
		for (int i = 1; i < fx.length && j < m; i++) {
			float seg = (float) Math.hypot(fx[i] - fx[i - 1], fy[i] - fy[i - 1]);
			while (j < m && j * STEP <= walked + seg) {
				float t = seg == 0 ? 0 : (j * STEP - walked) / seg;
				xs[j] = fx[i - 1] + (fx[i] - fx[i - 1]) * t;
				ys[j] = fy[i - 1] + (fy[i] - fy[i - 1]) * t;
				zs[j] = fz[i - 1] + (fz[i] - fz[i - 1]) * t;
				j++;
			}
			walked += seg;
		}
		for (; j < m; j++) {
			xs[j] = fx[fx.length - 1];
			ys[j] = fy[fy.length - 1];
			zs[j] = fz[fz.length - 1];
		}
	}

	private static float spline(double a, double b, double c, double d, float t) {
		return (float) (0.5 * (2 * b + (c - a) * t + (2 * a - 5 * b + 4 * c - d) * t * t + (3 * b - a - 3 * c + d) * t
				* t * t));
	}

	float getLength() {
		return (xs.length - 1) * STEP;
	}

	private int index(float d) {
		return MathUtils.clamp((int) (d / STEP), 0, xs.length - 1);
	}

	float getX(float d) {
		return xs[index(d)];
	}

	float getY(float d) {
		return ys[index(d)];
	}

	float getZ(float d) {
		return zs[index(d)];
	}

	/** The rail's heading at d, in degrees. */
	float getAngle(float d) {
		int i = Math.min(index(d), xs.length - 2);
		return MathUtils.atan2(ys[i + 1] - ys[i], xs[i + 1] - xs[i]) * MathUtils.radiansToDegrees;
	}

	/** Distance per second: speed units each interval seconds. */
	float getVelocity() {
		return speed / interval;
	}

	/** Where the chain's head is now (-1: no chain), for the warning arrows. */
	void setHead(float d) {
		head = d;
	}

	public void buildWarnSprites(Sprite warn, Sprite warnRed) {
		this.warn = warn;
		this.warnRed = warnRed;
	}

	/**
	 * Arrows along the last WARN units while the head is within them, red in the last half,
	 * blinking.
	 */
	public void renderWarn(SpriteBatch batch, float delta) {
		warnTime += delta;
		float from = getLength() - WARN;
		if (head < from || (int) (warnTime * 4) % 2 == 1) {
			return;
		}
		Sprite s = head < getLength() - WARN / 2 ? warn : warnRed;
		for (float d = from; d < getLength(); d += 40) {
			s.setRotation(getAngle(d));
			Tool.center(s, getX(d), getY(d));
			s.draw(batch);
		}
	}

	/** The road piece stamped along the rail. */
	public void renderMap(SpriteBatch batch) {
		Sprite s = spriteRailMap[1];
		if (s == null) {
			return;
		}
		for (float d = 0; d < getLength(); d += 8) {
			s.setRotation(getAngle(d));
			Tool.center(s, getX(d), getY(d));
			s.draw(batch);
		}
	}

	public void changeNormalSpeed(float[] speed) {
		this.speed = speed[0];
		this.interval = speed[1];
	}
}
