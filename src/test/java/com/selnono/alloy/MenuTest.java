package com.selnono.alloy;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Camera;
import com.selnono.alloy.game.comm.screen.HelpScreen;
import com.selnono.alloy.game.comm.screen.LevelScreen;
import com.selnono.alloy.game.comm.screen.LoadScreen;
import com.selnono.alloy.game.comm.screen.MainScreen;
import com.selnono.alloy.game.comm.screen.ModeScreen;
import com.selnono.alloy.game.comm.screen.RankScreen;
import com.selnono.alloy.game.comm.screen.ShopScreen;
import com.selnono.alloy.game.comm.screen.SplashScreen;
import com.selnono.alloy.game.comm.zuma.ZumaGame;
import com.selnono.alloy.zuma.ru.ui.core.tool.ActionResolver;
import com.selnono.alloy.zuma.ru.ui.core.tool.RankData;
import com.selnono.alloy.zuma.ru.ui.core.tool.Settings;
import com.selnono.alloy.zuma.ru.ui.core.tool.SpriteFont;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** The menu jobs, each from MainActivity's launch, by taps on the game view. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {
	private GameRun run;
	/** ActionResolver calls but the ad ones, by method name. */
	private List<String> calls = new ArrayList<String>();

	@Before
	public void launch() throws Exception {
		Field shown = ZumaGame.class.getDeclaredField("IsShowComment");
		shown.setAccessible(true);
		shown.set(null, false);
		run = new GameRun();
	}

	/** Frames until it holds; loading runs on libGDX's loader thread, so frames wait a little. */
	private void until(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
			Thread.sleep(5);
			run.device.frame();
		}
		assertTrue(condition.getAsBoolean());
	}

	private <T extends Screen> T reach(Class<T> type) throws InterruptedException {
		until(() -> type.isInstance(run.screen()));
		return type.cast(run.screen());
	}

	/** The main menu, with the ActionResolver calls recorded on their way to the activity. */
	private MainScreen main() throws InterruptedException {
		MainScreen main = reach(MainScreen.class);
		final ActionResolver real = run.activity;
		ZumaGame.actionResolver = (ActionResolver) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { ActionResolver.class }, (proxy, method, args) -> {
					if (!method.getName().endsWith("Ad")) {
						calls.add(method.getName());
					}
					return method.invoke(real, args);
				});
		return main;
	}

	private Music music(int index) {
		return ((Music[]) GameRun.field(ZumaGame.SOUND_POOL, "musics"))[index];
	}

	@Test
	public void launchLoadsTheManagersAStepAFrameThenShowsTheMainMenu() throws Exception {
		SplashScreen splash = (SplashScreen) run.screen();
		List<?> managers = (List<?>) GameRun.field(splash, "assetManagers");
		assertEquals(3, managers.size());
		run.device.frame();
		// A frame steps only the first unfinished manager.
		assertEquals(0, ((AssetManager) managers.get(2)).getProgress(), 0);
		main();
		for (Object manager : managers) {
			assertEquals(1, ((AssetManager) manager).getProgress(), 0);
		}
		run.device.frames(2);
		assertTrue(music(1).isPlaying());
	}

	@Test
	public void mainMenuTogglesMusicAndSoundAndReachesItsScreens() throws Exception {
		main();
		run.device.tap(75, 440);
		assertFalse(music(1).isPlaying());
		run.device.tap(75, 440);
		assertTrue(music(1).isPlaying());
		run.device.tap(75, 390);
		GameRun.resetStatic(Settings.class, "settings");
		assertFalse(Settings.inst().soundOpen());
		assertTrue(Settings.inst().musicOpen());

		run.device.tap(255, 134);
		reach(HelpScreen.class);
		run.device.tap(730, 34);
		reach(MainScreen.class);
		run.device.tap(395, 134);
		run.device.tap(535, 134);
		run.device.tap(675, 134);
		run.device.tap(115, 134);
		assertTrue(run.screen() instanceof MainScreen);
		run.device.tap(115, 134);
		reach(ShopScreen.class);
		assertEquals("[share, leaderboard, gotoGoogleRank, comment]", calls.toString());
		assertEquals(AdListActivityName(), Shadows.shadowOf(run.activity).getNextStartedActivity().getComponent().getClassName());
		run.device.tap(750, 30);
		reach(MainScreen.class);
		run.device.tap(400, 232);
		reach(ModeScreen.class);
	}

	private static String AdListActivityName() {
		return com.woload.ad.edndialog.AdListActivity.class.getName();
	}
}
