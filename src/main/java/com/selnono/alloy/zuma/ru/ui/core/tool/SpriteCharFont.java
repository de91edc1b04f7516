package com.selnono.alloy.zuma.ru.ui.core.tool;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * Draws a short text of digits and '-' from one region per character.
 */
public class SpriteCharFont {
	/** The characters a number font has, in the order of its regions. */
	public static final String CHARS = "0123456789-";

	private TextureRegion[] regions;

	public SpriteCharFont(TextureRegion[] regions) {
		this.regions = regions;
	}

	/** Centres the text on x, with its bottom at y; characters it has no region for are skipped. */
	public void renderCenterNumber(SpriteBatch batch, String text, float x, float y) {
		float width = 0;
		for (int i = 0; i < text.length(); i++) {
			width += region(text.charAt(i)) == null ? 0 : region(text.charAt(i)).getRegionWidth();
		}
		x -= width / 2;
		for (int i = 0; i < text.length(); i++) {
			TextureRegion region = region(text.charAt(i));
			if (region != null) {
				batch.draw(region, x, y);
				x += region.getRegionWidth();
			}
		}
	}

	private TextureRegion region(char c) {
		int index = CHARS.indexOf(c);
		return index < 0 ? null : regions[index];
	}
}
