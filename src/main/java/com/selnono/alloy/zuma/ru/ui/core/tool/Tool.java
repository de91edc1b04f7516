/*
 * Static helpers for placing sprites and hit-testing points.
 */
package com.selnono.alloy.zuma.ru.ui.core.tool;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;

public class Tool {
	/** Puts the sprite's centre at (x, y). */
	public static void center(Sprite sprite, float x, float y) {
		// Example: a 100x50 sprite centred at (400, 240) gets its corner at (350, 215).
		sprite.setPosition(x - sprite.getWidth() / 2, y - sprite.getHeight() / 2);
	}

	public static boolean hitSprite(Vector3 point, Rectangle rectangle) {
		return rectangle.contains(point.x, point.y);
	}
}
