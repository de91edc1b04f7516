/*
 * Fills a bar by trimming progressSprite's width and right texture edge U2 to
 * curProgress/sumProgress of their full extent, drawn over foregroundSprite. setSumProgress must
 * run first to set the per-step sizes. update(float) then adds one step per accumulated second,
 * and isFinish reports completion once.
 */
package com.selnono.alloy.zuma.ru.ui.core.tool;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class Progress {
	private Sprite progressSprite;
	private Sprite foregroundSprite;
	private int sumProgress = 100;
	private int curProgress = 0;
	private float time = 1;
	private float sumTime = 0;

	private float cell = 0;
	private float unit = 0;
	private float u2bak = 0;
	private float ubak = 0;

	private float progressWidth;
	private float progressHeight;

	private boolean isReturn;

	public Progress(Sprite progressSprite, Sprite foregroundSprite) {
		this.progressSprite = progressSprite;
		this.foregroundSprite = foregroundSprite;
		// The full U..U2 span is kept so that later trims are measured from the uncut texture.
		u2bak = this.progressSprite.getU2();
		ubak = this.progressSprite.getU();
		progressWidth = this.progressSprite.getWidth();
		progressHeight = this.progressSprite.getHeight();
	}
	public void setSumProgress(int sumProgress) {
		this.isReturn = false;
		this.sumProgress = sumProgress;
		curProgress = 0;
		// Worked: a 200-wide bar with sumProgress 100 gives unit 2, and a U span of 0.1 to 0.5
		// gives cell 0.004. After 30 steps the bar is 60 wide with U2 at 0.22.
		this.unit = progressWidth / sumProgress;
		cell = (u2bak - ubak) / sumProgress;
	}

	public void setPosition(float x,float y){
		this.progressSprite.setPosition(x, y);
		this.foregroundSprite.setPosition(x, y);
		this.progressWidth = this.progressSprite.getWidth();
		this.progressHeight = this.progressSprite.getHeight();
		this.unit = this.progressSprite.getWidth() / sumProgress;
		cell = (this.progressSprite.getU2() - this.progressSprite.getU()) / sumProgress;
	}
	
	public static interface ProgressListen {
		public void progressFinish();
	}

	public boolean isFinish() {
		// Returns true only on the first call after the end is reached; later calls return false
		// until setSumProgress clears isReturn.
		if (this.isReturn)
			return false;
		if (curProgress >= sumProgress) {
			this.isReturn = true;
			return true;
		}
		return false;
	}

	public void update(float deletime) {
		if (curProgress < sumProgress) {
			sumTime += deletime;
			// sumTime keeps the remainder past each second, and one call adds at most one step
			// however large deletime is.
			if (sumTime > time) {
				sumTime -= time;
				curProgress += time;
				progressSprite.setU2(ubak + cell * curProgress);
				progressSprite.setSize(unit * curProgress, progressHeight);
			}
		}
	}
	
	
	public void update() {
		progressSprite.setU2(ubak + cell * curProgress);
		progressSprite.setSize(unit * curProgress, progressHeight);
	}

	public void render(SpriteBatch spriteBatch) {
		// The foreground is drawn first, so the partial bar appears on top of it.
		foregroundSprite.draw(spriteBatch);
		if (curProgress >= 0)
			progressSprite.draw(spriteBatch);
	}
}
