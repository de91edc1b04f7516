package com.selnono.alloy.zuma.ru.ui.core.tool;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * A number drawn from digit regions, with an optional prefix picture before it. The number can
 * roll to a new value a step per render.
 */
public class SpriteFont {
	public enum FontShowType {
		/** Prefix at the left, digits after it; with a width, the digits end at x + width. */
		LEFT_RIGHT
	}

	private TextureRegion[] digits;
	private Sprite prefix;
	private float x;
	private float y;
	/** Size of each digit; 0 keeps the region's own size. */
	private float digitWidth;
	private float digitHeight;
	/** Width of the whole line; 0 lets the digits follow the prefix. */
	private int width;
	private int number;
	private int shown;

	public SpriteFont(TextureRegion[] digits) {
		this.digits = digits;
	}

	/** With roll false the number shows at once, else it rolls there from the one shown. */
	public void setNumber(int number, boolean roll) {
		this.number = number;
		if (!roll) {
			shown = number;
		}
	}

	/** Rolls to the number, as a counter that follows a changing value. */
	public void update(int number) {
		setNumber(number, true);
	}

	public void render(SpriteBatch batch) {
		// Each render closes a quarter of the gap, at least one.
		int step = (number - shown) / 4;
		shown += step != 0 ? step : Integer.signum(number - shown);
		String text = String.valueOf(shown);
		float left = x;
		if (prefix != null) {
			prefix.setPosition(x, y);
			prefix.draw(batch);
			left += prefix.getWidth();
		}
		if (width > 0) {
			left = x + width;
			for (int i = 0; i < text.length(); i++) {
				left -= digitWidth(digit(text, i));
			}
		}
		for (int i = 0; i < text.length(); i++) {
			TextureRegion d = digit(text, i);
			batch.draw(d, left, y, digitWidth(d), digitHeight > 0 ? digitHeight : d.getRegionHeight());
			left += digitWidth(d);
		}
	}

	private TextureRegion digit(String text, int i) {
		return digits[SpriteCharFont.CHARS.indexOf(text.charAt(i))];
	}

	private float digitWidth(TextureRegion d) {
		return digitWidth > 0 ? digitWidth : d.getRegionWidth();
	}

	public void setPosition(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public void setSize(float width, float height) {
		digitWidth = width;
		digitHeight = height;
	}

	/** LEFT_RIGHT is the one layout there is, so the type changes nothing. */
	public void setShowType(FontShowType type) {
	}

	public void setSizeAndType(int width, FontShowType type) {
		this.width = width;
	}

	public void setPrefix(Sprite prefix, FontShowType type) {
		this.prefix = prefix;
	}
}
