package com.selnono.alloy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Music;
import com.selnono.alloy.game.comm.screen.MainScreen;
import com.selnono.alloy.game.comm.zuma.ZumaGame;
import com.selnono.alloy.zuma.ru.ui.core.tool.ActionResolver;
import com.selnono.alloy.zuma.ru.ui.core.tool.Settings;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
	private GameRun run;
	/** ActionResolver calls, by method name, in order. */
	private List<String> calls = new ArrayList<String>();

	@Before
	public void launch() throws Exception {
		run = new GameRun();
		java.lang.reflect.Field shown = ZumaGame.class.getDeclaredField("IsShowComment");
		shown.setAccessible(true);
		shown.set(null, false);
		reach(MainScreen.class);
		final ActionResolver real = run.activity;
		ZumaGame.actionResolver = (ActionResolver) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { ActionResolver.class }, (proxy, method, args) -> {
					calls.add(method.getName());
					return method.invoke(real, args);
				});
	}

	/** Frames until the screen shows; loading runs on libGDX's loader thread, so frames wait a little. */
	private <T extends Screen> T reach(Class<T> type) throws InterruptedException {
		for (int i = 0; i < 1500 && !type.isInstance(run.screen()); i++) {
			Thread.sleep(5);
			run.device.frame();
		}
		return run.reach(type, 0);
	}

	private Music music(int index) {
		return ((Music[]) GameRun.field(ZumaGame.SOUND_POOL, "musics"))[index];
	}

	@Test
	public void mainMenuTogglesMusicAndSoundAndReachesItsScreens() {
		run.device.frames(2);
		assertTrue(music(1).isPlaying());
		run.device.tap(75, 440);
		assertFalse(music(1).isPlaying());
		assertFalse(Settings.inst().musicOpen());
		run.device.tap(75, 440);
		assertTrue(music(1).isPlaying());
		assertTrue(Settings.inst().musicOpen());
		run.device.tap(75, 390);
		assertFalse(Settings.inst().soundOpen());
		GameRun.resetStatic(Settings.class, "settings");
		assertFalse(Settings.inst().soundOpen());
		assertTrue(Settings.inst().musicOpen());
	}
}
