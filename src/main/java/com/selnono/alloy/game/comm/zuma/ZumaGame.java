/*
 * Runs the game's screen flow on libGDX. create builds the menu, animation and sound loaders,
 * hands all three to a splash screen and shows it. When the splash screen sends its finish string
 * through ScreenClickEvent, loadFinish builds the menu, mode, shop, load, rank and help screens,
 * which share the two asset managers, and the main screen is shown. Level choices arrive through
 * ScreenClickIdEvent or reloadStage; each gives the load screen a new per-stage asset manager and
 * switches to it, and the load screen's finish event then shows the game screen it built. Every
 * switch goes through showScreen, which also asks the platform resolver to show an ad.
 */
package com.selnono.alloy.game.comm.zuma;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.selnono.alloy.game.comm.screen.GamePauseScreen;
import com.selnono.alloy.game.comm.screen.GameScreenStory;
import com.selnono.alloy.game.comm.screen.HelpScreen;
import com.selnono.alloy.game.comm.screen.LevelScreen;
import com.selnono.alloy.game.comm.screen.LoadScreen;
import com.selnono.alloy.game.comm.screen.MainScreen;
import com.selnono.alloy.game.comm.screen.ModeScreen;
import com.selnono.alloy.game.comm.screen.RankScreen;
import com.selnono.alloy.game.comm.screen.ScreenListen;
import com.selnono.alloy.game.comm.screen.ShopScreen;
import com.selnono.alloy.game.comm.screen.SplashScreen;
import com.selnono.alloy.zuma.ru.level.Level;
import com.selnono.alloy.zuma.ru.prop.PropYield;
import com.selnono.alloy.zuma.ru.ui.core.tool.ActionResolver;
import com.selnono.alloy.zuma.ru.ui.core.tool.Settings;
import com.selnono.alloy.zuma.ru.ui.core.tool.SimpleAssetManager;
import com.selnono.alloy.zuma.ru.ui.core.tool.SoundPool;

/**
 * 祖马游戏主类
 * **/

public class ZumaGame extends Game implements ScreenListen {

	public static final String PACK_NAME = "com.zuma.ru";

	/** 资源管理 **/
	private SimpleAssetManager menuassetManager;
	private SimpleAssetManager gameAssetManager;
	/**
	 * Static and assigned only in create, so it is null until create has run.
	 */
	public static SoundPool SOUND_POOL;

	/** 游戏主页 **/
	private MainScreen mainScreen;
	/** 关卡选择 **/
	private ModeScreen modeScreen;

	/**
	 * Holds the game screen the load screen last produced; ScreenClickEventId with id 1 shows it
	 * again.
	 */
	private Screen gameScreen;
	private HelpScreen helpScreen;
	private LoadScreen loadScreen;
	private RankScreen rankScreen;
	private ShopScreen shopScreen;
	private SplashScreen splashScreen;

	// 垂直同步
	private boolean fps = false;
	long framerate = 22;
	/**
	 * Starts true and is set to false by the first render call.
	 */
	boolean test = true;

	/**
	 * Static, so within one process the comment prompt is offered at most once before show_shop
	 * opens the shop.
	 */
	private static boolean IsShowComment = false;
	public static boolean IsNext = false;
	/**
	 * Platform hook for ads, comment, share, leaderboard and unsupported-purchase prompts; every
	 * call site in this class checks it for null first.
	 */
	public static ActionResolver actionResolver = null;

	public ZumaGame(boolean fps, ActionResolver ar) {
		// 是否开启垂直同步
		this.fps = fps;
		// The field is static, so a second instance would replace the resolver for the whole game.
		actionResolver = ar;
	}

	@Override
	public void create() {

		menuassetManager = new SimpleAssetManager("data/menu.cfg");
		gameAssetManager = new SimpleAssetManager("data/animation.cfg");

		SOUND_POOL = new SoundPool("data/audio/sound.cfg");

		// 引导加载管理器
		this.splashScreen = new SplashScreen(this);
		// All three loaders are handed to the splash screen, whose finish string later reaches
		// ScreenClickEvent.
		this.splashScreen.register(menuassetManager);
		this.splashScreen.register(gameAssetManager);
		this.splashScreen.register(SOUND_POOL);
		// 切换到启动场景
		this.setScreen(splashScreen);

		// 获得道具数组
		PropYield.updateProp(Settings.inst().getPropLevel());

		// Applies the vsync choice from the constructor; after this the field is not read again in
		// this class.
		Gdx.graphics.setVSync(fps);
		fps = false;
	}

	@Override
	public void dispose() {
		SOUND_POOL.dispose();
		menuassetManager.dispose();
		gameAssetManager.dispose();
	}

	@Override
	public void render() {
		// Clears to opaque black before the current screen draws with the frame delta; create sets
		// the splash screen first, so getScreen is not null here.
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		getScreen().render(Gdx.graphics.getDeltaTime());
		test = false;
	}

	@Override
	public void resize(int width, int height) {
	}

	@Override
	public void pause() {
		// Only the story game screen reacts to an app pause: it is paused and music loop 0 is
		// stopped, while other screens are left as they are.
		if (this.getScreen() instanceof GameScreenStory) {
			this.getScreen().pause();
			SOUND_POOL.stopMusicLoop(0);
		}

	}

	@Override
	public void resume() {
		// Music stopped in pause is not restarted here.
		if (this.getScreen() instanceof GameScreenStory) {
			this.getScreen().resume();
		}
	}

	@Override
	public void NewScreen(Screen sc) {

	}

