package com.selnono.alloy.game.comm.trigger;

import com.selnono.alloy.zuma.ru.ui.core.tool.SimpleAssetManager;

public class BallBlastTrigger {
	public BallBlastTrigger(SimpleAssetManager manager) {
	}

	public void dispose() {
	}
}
