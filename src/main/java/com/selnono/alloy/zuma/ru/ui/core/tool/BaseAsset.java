package com.selnono.alloy.zuma.ru.ui.core.tool;

import com.badlogic.gdx.assets.AssetManager;

/**
 * An AssetManager that, once loaded, parses what it loaded into the game's own lookups.
 */
public abstract class BaseAsset extends AssetManager {
	public abstract void parse();
}
