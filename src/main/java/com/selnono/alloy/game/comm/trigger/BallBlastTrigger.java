package com.selnono.alloy.game.comm.trigger;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.selnono.alloy.zuma.ru.ui.core.tool.AnimationManager;
import com.selnono.alloy.zuma.ru.ui.core.tool.SimpleAnimation;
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
		AnimationManager.inst().add(new SimpleAnimation(blast, x, y, 0, null));
	}

	/** The frames belong to the asset manager: nothing of its own to free. */
	public void dispose() {
	}
}
