package com.selnono.alloy.zuma.ru.ball;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.selnono.alloy.zuma.ru.sound.GameSound;
import com.selnono.alloy.zuma.ru.ui.core.tool.SimpleAssetManager;

public class Ball {
	public static float BALL_NORMAL_FPS_UPDATE = 1f / 26;
	public static int CURRENT_LEV_BALLS_NUMBER = 4;
	public static GameSound mGameSound;
	private static Sprite[][] ballSprites;
	private static SimpleAssetManager resManager;

	public static void setBallSprites(Sprite[][] sprites) {
		ballSprites = sprites;
	}

	public static void setBallResmanager(SimpleAssetManager manager) {
		resManager = manager;
	}
}
