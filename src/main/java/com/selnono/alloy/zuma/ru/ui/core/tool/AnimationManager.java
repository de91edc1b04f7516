package com.selnono.alloy.zuma.ru.ui.core.tool;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import java.util.ArrayList;

/**
 * The running animations of the game screen: updated and drawn each frame, dropped when ended.
 */
public class AnimationManager {
	private static AnimationManager instance;
	private ArrayList<BaseAnimation> animations = new ArrayList<BaseAnimation>();

	public static AnimationManager inst() {
		if (instance == null) {
			instance = new AnimationManager();
		}
		return instance;
	}

	public void add(BaseAnimation animation) {
		animations.add(animation);
	}

	/** Drops every animation at once, telling no listener. */
	public void clear() {
		animations.clear();
	}

	public static void allUpdate(float delta) {
		ArrayList<BaseAnimation> list = inst().animations;
		for (int i = list.size() - 1; i >= 0; i--) {
			if (list.get(i).isFinished(delta)) {
				list.remove(i);
			}
		}
	}

	public static void allRender(SpriteBatch batch) {
		for (BaseAnimation animation : inst().animations) {
			animation.render(batch);
		}
	}

	/** Ends every animation: each ends at the next update, telling its listener. */
	public static void allClear() {
		for (BaseAnimation animation : inst().animations) {
			animation.setDead(true);
		}
	}

	/** Drops the animations, whose frames belong to the stage being unloaded. */
	public static void allPoolDispose() {
		inst().clear();
	}
}
