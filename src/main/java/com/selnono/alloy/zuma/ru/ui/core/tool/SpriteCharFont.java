package com.selnono.alloy.zuma.ru.ui.core.tool;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class SpriteCharFont {
	public void renderCenterNumber(SpriteBatch batch, String text, float x, float y) {
	}
}
