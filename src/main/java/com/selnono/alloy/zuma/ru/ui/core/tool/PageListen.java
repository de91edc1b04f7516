/*
 * Callbacks a paging view uses to report a tapped item or a back-button release.
 */
package com.selnono.alloy.zuma.ru.ui.core.tool;

public  interface PageListen {
	public void clickItem(PageCameraItem item);
	public void clickBack();
	void clickDown();
}
