/*
 * Launches the activity and checks three things: the game view sits in gameViewParent's layout,
 * the first screen is the splash, and three frames advance libGDX's frame id by at least three.
 */
package com.selnono.alloy;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.selnono.alloy.game.comm.screen.SplashScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityStartTest {
	@Test
	public void startsWithTheGameViewInItsLayoutAndRendersTheSplash() {
		GameRun run = new GameRun();
		assertSame(run.gameViewParent(), run.device.view().getParent());
		assertTrue(run.screen() instanceof SplashScreen);
		long before = Gdx.graphics.getFrameId();
		run.device.frames(3);
		assertTrue(Gdx.graphics.getFrameId() >= before + 3);
	}
}
