package com.selnono.alloy.zuma.ru.ui.core.tool;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public abstract class BaseAnimation {
	public float existLifeTime;

	public BaseAnimation() {
	}

	public BaseAnimation(float x, float y, int depth, AnimationFinish listen) {
	}

	public void reset() {
	}

	public abstract void render(SpriteBatch spriteBatch);

	public abstract boolean isFinished(float deltaTime);

	public boolean getLoop() {
		return false;
	}

	public void setLoop(boolean loop) {
	}

	public AnimationFinish getListen() {
		return null;
	}

	public int getDepth() {
		return 0;
	}

	public float getX() {
		return 0;
	}

	public float getY() {
		return 0;
	}

	public void setDead(boolean dead) {
	}
}
