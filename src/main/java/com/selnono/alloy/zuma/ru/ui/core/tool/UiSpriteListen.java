package com.selnono.alloy.zuma.ru.ui.core.tool;

/**
 * Receives the sprite of a layout that was clicked.
 */
public interface UiSpriteListen {
	public void clickedJsonSprite(UiSprite sprite);
}
