package com.selnono.alloy.zuma.ru.ui.core.tool;

import com.badlogic.gdx.graphics.g2d.Sprite;

public class UiSprite extends Sprite {
	public UiSprite(Sprite sprite) {
		super(sprite);
	}

	public String getName() {
		return null;
	}

	public void setClickSprite(UiSprite sprite) {
	}

	public void changeState() {
	}

	public void defaultState() {
	}

	public void setChecked(boolean checked) {
	}

	public void setShow() {
	}

	public void setHide() {
	}

	public boolean isShow() {
		return true;
	}

	public void setText(String text) {
	}

	public float getShouldX() {
		return 0;
	}

	public float getShouldY() {
		return 0;
	}

	public float getAnimationX() {
		return 0;
	}

	public float getAnimationY() {
		return 0;
	}

	public UiSprite getShowSprite() {
		return null;
	}
}
