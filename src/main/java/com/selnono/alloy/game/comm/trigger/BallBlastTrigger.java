package com.selnono.alloy.game.comm.trigger;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.selnono.alloy.zuma.ru.ui.core.tool.SimpleAssetManager;

/**
 * Plays the blast where a ball pops, with the frames "blast" of the engine's atlas.
 */
public class BallBlastTrigger {
	private Animation<TextureRegion> blast;

	public BallBlastTrigger(SimpleAssetManager manager) {
		blast = new Animation<TextureRegion>(0.06f, manager.getSprites("blast"));
	}

	public void blast(float x, float y) {
	}

	public void dispose() {
	}
}
