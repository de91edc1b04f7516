/*
 * Drives the menu screens from a real launch with taps, drags and key events on the game view,
 * through GameRun's frame and touch helpers. main() swaps ZumaGame.actionResolver for a proxy that
 * records each non-ad call on its way to the activity, so a test can check which resolver calls
 * its taps made. Private fields of screens, layouts, page cameras and asset managers are read by
 * reflection. These fields show loading progress, page and camera positions, the items sold, and
 * what the loading screen shows. Buttons are reached by fixed touch coordinates on the view.
 */
package com.selnono.alloy;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;
import com.selnono.alloy.game.comm.screen.GameScreenStory;
import com.selnono.alloy.game.comm.screen.HelpScreen;
import com.selnono.alloy.game.comm.screen.LevelScreen;
import com.selnono.alloy.game.comm.screen.LoadScreen;
import com.selnono.alloy.game.comm.screen.MainScreen;
import com.selnono.alloy.game.comm.screen.ModeScreen;
import com.selnono.alloy.game.comm.screen.RankScreen;
import com.selnono.alloy.game.comm.screen.ShopScreen;
import com.selnono.alloy.game.comm.screen.SplashScreen;
import com.selnono.alloy.game.comm.zuma.ZumaGame;
import com.selnono.alloy.zuma.ru.engine.Rail;
import com.selnono.alloy.zuma.ru.prop.PropYield;
import com.selnono.alloy.zuma.ru.ui.core.tool.ActionResolver;
import com.selnono.alloy.zuma.ru.ui.core.tool.FastUiLayout;
import com.selnono.alloy.zuma.ru.ui.core.tool.PageCameraPne;
import com.selnono.alloy.zuma.ru.ui.core.tool.RankData;
import com.selnono.alloy.zuma.ru.ui.core.tool.Settings;
import com.selnono.alloy.zuma.ru.ui.core.tool.SpriteFont;
import com.woload.ad.edndialog.AdListActivity;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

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
		// IsShowComment is static, so it is set to false before each launch; otherwise a test
		// would start with whatever value a previous test left.
		Field shown = ZumaGame.class.getDeclaredField("IsShowComment");
		shown.setAccessible(true);
		shown.set(null, false);
		run = new GameRun();
	}

	/** The main menu, with the ActionResolver calls recorded on their way to the activity. */
	private MainScreen main() throws InterruptedException {
		MainScreen main = run.reach(MainScreen.class);
		final ActionResolver real = run.activity;
		// The proxy passes every call to the activity unchanged. Names ending in Ad are not
		// recorded, so calls holds only the menu's own requests.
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
		// Reads the sound pool's private music array. Index 1 is the track the tests expect
		// playing on the main menu.
		return ((Music[]) GameRun.field(ZumaGame.SOUND_POOL, "musics"))[index];
	}

	@Test
	public void launchLoadsTheManagersAStepAFrameThenShowsTheMainMenu() throws Exception {
		SplashScreen splash = (SplashScreen) run.screen();
		// The splash holds three asset managers and loads them in order.
		List<?> managers = (List<?>) GameRun.field(splash, "assetManagers");
		assertEquals(3, managers.size());
		run.device.frame();
		// A frame steps only the first unfinished manager.
		assertEquals(0, ((AssetManager) managers.get(2)).getProgress(), 0);
		// By the time the main menu is reached, every manager has full progress.
		main();
		for (Object manager : managers) {
			assertEquals(1, ((AssetManager) manager).getProgress(), 0);
		}
		// Two more frames after the menu shows, music 1 is playing.
		run.device.frames(2);
		assertTrue(music(1).isPlaying());
	}

	@Test
	public void mainMenuTogglesMusicAndSoundAndReachesItsScreens() throws Exception {
		main();
		// (75, 440) turns the music off and then on again, and (75, 390) turns sound off. Sound is
		// checked after rebuilding Settings, so the test reads the stored preferences, not the old
		// in-memory object.
		run.device.tap(75, 440);
		assertFalse(music(1).isPlaying());
		run.device.tap(75, 440);
		assertTrue(music(1).isPlaying());
		run.device.tap(75, 390);
		GameRun.resetStatic(Settings.class, "settings");
		assertFalse(Settings.inst().soundOpen());
		assertTrue(Settings.inst().musicOpen());

		// The buttons in the row at y=134 do the following. x=255 opens help, and (730, 34) goes
		// back. x=395, 535 and 675 make the share, leaderboard and gotoGoogleRank calls, in the
		// order calls records them. At x=115, the first tap only calls comment and the second
		// opens the shop.
		run.device.tap(255, 134);
		run.reach(HelpScreen.class);
		run.device.tap(730, 34);
		run.reach(MainScreen.class);
		run.device.tap(395, 134);
		run.device.tap(535, 134);
		run.device.tap(675, 134);
		run.device.tap(115, 134);
		assertTrue(run.screen() instanceof MainScreen);
		run.device.tap(115, 134);
		run.reach(ShopScreen.class);
		assertEquals("[share, leaderboard, gotoGoogleRank, comment]", calls.toString());
		// share also started the ad-list activity, whose intent is still queued on the shadow.
		assertEquals(AdListActivity.class.getName(),
				Shadows.shadowOf(run.activity).getNextStartedActivity().getComponent().getClassName());
		run.device.tap(750, 30);
		run.reach(MainScreen.class);
		// (400, 232) is start, which leads to the mode screen.
		run.device.tap(400, 232);
		run.reach(ModeScreen.class);
	}

	/** Frames until the pages stop flying; then the view is on the page centred at x. */
	private void settle(PageCameraPne pages, float x) throws InterruptedException {
		// flying_time is 0 once the page animation has ended; the camera then sits at the centre
		// of a page.
		run.until(() -> (Float) GameRun.field(pages, "flying_time") == 0);
		assertEquals(x, pages.camera.position.x, 0);
	}

	@Test
	public void helpSwipesItsThreePagesIntoPlaceAndGoesBack() throws Exception {
		main();
		run.device.tap(255, 134);
		PageCameraPne pages = (PageCameraPne) GameRun.field(run.reach(HelpScreen.class), "pageCameraPne");
		assertEquals(3, pages.getItems().size());
		for (int i = 0; i < 3; i++) {
			// Three leftward 300-pixel drags leave the view on the last of the three pages,
			// centred at x=2000.
			run.device.drag(600, 240, 300, 240);
		}
		settle(pages, 2000);
		// A short drag moves the page, and the page snaps back.
		run.device.touch(MotionEvent.ACTION_DOWN, 300, 240);
		// A 20-pixel move to the right pulls the camera 20 left while the finger is down: 2000
		// becomes 1980.
		run.device.touch(MotionEvent.ACTION_MOVE, 320, 240);
		assertEquals(1980, pages.camera.position.x, 0);
		run.device.touch(MotionEvent.ACTION_UP, 320, 240);
		settle(pages, 2000);
		// A rightward drag goes back one page, to the page centred at 1200.
		run.device.drag(300, 240, 600, 240);
		settle(pages, 1200);
		run.device.tap(730, 34);
		run.reach(MainScreen.class);
		run.device.tap(255, 134);
		HelpScreen help = run.reach(HelpScreen.class);
		// This is checked after leaving and reopening help, so any input processors added on each
		// entry would show up as a count above two.
		assertEquals(2, ((InputMultiplexer) GameRun.field(help, "inputMultiplexer")).size());
	}

	@Test
	public void shopOpensOnTheSecondTapAndSellsUpgradesUpToLevelFive() throws Exception {
		main();
		// Prop 3 (index 2) starts at level 4, so a single purchase takes it to level 5.
		Settings.inst().setPropLevel(2, 4);
		run.device.tap(115, 134);
		// The first shop tap only calls comment; the second opens the shop, which has twelve items
		// across its pages.
		assertEquals("[comment]", calls.toString());
		run.device.tap(115, 134);
		PageCameraPne pages = (PageCameraPne) GameRun.field(run.reach(ShopScreen.class), "pageCameraPne");
		assertEquals(12, pages.getItems().size());
		int[] levels = Settings.inst().getPropLevel();
		// Item 1 costs 20000 of the 30000 a first run has; a second one is refused.
		run.device.tap(339, 375);
		run.device.tap(339, 375);
		assertEquals(10000, Settings.inst().getSumGold());
		assertEquals(1, levels[0]);
		// Item 3 (1500) from level 4 reaches 5, then is full.
		run.device.tap(339, 229);
		run.device.tap(339, 229);
		assertEquals(8500, Settings.inst().getSumGold());
		assertEquals(5, levels[2]);
		// A PropYield built after the purchase already has prop 3 at level 5.
		Object[] props = (Object[]) GameRun.field(new PropYield(), "propData");
		assertEquals(5, GameRun.field(props[2], "level"));
		// Item 7 (1000), first on page two.
		run.device.drag(600, 240, 300, 240);
		settle(pages, 1200);
		// (339, 375) is the buy button of the first item on the page shown, here item 7. 8500 −
		// 1000 leaves 7500.
		run.device.tap(339, 375);
		assertEquals(7500, Settings.inst().getSumGold());
		// Rebuilding Settings reads the stored levels: items 1, 3 and 7 at 1, 5 and 1, all others
		// 0.
		GameRun.resetStatic(Settings.class, "settings");
		assertArrayEquals(new int[] { 1, 0, 5, 0, 0, 0, 1, 0, 0, 0, 0, 0 }, Settings.inst().getPropLevel());
		// (715, 462) makes the resolver's notSupport call; (750, 30) is the shop's back button.
		run.device.tap(715, 462);
		assertEquals("[comment, notSupport]", calls.toString());
		run.device.tap(750, 30);
		run.reach(MainScreen.class);
	}

	@Test
	public void rankShowsTheTopChallengeRunsOnceSlidInAndSlidesOutBack() throws Exception {
		main();
		// Adds two challenge results. The rank screen lists them with the higher score, 1200,
		// first.
		Settings.inst().updateRankData(new RankData(3, 900, "01:05"));
		Settings.inst().updateRankData(new RankData(5, 1200, "02:10"));
		run.device.tap(675, 224);
		RankScreen rank = (RankScreen) run.screen();
		// isShow is false while the list slides in and turns true once it is in place. Back at
		// (730, 34) clears it at once, while the same screen stays until the slide-out ends.
		assertEquals(false, GameRun.field(rank, "isShow"));
		run.until(() -> (Boolean) GameRun.field(rank, "isShow"));
		List<?> rows = (List<?>) GameRun.field(rank, "rankDatas");
		assertEquals(2, rows.size());
		assertEquals(1200, ((RankData) rows.get(0)).score);
		run.device.tap(730, 34);
		assertEquals(false, GameRun.field(rank, "isShow"));
		assertSame(rank, run.screen());
		run.reach(MainScreen.class);
	}

	/** The mode screen, once its buttons have dropped in and it takes input. */
	private void mode() throws InterruptedException {
		// Waiting until the layout is the input processor keeps the next tap from arriving before
		// the mode screen takes input.
		run.device.tap(400, 232);
		ModeScreen mode = run.reach(ModeScreen.class);
		run.until(() -> Gdx.input.getInputProcessor() == GameRun.field(mode, "uiParse"));
	}

	private void assertLoading(String mode, int level) throws InterruptedException {
		LoadScreen load = run.reach(LoadScreen.class);
		// LoadScreen keeps the mode as a string, story or challenge, and the level number to load.
		assertEquals(mode, GameRun.field(load, "modeString"));
		assertEquals(level, GameRun.field(load, "level"));
	}

	private LevelScreen map() throws InterruptedException {
		mode();
		// (260, 220) is story. It makes a LevelScreen the input processor while the screen itself
		// stays ModeScreen, which is why the map is fetched from Gdx.input.
		run.device.tap(260, 220);
		run.until(() -> Gdx.input.getInputProcessor() instanceof LevelScreen);
		return (LevelScreen) Gdx.input.getInputProcessor();
	}

	@Test
	public void modeShowsTheStoryMapOrLoadsChallengeOneAndEscapesBack() throws Exception {
		main();
		map();
		// With the map up, the mode screen's bg sprite is hidden. Escape (key down, a frame, key
		// up) returns to the main menu, and on the next visit bg shows again.
		FastUiLayout layout = (FastUiLayout) GameRun.field(run.screen(), "uiParse");
		assertFalse(layout.getSprites("bg").isShow());
		run.device.view().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ESCAPE));
		run.device.frame();
		run.device.view().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ESCAPE));
		run.reach(MainScreen.class);
		mode();
		assertTrue(layout.getSprites("bg").isShow());
		// (540, 220) is challenge, which goes straight to loading level 1.
		run.device.tap(540, 220);
		assertLoading("challenge", 1);
	}

	@Test
	public void levelMapScrollsWithinItsEndsAndLoadsOnlyUnlockedLevels() throws Exception {
		main();
		LevelScreen map = map();
		Camera camera = (Camera) GameRun.field(map, "camera");
		// Each 600-pixel leftward drag moves the camera 600, from 400 to 1000. Six more would
		// reach 4600 but stop at 3600, and seven back stop at 400: these are the map's ends.
		run.device.drag(700, 240, 100, 240);
		assertEquals(1000, camera.position.x, 0);
		for (int i = 0; i < 6; i++) {
			run.device.drag(700, 240, 100, 240);
		}
		assertEquals(3600, camera.position.x, 0);
		for (int i = 0; i < 7; i++) {
			run.device.drag(100, 240, 700, 240);
		}
		assertEquals(400, camera.position.x, 0);
		Vector2[] nodes = Settings.inst().levelMapXY;
		// On a first run level 2 is still locked, so its node leaves the mode screen in place; the
		// level 1 node loads story level 1.
		run.device.tap(nodes[1].x, nodes[1].y);
		assertTrue(run.screen() instanceof ModeScreen);
		run.device.tap(nodes[0].x, nodes[0].y);
		assertLoading("story", 1);
	}

	@Test
	public void loadingShowsThePercentageThenBuildsTheGameScreen() throws Exception {
		main();
		Vector2 node = Settings.inst().levelMapXY[0];
		map();
		run.device.tap(node.x, node.y);
		LoadScreen load = run.reach(LoadScreen.class);
		SpriteFont percent = (SpriteFont) GameRun.field(load, "progressFont");
		Set<Object> shown = new HashSet<Object>();
		// Samples the percentage each frame until the game screen appears. It must have shown more
		// than two values, one of them 100.
		run.until(() -> {
			shown.add(GameRun.field(percent, "number"));
			return run.screen() instanceof GameScreenStory;
		});
		assertTrue(shown.toString(), shown.size() > 2 && shown.contains(100));
		// Loading also builds the pause and pass screens along with the game screen.
		assertTrue(GameRun.field(load, "pauseScreen") != null && GameRun.field(load, "passScreen") != null);
		// a second level started from the map releases the road atlas that the first one loaded
		Texture road = Rail.spriteRailMap[1].getTexture();
		// re_menu leaves the game. Tapping level 1 on the map again starts the second load, after
		// which the first road texture's GL handle is 0.
		run.game().ScreenClickEvent("re_menu");
		map();
		run.device.tap(node.x, node.y);
		assertEquals(0, road.getTextureObjectHandle());
	}
}
