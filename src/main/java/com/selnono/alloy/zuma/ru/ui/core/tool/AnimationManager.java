package com.selnono.alloy.zuma.ru.ui.core.tool;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class AnimationManager {
	private static AnimationManager instance;

	public static AnimationManager inst() {
		if (instance == null) {
			instance = new AnimationManager();
		}
		return instance;
	}

	public void clear() {
	}

	public static void allUpdate(float delta) {
	}

	public static void allRender(SpriteBatch batch) {
	}

	public static void allClear() {
	}

	public static void allPoolDispose() {
	}
}
