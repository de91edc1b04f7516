package com.selnono.alloy.zuma.ru.ui.core.tool;

/**
 * Told when an animation has ended; depth tells which one.
 */
public interface AnimationFinish {
	public void haveFinish(int depth);
}
