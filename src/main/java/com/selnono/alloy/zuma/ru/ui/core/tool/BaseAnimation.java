package com.selnono.alloy.zuma.ru.ui.core.tool;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

/**
 * An animation AnimationManager runs: placed at x, y, told to its listen with its depth when it
 * ends. A looping one lasts existLifeTime seconds.
 */
public abstract class BaseAnimation {
	public float existLifeTime;
	private float x;
	private float y;
	private int depth;
	private AnimationFinish listen;
	private boolean loop;

	public BaseAnimation() {
	}

	public BaseAnimation(float x, float y, int depth, AnimationFinish listen) {
		this.x = x;
		this.y = y;
		this.depth = depth;
		this.listen = listen;
	}

	/** Back to its start; subclasses reset their own time. */
	public void reset() {
	}

	public abstract void render(SpriteBatch spriteBatch);

	/** Advances the animation by deltaTime; true once it has ended. */
	public abstract boolean isFinished(float deltaTime);

	public boolean getLoop() {
		return loop;
	}

	public void setLoop(boolean loop) {
		this.loop = loop;
	}

	public AnimationFinish getListen() {
		return listen;
	}

	public int getDepth() {
		return depth;
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	/** Ends the animation at its next update; subclasses say how. */
	public void setDead(boolean dead) {
	}
}
