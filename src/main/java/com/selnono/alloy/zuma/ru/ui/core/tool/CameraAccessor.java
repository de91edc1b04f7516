package com.selnono.alloy.zuma.ru.ui.core.tool;

import aurelienribon.tweenengine.TweenAccessor;

import com.badlogic.gdx.graphics.OrthographicCamera;

/**
 * Tweens a camera's position: type 1 x, type 2 y, type 3 x and y.
 */
public class CameraAccessor implements TweenAccessor<OrthographicCamera> {
	@Override
	public int getValues(OrthographicCamera target, int tweenType, float[] returnValues) {
		return 0;
	}

	@Override
	public void setValues(OrthographicCamera target, int tweenType, float[] newValues) {
	}
}