	/**
	 * 读取完毕
	 * **/
	public void loadFinish() {
		// Until this runs, the menu, mode, shop, load, rank and help fields are null, so events
		// that show them must come after the splash finish event.
		this.mainScreen = new MainScreen(this, this.menuassetManager, this.gameAssetManager);
		this.modeScreen = new ModeScreen(this, this.menuassetManager, this.gameAssetManager);
		this.shopScreen = new ShopScreen(this, this.menuassetManager, gameAssetManager);
		this.loadScreen = new LoadScreen(this, this.menuassetManager, gameAssetManager);
		this.rankScreen = new RankScreen(this, menuassetManager, gameAssetManager);

		this.shopScreen.layout();

		this.helpScreen = new HelpScreen(this, menuassetManager, gameAssetManager);
		this.helpScreen.layout();
		this.modeScreen.setScreenList(this);
	}

	/** 主页切换场景 **/
	public void showScreen(Screen sc) {
		// An ad is requested on every call, even when the target is already showing.
		if (actionResolver != null) {
			actionResolver.showAd();
		}
		// Skipping setScreen for the current screen keeps libGDX from calling its hide and show
		// again.
		if (!this.getScreen().equals(sc)) {
			this.setScreen(sc);
		}
	}

	/**
	 * 关卡点击点击事件
	 * **/
	@Override
	public void ScreenClickEvent(String string) {
		if (string.equals(SplashScreen.SPLASH_SCREEN_LOAD_FINISH_STRING)) {
			this.loadFinish();
			this.showScreen(this.mainScreen);
		} else if (string.equals(LoadScreen.LOAD_SCREEN_FINISH)) {
			// Caches the newly built game screen so id 1 in ScreenClickEventId can show it later.
			gameScreen = loadScreen.getLastGameScreen();
			this.showScreen(gameScreen);
		} else if (string.equals(ShopScreen.MENU_CLICK)) {
			this.showScreen(mainScreen);
		} else if (string.equals("show_shop")) {
			// With neither the stored comment setting nor the in-run flag set, the first request
			// only raises the comment prompt and a later request opens the shop; without a
			// resolver the flag is still set and the shop opens at once.
			if (Settings.inst().isComment() || IsShowComment) {
				this.showScreen(shopScreen);
			} else {
				IsShowComment = true;
				if (actionResolver != null) {
					actionResolver.comment();
				} else {
					this.showScreen(shopScreen);

				}
			}
		} else if (string.equals(GameScreenStory.RETURN_MENU)) {
			this.showScreen(this.mainScreen);
		} else if (string.equals("show_help")) {
			this.showScreen(this.helpScreen);

		} else if (string.equals("show_share")) {

			if (actionResolver != null) {
				actionResolver.share();
			}

		} else if (string.equals("show_leaderboard")) {
			if (actionResolver != null) {
				actionResolver.leaderboard();
			}

		} else if (string.equals("show_more")) {
			this.showScreen(rankScreen);
		} else if (string.equals("show_shop_buy")) {
			if (actionResolver != null) {
				actionResolver.notSupport();
			}
		}

	}

	@Override
	public void back() {
		// Back does nothing on the main screen; the story game screen is only paused, and the
		// level, mode, help and rank screens return to main.
		if (!(this.getScreen() instanceof MainScreen)) {
			if (this.getScreen() instanceof LevelScreen) {
				this.showScreen(mainScreen);
			} else if (this.getScreen() instanceof GameScreenStory) {
				this.getScreen().pause();
			} else if (this.getScreen() instanceof ModeScreen) {
				this.showScreen(mainScreen);
			} else if (this.getScreen() instanceof GamePauseScreen) {
				// The last game screen is shown first and then resumed, both on the same object.
				this.showScreen(loadScreen.getLastGameScreen());
				loadScreen.getLastGameScreen().resume();
			} else if (this.getScreen() instanceof HelpScreen) {
				this.showScreen(mainScreen);
			}else if(this.getScreen() instanceof RankScreen){
				this.showScreen(mainScreen);
			}
		}
	}

	/**
	 * 关卡传值点击事件
	 * **/
	@Override
	public void ScreenClickEventId(int id) {
		// Only id 1 is handled, and gameScreen stays null until a load finish event has set it.
		switch (id) {
		case 1: // 开始
			this.showScreen(gameScreen);
			break;

		default:
			break;
		}
	}

	@Override
	public void ScreenClickIdEvent(String order, int id) {
		if (order.equals(MainScreen.MAIN_SCREEN_HIDE)) {
			this.showScreen(modeScreen);
		} else if (order.equals("story")) {
			// Story and challenge take the same steps: set the level, then give the load screen a
			// fresh manager for data/stageN/stage1.cfg, where N is Level.levToStage(id), tagged
			// with the mode string.
			loadScreen.setLoadLevel(id);
			loadScreen.setNeedLoadAsset(new SimpleAssetManager("data/stage"
					+ Level.levToStage(id) + "/stage1.cfg"),
					order);
			this.showScreen(this.loadScreen);
		} else if (order.equals("challenge")) {
			loadScreen.setLoadLevel(id);
			loadScreen.setNeedLoadAsset(new SimpleAssetManager("data/stage"
					+ Level.levToStage(id) + "/stage1.cfg"),
					order);
			this.showScreen(this.loadScreen);
		}

	}

	@Override
	public void reloadStage(String mode, int newStage) {
		// Same steps as story and challenge, except that the asset manager is set before the
		// level.
		loadScreen.setNeedLoadAsset(new SimpleAssetManager("data/stage"
				+ Level.levToStage(newStage) + "/stage1.cfg"),
				mode);
		loadScreen.setLoadLevel(newStage);
		this.showScreen(this.loadScreen);

	}

	public boolean isMain() {
		// True only while the main screen is current.
		if (this.getScreen() instanceof MainScreen) {
			return true;
		} else {
			return false;
		}
	}


}
