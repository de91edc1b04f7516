/*
 * Base for items placed by x and y, with an id, a validity flag and one int of data. Here it draws
 * nothing, always counts as shown and has no rectangles, so subclasses must supply them.
 */
package com.selnono.alloy.zuma.ru.ui.core.tool;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;

public class PageCameraItem {
	public float x;
	public float y;
	public int idInt;
	public boolean valid = true;
	public int data;

	public void setId(int id) {
		this.idInt = id;
	}

	public int getId() {
		return idInt;
	}

	public void setXY(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public void setData(int data) {
		this.data = data;
	}

	public boolean shouldShow(float centerx, float pagew) {
		return true;
	}

	public void render(SpriteBatch batch) {
	}

	public Rectangle getRectangle() {
		// Null here, so callers must check it, or a subclass must return a rectangle.
		return null;
	}

	public Rectangle getHitItemRectangle() {
		return null;
	}
}
