package com.selnono.alloy.zuma.ru.ui.core.tool;

/**
 * Called by FastUiLayout once its sprites are parsed, so the owner can finish building them.
 */
public interface LayoutInterface {
	public void initUi();
}
