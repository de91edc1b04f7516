package com.selnono.alloy.zuma.ru.engine;

/**
 * What the overlay screens ask of the game screen that owns the engines.
 */
public interface EngineListen {
	public void gameover();

	public void continueGame();

	public void restart();

	public void levelSelect();

	public void levelNext();
}
