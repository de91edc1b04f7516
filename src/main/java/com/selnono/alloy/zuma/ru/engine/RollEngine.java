package com.selnono.alloy.zuma.ru.engine;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.selnono.alloy.game.comm.trigger.BallBlastTrigger;
import com.selnono.alloy.zuma.ru.ball.Ball;
import com.selnono.alloy.zuma.ru.frog.Frog;
import com.selnono.alloy.zuma.ru.sound.GameSound;

import java.util.LinkedList;

public class RollEngine {
	public enum EngineState {
		InitState, TitleState, RunState, OverState, GameOverState, GamePassState
	}

	private Rail rail;

	public RollEngine(Rail rail, Frog frog, GameSound sound, BallBlastTrigger trigger, EngineBridge bridge,
			EngineParam param, Sprite starmove) {
		this.rail = rail;
	}

	public void stateListen(EngineListen listen) {
	}

	public void initBalls() {
	}

	public void update(float delta) {
	}

	public void render(SpriteBatch batch, int layer, int batchIndex, float delta) {
	}

	public void setNotOutBall() {
	}

	public void restart() {
	}

	public void dispose() {
	}

	public Rail getRail() {
		return rail;
	}

	public LinkedList<Ball> getAllBall() {
		return new LinkedList<Ball>();
	}

	public void setCacheBalls(LinkedList<Ball> balls) {
	}

	public static void resetBallPool() {
	}
}
