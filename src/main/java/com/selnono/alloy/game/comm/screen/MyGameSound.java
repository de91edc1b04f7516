/*
 * Implements the game's sound callbacks by playing numbered effects from the shared
 * ZumaGame.SOUND_POOL. The game over, pause, background, begin game and gang callbacks have empty
 * bodies and play nothing, and dispose releases nothing.
 */
package com.selnono.alloy.game.comm.screen;

import com.selnono.alloy.game.comm.zuma.ZumaGame;
import com.selnono.alloy.zuma.ru.sound.GameSound;

public class MyGameSound implements GameSound {

	@Override
	public void dispose() {
		
	}

	@Override
	public void playArrow() {
		// Every non-empty callback needs ZumaGame.SOUND_POOL to be set; each method plays a fixed
		// index.
		ZumaGame.SOUND_POOL.playSound(0);
	}

	@Override
	public void playBack() {
		ZumaGame.SOUND_POOL.playSound(1);
	}

	@Override
	public void playBlast() {
		ZumaGame.SOUND_POOL.playSound(2);
	}

	@Override
	public void playBomb() {
		ZumaGame.SOUND_POOL.playSound(3);
	}

	@Override
	public void playButton() {
		// Index 18 is the same click sound the menu screens play directly.
		ZumaGame.SOUND_POOL.playSound(18);
	}

	@Override
	public void playChain() {
		ZumaGame.SOUND_POOL.playSound(4);
	}

	@Override
	public void playChange() {
		ZumaGame.SOUND_POOL.playSound(5);
	}

	@Override
	public void playClear() {
		ZumaGame.SOUND_POOL.playSound(6);
	}

	@Override
	public void playCollision() {
		ZumaGame.SOUND_POOL.playSound(7);
	}

	@Override
	public void playCombo() {
		ZumaGame.SOUND_POOL.playSound(8);
	}

	@Override
	public void playGap() {
		ZumaGame.SOUND_POOL.playSound(9);
	}

	@Override
	public void playGameOver() {
		
	}

	@Override
	public void playLight() {
		ZumaGame.SOUND_POOL.playSound(10);
	}

	@Override
	public void playPause() {
		
	}

	@Override
	public void playShoot() {
		ZumaGame.SOUND_POOL.playSound(14);
	}

	@Override
	public void playBg() {
		
	}

	@Override
	public void playBeginGame() {
		
	}

	@Override
	public void playSlow() {
		ZumaGame.SOUND_POOL.playSound(15);
	}
	@Override
	public void playStone() {
		ZumaGame.SOUND_POOL.playSound(16);
	}
	
	@Override
	public void playUniversal() {
		ZumaGame.SOUND_POOL.playSound(17);
	}
	
	@Override
	public void playCoin() {
		ZumaGame.SOUND_POOL.playSound(19);
	}
	@Override
	public void playGang() {
	}
	@Override
	public void playProp() {
		ZumaGame.SOUND_POOL.playSound(13);
	}
	@Override
	public void playPathHint() {
		ZumaGame.SOUND_POOL.playSound(12);
	}

}
