/*
 * Declares one play call per game event plus dispose, so callers name the event and each
 * implementation decides which audio plays and how.
 */
package com.selnono.alloy.zuma.ru.sound;

/**
 * The game's sound effects, played by the engine, the frog and the screens.
 */
public interface GameSound {
	/**
	 * Releases whatever audio the implementation holds; the other play calls are meant for before
	 * this.
	 */
	public void dispose();

	public void playArrow();

	public void playBack();

	public void playBlast();

	public void playBomb();

	public void playButton();

	public void playChain();

	public void playChange();

	public void playClear();

	public void playCollision();

	public void playCombo();

	public void playGap();

	public void playGameOver();

	public void playLight();

	public void playPause();

	public void playShoot();

	public void playBg();

	public void playBeginGame();

	public void playSlow();

	public void playStone();

	public void playUniversal();

	public void playCoin();

	public void playGang();

	public void playProp();

	public void playPathHint();

}
