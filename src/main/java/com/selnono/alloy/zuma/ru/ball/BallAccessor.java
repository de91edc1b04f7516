package com.selnono.alloy.zuma.ru.ball;

import aurelienribon.tweenengine.TweenAccessor;

/**
 * Tweens a ball's x and y (any tween type), as when a shot ball slides into its place on the rail.
 */
public class BallAccessor implements TweenAccessor<Ball> {
	@Override
	public int getValues(Ball target, int tweenType, float[] returnValues) {
		returnValues[0] = target.x;
		returnValues[1] = target.y;
		return 2;
	}

	@Override
	public void setValues(Ball target, int tweenType, float[] newValues) {
		target.x = newValues[0];
		target.y = newValues[1];
	}
}
