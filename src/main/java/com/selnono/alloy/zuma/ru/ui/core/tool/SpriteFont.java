package com.selnono.alloy.zuma.ru.ui.core.tool;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class SpriteFont {
	public enum FontShowType {
		LEFT_RIGHT
	}

	public void setNumber(int number, boolean animate) {
	}

	public void update(int number) {
	}

	public void render(SpriteBatch batch) {
	}

	public void setPosition(float x, float y) {
	}

	public void setSize(float width, float height) {
	}

	public void setShowType(FontShowType type) {
	}

	public void setSizeAndType(int width, FontShowType type) {
	}

	public void setPrefix(Sprite prefix, FontShowType type) {
	}
}
