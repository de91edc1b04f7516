/*
 * Lets the tween engine move a UiSprite.
 */
package com.selnono.alloy.zuma.ru.ui.core.tool;

import aurelienribon.tweenengine.TweenAccessor;

/**
 * Tweens a UiSprite's position: type 3 is x and y.
 */
public class UiSpriteAccessor implements TweenAccessor<UiSprite> {
	@Override
	public int getValues(UiSprite target, int tweenType, float[] returnValues) {
		// tweenType is ignored, so every type tweens x and y as two values.
		returnValues[0] = target.getX();
		returnValues[1] = target.getY();
		return 2;
	}

	@Override
	public void setValues(UiSprite target, int tweenType, float[] newValues) {
		// Goes through setPosition, which moves the click sprite too.
		target.setPosition(newValues[0], newValues[1]);
	}
}
