package com.selnono.alloy.zuma.ru.ball;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.selnono.alloy.zuma.ru.sound.GameSound;
import com.selnono.alloy.zuma.ru.ui.core.tool.SimpleAssetManager;
import com.selnono.alloy.zuma.ru.ui.core.tool.Tool;

/**
 * One ball: on a rail (pos, its distance from the rail's start) or flying from the frog (vx, vy).
 */
public class Ball {
	// 滚动帧间隔(秒)
	public static float BALL_NORMAL_FPS_UPDATE = 1f / 26;
	public static int CURRENT_LEV_BALLS_NUMBER = 4;
	public static GameSound mGameSound;
	private static Sprite[][] ballSprites;
	public static SimpleAssetManager resManager;

	public int color;
	public float pos;
	public float x, y, z, angle;
	public float vx, vy;
	// 正在插入(由补间移动)
	public boolean inserting;
	// 已计穿过空隙
	public boolean gap;
	private int frame;
	private float frameTime;

	public static void setBallSprites(Sprite[][] sprites) {
		ballSprites = sprites;
	}

	public static void setBallResmanager(SimpleAssetManager manager) {
		resManager = manager;
	}

	/** Moves the rolling picture on while the ball moves. */
	public void roll(float delta) {
		frameTime += delta;
		while (frameTime > BALL_NORMAL_FPS_UPDATE) {
			frameTime -= BALL_NORMAL_FPS_UPDATE;
			frame++;
		}
	}

	public void render(SpriteBatch batch, float scale) {
		Sprite[] frames = ballSprites[color];
		Sprite s = frames[frame % frames.length];
		s.setScale(scale);
		s.setRotation(angle);
		Tool.center(s, x, y);
		s.draw(batch);
		s.setScale(1);
	}
}
