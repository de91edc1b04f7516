/*
 * Plays a libGDX Animation centered on the position held by BaseAnimation. isFinished advances the
 * animation clock and decides when it ends. A looping animation ends after existLifeTime; a
 * non-looping one ends when its frames are over, and then the listener gets the depth. Every key
 * frame must be a Sprite, because render and getRectangle cast to it.
 */
package com.selnono.alloy.zuma.ru.ui.core.tool;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;

public class SimpleAnimation extends BaseAnimation{
	private Animation<TextureRegion> animation;
	private float updateTime = 0;

	public SimpleAnimation(Animation pAnimation) {
		this.animation = pAnimation;
	}

	public SimpleAnimation(Animation pAnimation,float x, float y,int depth, AnimationFinish mListen) {
		super(x, y, depth,mListen);
		this.animation = pAnimation;
	}
	
	@Override
	public void reset() {
		super.reset();
		updateTime = 0;
	}

	@Override
	public void render(SpriteBatch spriteBatch) {
		TextureRegion textureRegion = this.animation.getKeyFrame(updateTime, getLoop());
		Sprite frame = (Sprite) textureRegion;
		Tool.center(frame, this.getX(), this.getY());
		frame.draw(spriteBatch);
	}

	@Override
	public boolean isFinished(float deltaTime) {
		// The clock moves only here, not in render, so isFinished must be called each frame for
		// the animation to play.
		updateTime += deltaTime;
		if (getLoop()) {
			if (updateTime > existLifeTime) {
				return true;
			}else{
				return false;
			}
		}else{
			boolean ret = animation.isAnimationFinished(updateTime);
			// The listener is called on each call that finds the animation finished, not only on
			// the first.
			if (ret && getListen()!=null) {
				getListen().haveFinish(getDepth());
			}
			return ret;
		}
	}
	
	public Rectangle getRectangle(){
		TextureRegion textureRegion = this.animation.getKeyFrame(updateTime, getLoop());
		Sprite frame = (Sprite) textureRegion;
		return frame.getBoundingRectangle();
	}
	

	@Override
	public void setDead(boolean dead){
		if (dead) {
			// Jumping the clock far ahead and turning loop off makes the next isFinished take the
			// non-looping branch and report the animation finished.
			updateTime = 99999;
			setLoop(false);
		}
	}
}
