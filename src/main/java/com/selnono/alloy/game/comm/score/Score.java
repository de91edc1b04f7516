/*
 * A floating score text. Its constructor starts a 1.6-second linear tween through ScoreAccessor's
 * three-value type, which lifts the text 60 units and fades its alpha from 1 to 0.2. Each render
 * draws it at the current position and alpha, and isFinish lets the owner drop it once the tween
 * ends.
 */
package com.selnono.alloy.game.comm.score;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.equations.Linear;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class Score {
	private BitmapFont font;
	private Tween tween;
	private float x,y,transparent;
	private String str;
	public Score(BitmapFont font,String string,float x,float y,TweenManager manager) {
		this.font = font;
		this.str = string;
		this.tween = Tween.to(this, ScoreAccessor.POSITION_XYZ, 1.6f)
				.target(x,y+60,0.2f)
				.ease(Linear.INOUT)
				.setUserData(this)
				.start(manager);
		// The tween engine reads start values through the accessor on the manager's first update,
		// so these fields must hold their start values by then.
		this.x = x;
		this.y = y;
		transparent = 1f;
	}

	public boolean isFinish() {
		return tween.isFinished();
	}

	public void render(SpriteBatch batch) {
		// The font is shared, so its colour is set again on every draw before this text is drawn.
		font.setColor(1, 1, 1, transparent);
		font.draw(batch, str, x, y);
	}
	
	public float getX() {
		return x;
	}
	
	public float getY() {
		return y;
	}

	public void setXY(float[] newValues) {
		x = newValues[0];
		y = newValues[1];
	}

	/**
	 * The font is shared by every popup and stays with its asset manager, so nothing is released
	 * here.
	 */
	public void dispose() {
	}

	public float getTran() {
		return transparent;
	}

	/**
	 * Index 0 is x, 1 is y and 2 is alpha, matching the order ScoreAccessor writes in getValues.
	 */
	public void setXYT(float[] newValues) {
		x = newValues[0];
		y = newValues[1];
		transparent = newValues[2];
	}

}
