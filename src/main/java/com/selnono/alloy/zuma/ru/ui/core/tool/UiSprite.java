package com.selnono.alloy.zuma.ru.ui.core.tool;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;

/**
 * A layout sprite: a name, a place in the layout (should x/y) and one off screen (animation x/y),
 * and an optional click sprite drawn while pressed. A checked sprite is a toggle: a click flips
 * it between shown and hidden, and hidden it draws its click sprite (the "off" look). An unchecked
 * hidden sprite is not drawn.
 */
public class UiSprite extends Sprite {
	String name;
	int group;
	boolean button;
	float shouldX, shouldY, animationX, animationY;
	BitmapFont font;
	private UiSprite clickSprite;
	private boolean pressed;
	private boolean checked;
	private boolean show = true;
	private String text;

	public UiSprite(Sprite sprite) {
		super(sprite);
	}

	public String getName() {
		return name;
	}

	public void setClickSprite(UiSprite sprite) {
		clickSprite = sprite;
	}

	/** Pressed: the click sprite is drawn. */
	public void changeState() {
		pressed = true;
	}

	public void defaultState() {
		pressed = false;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	boolean isChecked() {
		return checked;
	}

	public void setShow() {
		show = true;
	}

	public void setHide() {
		show = false;
	}

	public boolean isShow() {
		return show;
	}

	/** Drawn centred on the sprite with the layout's font for it. */
	public void setText(String text) {
		this.text = text;
	}

	public float getShouldX() {
		return shouldX;
	}

	public float getShouldY() {
		return shouldY;
	}

	public float getAnimationX() {
		return animationX;
	}

	public float getAnimationY() {
		return animationY;
	}

	/** The sprite that is drawn now: the click sprite while pressed or checked off, else this. */
	public UiSprite getShowSprite() {
		if (clickSprite != null && (pressed || (checked && !show))) {
			return clickSprite;
		}
		return this;
	}

	/** Can it be clicked or drawn: shown, or a toggle (whose hidden look still shows). */
	boolean isVisible() {
		return show || checked;
	}

	@Override
	public void draw(Batch batch) {
		if (!isVisible()) {
			return;
		}
		UiSprite sprite = getShowSprite();
		if (sprite == this) {
			super.draw(batch);
		} else {
			sprite.draw(batch);
		}
		if (text != null && font != null) {
			font.draw(batch, text, getX(), getY() + (getHeight() + font.getCapHeight()) / 2, getWidth(), 1, false);
		}
	}

	/** The click sprite moves with this one. */
	@Override
	public void setPosition(float x, float y) {
		super.setPosition(x, y);
		if (clickSprite != null) {
			clickSprite.setPosition(x, y);
		}
	}

	@Override
	public void setX(float x) {
		super.setX(x);
		if (clickSprite != null) {
			clickSprite.setX(x);
		}
	}

	@Override
	public void setY(float y) {
		super.setY(y);
		if (clickSprite != null) {
			clickSprite.setY(y);
		}
	}
}
