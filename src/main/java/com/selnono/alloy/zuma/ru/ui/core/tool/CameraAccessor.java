/*
 * Gives the tween engine a camera's position as one or two floats and writes tweened values back.
 * The number that getValues returns tells the engine how many slots of the array are in use.
 */
package com.selnono.alloy.zuma.ru.ui.core.tool;

import aurelienribon.tweenengine.TweenAccessor;

import com.badlogic.gdx.graphics.OrthographicCamera;

/**
 * Tweens a camera's position: type 1 x, type 2 y, type 3 x and y.
 */
public class CameraAccessor implements TweenAccessor<OrthographicCamera> {
	@Override
	public int getValues(OrthographicCamera target, int tweenType, float[] returnValues) {
		switch (tweenType) {
		case 1:
			returnValues[0] = target.position.x;
			return 1;
		case 2:
			returnValues[0] = target.position.y;
			return 1;
		// Type 3, and any other type, tweens x and y together.
		default:
			returnValues[0] = target.position.x;
			returnValues[1] = target.position.y;
			return 2;
		}
	}

	@Override
	public void setValues(OrthographicCamera target, int tweenType, float[] newValues) {
		switch (tweenType) {
		case 1:
			target.position.x = newValues[0];
			break;
		case 2:
			target.position.y = newValues[0];
			break;
		default:
			// Keeps z, so only the 2D position changes.
			target.position.set(newValues[0], newValues[1], target.position.z);
			break;
		}
		// Recomputes the camera's matrices so the moved position shows on the next frame.
		target.update();
	}
}
