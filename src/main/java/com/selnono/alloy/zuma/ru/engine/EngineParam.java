package com.selnono.alloy.zuma.ru.engine;

/**
 * A level's engine settings, read from its "engine" entry.
 */
public class EngineParam {
	private int initBall;

	public void setInitBall(int initBall) {
		this.initBall = initBall;
	}

	public int getInitBall() {
		return initBall;
	}
}
