/*
 * Runs one story-mode level. It builds the level's rails, engines, map and frog, then on each
 * frame advances them and draws the background, map layers, balls, frog and HUD in a fixed order.
 * A shared EngineBridge holds the RollEngines, and its combined state drives both the progress bar
 * and the switch from gaming to the game-over or pass overlay. The EngineListen methods continue,
 * restart, leave for the menu or load the next level. Touch input goes through a multiplexer in
 * which the aiming and shooting handler comes before the map layout.
 */
package com.selnono.alloy.game.comm.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Vector3;
import com.selnono.alloy.game.comm.score.GameStatistics;
import com.selnono.alloy.game.comm.score.ScoreManage;
import com.selnono.alloy.game.comm.trigger.BallBlastTrigger;
import com.selnono.alloy.game.comm.zuma.ZumaContext;
import com.selnono.alloy.game.comm.zuma.ZumaGame;
import com.selnono.alloy.zuma.ru.ball.Ball;
import com.selnono.alloy.zuma.ru.engine.EngineBridge;
import com.selnono.alloy.zuma.ru.engine.EngineListen;
import com.selnono.alloy.zuma.ru.engine.Rail;
import com.selnono.alloy.zuma.ru.engine.RollEngine;
import com.selnono.alloy.zuma.ru.frog.Frog;
import com.selnono.alloy.zuma.ru.level.Level;
import com.selnono.alloy.zuma.ru.map.MapRender;
import com.selnono.alloy.zuma.ru.sound.GameSound;
import com.selnono.alloy.zuma.ru.ui.core.tool.AnimationManager;
import com.selnono.alloy.zuma.ru.ui.core.tool.CameraCenter;
import com.selnono.alloy.zuma.ru.ui.core.tool.Progress;
import com.selnono.alloy.zuma.ru.ui.core.tool.SimpleAssetManager;
import com.selnono.alloy.zuma.ru.ui.core.tool.SpriteFont;
import com.selnono.alloy.zuma.ru.ui.core.tool.Tool;
import com.selnono.alloy.zuma.ru.ui.core.tool.UiSprite;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class GameScreenStory implements Screen, EngineListen{
	/**
	 * Event name passed to ScreenListen.ScreenClickEvent when the player leaves for level
	 * selection.
	 */
	public static final String RETURN_MENU = "re_menu";
	public static BitmapFont font;
	/**
	 * Six batches of 100 sprites each; render hands every engine each batch together with its
	 * index 0 to 5, and the frog receives the whole array.
	 */
	private SpriteBatch[] ballBatch = new SpriteBatch[6];
	// 星星
	private GameSprite levelStars;
	private EngineBridge bridge = new EngineBridge();
	// 背景地图
	private MapRender mapRender;
	// 音效
	private GameSound gSound;
	// 动画
	private BallBlastTrigger ballTrigger;
	// 各个界面
	private GameOverScreen overScreen;
	private GamePauseScreen pauseScreen;
	private GamePassScreen passScreen;

	public enum GAME_STATE {
		gameover, pause, gaming, pass
	};

	/**
	 * Starts as gaming; render advances the simulation only in this state, and the other values
	 * choose which overlay is drawn on top.
	 */
	public GAME_STATE gs = GAME_STATE.gaming;
	private Level lev;
	private Frog frog;
	// 输入和屏幕管理
	private InputMultiplexer multiplexer;
	private ScreenListen listen;
	// 资源
	private SimpleAssetManager assetManager;
	private SimpleAssetManager animationAssetManager;

	/**
	 * Order matters here: the camera must exist before the batches take its matrix, and the fonts,
	 * progress bar, sound and levelNum must be set before createEngine, which uses all of them.
	 * mapRender is only created inside createEngine, so its layout can be added to the multiplexer
	 * only afterwards.
	 */
	public GameScreenStory(ScreenListen listener, SimpleAssetManager manager, SimpleAssetManager ani, int lv) {
		listen = listener;
		animationAssetManager = ani;
		camera = CameraCenter.getInstance().getCamera800();
		// Kept so levelNext can tell whether the next level still belongs to the stage computed
		// here.
		loadedStage = Level.levidToStage(lv);
		// 生成不同的SpritBatch
		for (int i = 0; i < 6; i++) {
			ballBatch[i] = new SpriteBatch(100);
			ballBatch[i].setProjectionMatrix(this.camera.combined);
		}
		multiplexer = new InputMultiplexer();
		assetManager = manager;
		levelFont = animationAssetManager.getSpriteFont("LevelScore");
		scoreFont = animationAssetManager.getSpriteFont("LevelScore");
		batch = new SpriteBatch(100);
		progress = new Progress(manager.getRegion("stage", "progress2"), manager.getRegion("stage",
				"progress1"));

		pauseSprite = new UiSprite(manager.getRegion("stage", "pause1"));
		UiSprite pauseClickSprite = new UiSprite(manager.getRegion("stage", "pause2"));
		pauseSprite.setClickSprite(pauseClickSprite);
		pauseSprite.setPosition(738, 428);
		pauseClickSprite.setPosition(738, 428);
		progress.setPosition(319, 449);

		font = manager.getFont("FinishFont");
		gSound = new MyGameSound();
		ballTrigger = new BallBlastTrigger(animationAssetManager);
		levelNum = lv;

        createEngine(lv);
		// 球和游戏音效初始化
		Ball.mGameSound = gSound;
		ZumaGame.SOUND_POOL.stopMusicLoop(1);
		// The launcher handler is added first, so a touchUp on the pause button that it consumes
		// never reaches the map layout.
		multiplexer.addProcessor(launcherInputProcessor);
		multiplexer.addProcessor(mapRender.getLayout());
		ScoreManage.inst().initFont(font);
		scoreFont.setShowType(SpriteFont.FontShowType.LEFT_RIGHT);
		scoreFont.setPosition(545, 440);
		levelFont.setShowType(SpriteFont.FontShowType.LEFT_RIGHT);
		levelFont.setSize(15, 15);
		levelFont.setPosition(155, 435);

		
		starSprite = assetManager.getRegion("stage", "star1");
		starBlackSprite = assetManager.getRegion("stage", "star2");
	}

	/**
	 * Rebuilds the level state for lv and is also used by levelNext to switch levels in place. It
	 * replaces lev, frog, mapRender and the background strips, and it clears and refills the
	 * bridge.
	 */
	public void createEngine(int lv){
		// Ball.CURRENT_LEV_BALLS_NUMBER is 4 up to level 33, 5 for levels 34 to 66 and 6 above
		// that.
		if (lv <= 33) {
			Ball.CURRENT_LEV_BALLS_NUMBER = 4;
		} else if (lv <= 66) {
			Ball.CURRENT_LEV_BALLS_NUMBER = 5;
		} else {
			Ball.CURRENT_LEV_BALLS_NUMBER = 6;
		}
		// 状态控制和基本关卡数据获取
		lev = new Level(lv);
		levelFont.setNumber(lev.getId(), false);
		frog = lev.getFrog();
		frog.setCamera(camera);
		frog.setResManager(animationAssetManager, lv);
		// 场景和事件传递控制
		frog.setBridge(bridge);
		// 发射蛙采用公共音效
		frog.setGameSound(gSound);
		// 引擎管理类
		bridge.clearEngine();
		// 背景图片
		bgStrips = new TextureRegion[8];
		// Eight strips are taken from a window shifted by this offset. For lv 10 the offset is
		// (int) 4.04 = 4, so Game-BG-05 to Game-BG-12 are loaded.
		int bgOffset = (int) (lv * 0.4040404f);
		for (int i = 0; i < bgStrips.length; i++) {
			System.out.println(String.format("Game-BG-%02d", i + 1 + bgOffset));
			bgStrips[i] = assetManager.getTextureRegion("StageJpg",
					String.format("Game-BG-%02d", i + 1 + bgOffset));
		}
		// 生成关卡
		ArrayList<Rail> rails = lev.getRails(lv);
        // 生成地图
		mapRender = new MapRender(this,camera, assetManager, lev.getMapFile());

        // The extra entry and the stop list must be added before parse(), which builds the layout
        // from them.
        mapRender.getLayout().addParseString("group:2,x:110.5,y:424.0,un:top1,name:top1,bd:0,source:stage");
        // 不移动的精灵
        mapRender.getLayout().stopSprites.add("top2");
        mapRender.getLayout().parse();
		// Each rail gets its own engine, which is registered with the bridge and the map before
		// initBalls fills it; every engine reports its state changes to this screen.
		for (Rail rail : rails) {
			RollEngine engine = new RollEngine(rail, frog, gSound, ballTrigger,
					bridge, lev.getEngineParam(lv), assetManager.getRegion("stage","starmove"));
			// 引擎状态监听器
			engine.stateListen(this);
			// 注册引擎
			bridge.registerEngine(engine);
			// 地图注册轨道
			mapRender.registerRail(rail);
			engine.initBalls();
		}
		// This call must follow the engine loop, because it sets the speed on each engine already
		// in the bridge. It also fills levelTime before the progress bar uses it.
		changeSpeedAndTimeForLevel(lv);
		progress.setSumProgress(levelTime);
		// 播放路径提示音
		gSound.playPathHint();
		// 初始化得分和金币
		GameStatistics.reBegin();
		// The gold table is zero-based, so it takes levelNum - 1; levelNum must already hold the
		// new level at this point.
		GameStatistics.addCoin(Level.getLevelGold(levelNum - 1));
		scoreFont.setNumber(0, false);

		gSound.playBg();
		AnimationManager.inst().clear();

		// 发射位置背景
		List<Circle> cs = frog.initFrogAnimation();
		createWeapon(cs);
	}
	// 改变引擎转速和时间
	private void changeSpeedAndTimeForLevel(int level){
		for(RollEngine rle : bridge.getEngineList()){
			rle.getRail().changeNormalSpeed(Level.getLevelSpeed(level - 1,ZumaContext.MOD_STORY));
		}
		levelTime = Level.getLevelTime(level - 1,"story");
	}
	/**
	 * This must be called before the first render or pause, because those use levelStars and the
	 * overlay screens.
	 */
	public void setScreen(GameOverScreen os, GamePauseScreen ps, GamePassScreen pass) {
		overScreen = os;
		pauseScreen = ps;
		passScreen = pass;
		// 三星的照片
		levelStars = new GameSprite(starSprite, starBlackSprite,lev.getId(),ZumaContext.MOD_STORY);
		
		levelStars.setGameXY(170, 447);
		pauseScreen.setMode(ZumaContext.MOD_STORY);

	}

	private int levelTime;// 关卡时间
    private long keyTimeTest;
	private int levelNum;

	@Override
	public void render(float delta) {
        // While A is held and the current level is below SUM_LEVEL, each frame more than 1 ms
        // after the last change sets every rail to the normal speed stored at index 98.
        if(Gdx.input.isKeyPressed(Keys.A) &&
                (new Date().getTime() - keyTimeTest) > 1 && levelNum < ZumaContext.SUM_LEVEL){
            keyTimeTest = new Date().getTime();
            for(RollEngine rle : bridge.getEngineList()){
                rle.getRail().changeNormalSpeed(Level.getLevelSpeed(98,ZumaContext.MOD_STORY));
            }
        }
		ArrayList<RollEngine> engineList = bridge.getEngineList();
		// Simulation, progress and state checks run only while gaming. The drawing below runs in
		// every state, so the frozen level stays visible under an overlay.
		if (gs == GAME_STATE.gaming) {// 非游戏中暂停
			// In the over, title and init engine states the bar is updated without a delta, so the
			// level timer does not run.
			if (bridge.getEngineState() == RollEngine.EngineState.OverState
					|| bridge.getEngineState() == RollEngine.EngineState.TitleState
					|| bridge.getEngineState() == RollEngine.EngineState.InitState) {
				// 进度不前进
				progress.update();
			} else {
				progress.update(delta);
			}
			// Once the time is used up, the engines stop releasing new balls, while the balls
			// already on the rails keep moving.
			if (progress.isFinish()) {
				// 时间到，不再出球
				for (RollEngine re : engineList) {
					re.setNotOutBall();
				}
			}
			frog.update(delta);
			bridge.update(delta);
			for (int i = 0; i < engineList.size(); i++) {
				engineList.get(i).update(delta);
			}
			AnimationManager.allUpdate(delta);
			ScoreManage.inst().update(delta);
			scoreFont.update(GameStatistics.getSumScore());
			// 采用引擎状态改变
			if (bridge.getEngineState() == RollEngine.EngineState.GameOverState
					&& ScoreManage.inst().allFinish() && gs != GAME_STATE.gameover) {
				// The overlay waits until ScoreManage reports all its work finished, so the
				// pending score display completes first; leaving gaming stops simulation updates
				// from the next frame.
				gs = GAME_STATE.gameover;
				overScreen.setLevel(levelNum);
				overScreen.show();
			}
			if (bridge.getEngineState() == RollEngine.EngineState.GamePassState
					&&ScoreManage.inst().allFinish() && gs != GAME_STATE.pass) {
				gs = GAME_STATE.pass;
				passScreen.setLevel(levelNum);
				passScreen.show();
			}
		}

		camera.update();
		batch.setProjectionMatrix(camera.combined);
		batch.begin();
		// Eight strips, each drawn 100 units right of the previous one, from x 0 to 700.
		for (int i = 0; i < bgStrips.length; i++) {
			batch.draw(bgStrips[i], i * 100, 0);
		}
		batch.end();
		mapRender.renderOne(delta);
		// Balls are drawn in two passes over all six batches. The map's second layer goes between
		// the passes, so pass 1 lies under it and pass 2 above it, and the third layer comes after
		// both.
		for(int runtime = 1;runtime<=2;runtime++){
			for (int i = 0; i < 6; i++) {
				ballBatch[i].begin();
				for (int j = 0; j < engineList.size(); j++) {
					RollEngine rollEngine = engineList.get(j);
					rollEngine.render(ballBatch[i], runtime, i, delta);
				}

				ballBatch[i].end();
			}
            if(runtime == 1){
                mapRender.renderTwo();
            }
		}
		mapRender.renderThree();
		batch.begin();
		for (int i = 0; i < moveWeapon.size(); i++) {
			moveWeapon.get(i).draw(batch);
		}

		batch.end();
		// The shared batch is ended before this call, because the frog draws with the ball batches
		// instead.
		frog.render(ballBatch, delta);
		batch.begin();
		batch.enableBlending();
		// 暂停和分数显示
		pauseSprite.draw(batch);
		progress.render(batch);
		AnimationManager.allRender(batch);
		levelFont.render(batch);
		scoreFont.render(batch);

		ScoreManage.inst().render(batch);
		levelStars.render(batch);
		batch.end();
		// Overlays are drawn last, on top of the level and the HUD.
		if (gs == GAME_STATE.pause) {
			pauseScreen.render(delta);
		} else if (gs == GAME_STATE.gameover) {
			overScreen.render(delta);
		} else if (gs == GAME_STATE.pass) {
			passScreen.render(delta);
		}
	}

	@Override
	public void resize(int width, int height) {

	}

	@Override
	public void show() {
		// Input is reclaimed each time the screen is shown, including when continueGame, restart
		// or levelNext call show.
		Gdx.input.setInputProcessor(multiplexer);
		if (ZumaGame.actionResolver != null) {
			ZumaGame.actionResolver.hideAd();
		}
		ZumaGame.SOUND_POOL.playMusicLoop(0);
	}

	@Override
	public void hide() {

	}

	@Override
	public void pause() {
		// A system pause only takes effect during play, so it cannot replace an open game-over or
		// pass overlay.
		if (gs == GAME_STATE.gaming) {
			gs = GAME_STATE.pause;
			pauseScreen.show();
		}
	}

	/**
	 * Called from the pause button; it pauses without checking the current state.
	 */
	private void handPause() {
		gs = GAME_STATE.pause;
		pauseScreen.show();
	}

	@Override
	public void resume() {
		ZumaGame.SOUND_POOL.playMusicLoop(0);

	}

	@Override
	public void dispose() {
		for (RollEngine engine : bridge.getEngineList()) {
			engine.dispose();
		}
		batch.dispose();
		for (SpriteBatch b : ballBatch) {
			b.dispose();
		}
		mapRender.dispose();
		overScreen.dispose();
		ballTrigger.dispose();
	}

	@Override
	public void gameover() {
		// Hands control to the over screen as a new screen through the listener.
		listen.NewScreen(overScreen);
	}

	@Override
	public void continueGame() {
		gs = GAME_STATE.gaming;
		this.show();
	}

	/**
	 * Resets the engines, timer, frog shot, animations, score, coins and weapon bases for the same
	 * level. It then puts the bridge in the title state, during which the progress bar does not
	 * advance.
	 */
	@Override
	public void restart() {
		gs = GAME_STATE.gaming;
		this.show();

		ArrayList<RollEngine> engineList = bridge.getEngineList();
		for (RollEngine rollEngine : engineList) {
			rollEngine.restart();
		}
		progress.setSumProgress(levelTime);
		frog.nextShoot();
		AnimationManager.allClear();
		// 初始化得分和金币
		GameStatistics.reBegin();
		GameStatistics.addCoin(Level.getLevelGold(levelNum - 1));
		gSound.playPathHint();
		List<Circle> cs = frog.initFrogAnimation();
		createWeapon(cs);
		bridge.changeToState(RollEngine.EngineState.TitleState);
	}

	@Override
	public void levelSelect() {
		ZumaGame.SOUND_POOL.stopMusicLoop(0);
		listen.ScreenClickEvent(RETURN_MENU);
	}
	/**
	 * At the last level the counter is put back and nothing else happens. If the next level
	 * belongs to another stage, the listener reloads it under "story"; otherwise the level is
	 * rebuilt in place.
	 */
	@Override
	public void levelNext() {
		levelNum++;
		if (levelNum > ZumaContext.SUM_LEVEL) {
			levelNum--;
		} else {
			if(loadedStage!=Level.levidToStage(levelNum)){
				listen.reloadStage("story", levelNum);				
			}else{
				// The old map leaves the input and its batches are released. createEngine plays the
				// path hint and places the frog's bases.
				multiplexer.removeProcessor(mapRender.getLayout());
				mapRender.dispose();
				createEngine(levelNum);
				multiplexer.addProcessor(mapRender.getLayout());
				gs = GAME_STATE.gaming;
				this.show();
			}
		}
	}
	private int loadedStage = 0;
	/**
	 * Each touch is converted to world coordinates through the screen camera before it is used for
	 * aiming or hit-testing.
	 */
	private final InputProcessor launcherInputProcessor = new InputAdapter(){
		@Override
		public boolean touchDown(int screenX, int screenY, int pointer,
				int button) {
			// 暂停键监听
			Vector3 vec = new Vector3();
			vec.set(screenX, screenY, 0);
			camera.unproject(vec);
			frog.changeDegrees(vec);
			// A press on the pause button only shows its pressed image; the pause itself happens
			// on release.
			if (Tool.hitSprite(vec, pauseSprite.getBoundingRectangle())) {
				pauseSprite.changeState();
			}
			return super.touchDown(screenX, screenY, pointer, button);
		}

		@Override
		public boolean touchUp(int screenX, int screenY, int pointer,
				int button) {
			Vector3 vec = new Vector3();
			vec.set(screenX, screenY, 0);
			camera.unproject(vec);
			// 射出子弹
			// 暂停键监听
			pauseSprite.defaultState();
			// The button image is reset on every release before this test, whether or not the
			// touch ended on the button.
			if (Tool.hitSprite(vec, pauseSprite.getBoundingRectangle())) {
				// 停止移动，音效暂停
				handPause();
				// 按暂停键音效
				ZumaGame.SOUND_POOL.playSound(18);
				// Consumes the event, so the map layout does not receive it and no ball is fired.
				return true;
			} else {
				// 只有触摸其他区域才会发射
				frog.shootBall();
			}
			return super.touchUp(screenX, screenY, pointer, button);
		}

		@Override
		public boolean touchDragged(int screenX, int screenY, int pointer) {
			Vector3 vec = new Vector3();
			vec.set(screenX, screenY, 0); // 总是0，忽略z
			camera.unproject(vec);
			frog.changeDegrees(vec);
			return super.touchDragged(screenX, screenY, pointer);
		}
	};
	private SpriteBatch batch;

	/**
	 * Old bases are cleared first, so restart and levelNext do not pile up sprites. Each base is
	 * placed 75 units left of and below its circle's centre.
	 */
	public void createWeapon(List<Circle> cs) {
		moveWeapon.clear();
		for (int i = 0; i < cs.size(); i++) {
			Sprite sprite = assetManager.getRegion("stage", "weaponbg");
			sprite.setPosition(cs.get(i).x-75, cs.get(i).y-75);
			moveWeapon.add(sprite);
		}
	}

	/**
	 * Base sprites drawn under the frog, one for each circle returned by initFrogAnimation.
	 */
	private List<Sprite> moveWeapon = new ArrayList<Sprite>();
	private Camera camera;

	private Sprite starBlackSprite;
	private Sprite starSprite;
	private TextureRegion[] bgStrips;
	// 顶部进度条
	private Progress progress;
	private UiSprite pauseSprite;
	SpriteFont levelFont;
	SpriteFont scoreFont;

}
