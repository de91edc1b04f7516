package com.selnono.alloy.zuma.ru.ui.core.tool;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class SimpleAssetManager extends BaseAsset {
	public SimpleAssetManager(String cfgPath) {
	}

	@Override
	public void parse() {
	}

	public Sprite getRegion(String atlas, String name) {
		return null;
	}

	public TextureRegion getTextureRegion(String atlas, String name) {
		return null;
	}

	public Sprite[] getSprites(String name) {
		return null;
	}

	public BitmapFont getFont(String name) {
		return null;
	}

	public SpriteFont getSpriteFont(String name) {
		return null;
	}

	public SpriteCharFont getSpriteCharFont(String name) {
		return null;
	}
}
