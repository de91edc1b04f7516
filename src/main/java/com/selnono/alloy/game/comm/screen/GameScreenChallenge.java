/*
 * Runs one challenge-mode Zuma level as a libGDX screen and carries the run from level to level.
 * The constructor loads fonts, sprites and batches, then createEngine builds the level, the frog,
 * one RollEngine per rail and the background strips. Each frame, render advances the frog, the
 * bridge, the engines, the animations and the scores while gs is gaming. It then draws the whole
 * scene and, on top, the pause, game-over or pass screen. Touches pass through a multiplexer
 * holding the launcher processor and the map layout, and restart and levelNext swap the layout out
 * of it around a rebuild. setScreen must run before any path that shows those screens.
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
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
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
import com.selnono.alloy.zuma.ru.ui.core.tool.Settings;
import com.selnono.alloy.zuma.ru.ui.core.tool.SimpleAssetManager;
import com.selnono.alloy.zuma.ru.ui.core.tool.SpriteFont;
import com.selnono.alloy.zuma.ru.ui.core.tool.Tool;
import com.selnono.alloy.zuma.ru.ui.core.tool.UiSprite;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class GameScreenChallenge implements Screen, EngineListen {

	/**
	 * Shared across instances: show overwrites it with the stored challenge score, render raises
	 * it whenever the running total passes it, and createEngine pushes it into maxScoreFont.
	 */
	public static int MAX_SCORE=0;
	SpriteFont maxScoreFont;
	SpriteFont scoreFont;

	public static final String RETURN_MENU = "re_menu";

	private TextureRegion[] bgStrips;

	private Frog frog;

	/**
	 * Six batches indexed 0 to 5; render hands index i with batch i to every engine, and the frog
	 * receives the whole array. Their projection is set once in the constructor from
	 * camera.combined.
	 */
	private SpriteBatch[] ballBatch = new SpriteBatch[6];
	private MapRender mapRender;

	// 游戏状态
	public enum GAME_STATE {
		gameover, pause, gaming, pass
	}

	/**
	 * Only the gaming state runs the per-frame update logic in render; the other states still draw
	 * the scene plus their overlay.
	 */
	public GAME_STATE gs = GAME_STATE.gaming;

	private GameOverScreenChallenge overScreen;
	private GamePauseScreen pauseScreen;
	private GamePassScreen passScreen;
	public static BitmapFont font;
	private Camera camera;
	private SpriteBatch batch;
	private int levelNum;
	private ScreenListen listen;
	private EngineBridge bridge = new EngineBridge();

	private Level lev;
	private int levelTime;
	private Progress progress;
	private UiSprite pauseSprite;
	private SimpleAssetManager assetManager;
	private SimpleAssetManager animationAssetManager;
	private GameSound gSound;
	/**
	 * Stage of the level this screen was built for, set only here; restart and levelNext compare
	 * it with the target level's stage to choose between reloadStage and an in-place rebuild.
	 */
	private int loadedStage = 0;

	private BallBlastTrigger ballTrigger;

	private Sprite starSprite;
	private Sprite starBlackSprite;

	public GameScreenChallenge(ScreenListen l, SimpleAssetManager manager,
			SimpleAssetManager ani, int lv) {
		listen = l;
		animationAssetManager = ani;
		camera = CameraCenter.getInstance().getCamera800();

		loadedStage = Level.levidToStage(lv);
		for (int i = 0; i < ballBatch.length; i++) {
			ballBatch[i] = new SpriteBatch(100);
			ballBatch[i].setProjectionMatrix(camera.combined);
		}
		// Created before createEngine and before any processor is added; the field itself is
		// declared further down.
		multiplexer = new InputMultiplexer();
		assetManager = manager;
		maxScoreFont = animationAssetManager.getSpriteFont("LevelScore");
		scoreFont = animationAssetManager.getSpriteFont("LevelScore");

		batch = new SpriteBatch(100);

		progress = new Progress(manager.getRegion("stage", "progress2"),
				manager.getRegion("stage", "progress1"));

		pauseSprite = new UiSprite(manager.getRegion("stage", "pause1"));
		UiSprite pauseClickSprite = new UiSprite(manager.getRegion("stage",
				"pause2"));
		pauseSprite.setClickSprite(pauseClickSprite);
		pauseSprite.setPosition(738, 428);
		// Both pause sprites share one position, so swapping between them on touch does not move
		// the button.
		pauseClickSprite.setPosition(738, 428);
		progress.setPosition(319, 449);

		font = manager.getFont("FinishFont");

		gSound = new MyGameSound();
		ZumaGame.SOUND_POOL.stopMusicLoop(1);
		ballTrigger = new BallBlastTrigger(animationAssetManager);
		levelNum = lv;
		// createEngine reads maxScoreFont, camera, gSound, ballTrigger and assetManager, so those
		// must already be set; it also creates mapRender, whose layout is only added to the
		// multiplexer afterwards.
		createEngine(lv);

		Ball.mGameSound = gSound;
		multiplexer.addProcessor(launcherInputProcessor);
		// The launcher comes first, so the layout only sees a touch-up when the launcher does not
		// consume it; a tap on the pause button returns true and stops there.
		multiplexer.addProcessor(mapRender.getLayout());

		ScoreManage.inst().initFont(font);

		scoreFont.setPosition(545, 440);
		scoreFont.setShowType(SpriteFont.FontShowType.LEFT_RIGHT);

		maxScoreFont.setPosition(250, 440);
		maxScoreFont.setShowType(SpriteFont.FontShowType.LEFT_RIGHT);

		final Sprite starRegion = assetManager.getRegion("stage", "star1");
		final Sprite starBlackRegion = assetManager.getRegion("stage", "star2");
		starSprite = new Sprite(starRegion);
		starSprite.setRegion(starRegion);
		starBlackSprite = new Sprite(starBlackRegion);
		starBlackSprite.setRegion(starBlackRegion);

		// Resets the run's statistics, so score and coins start from zero for this screen.
		GameStatistics.reBegin();
	}

	private InputMultiplexer multiplexer;

	// -----------移动的水珠
	private List<Sprite> moveWeapon = new ArrayList<Sprite>();

	/**
	 * Replaces the sprite list with one sprite per circle, moved 75 left and 75 down from the
	 * circle's x,y; a circle at (200, 100) places its sprite at (125, 25).
	 */
	public void createWeapon(List<Circle> cs) {
		moveWeapon.clear();
		for (int i = 0; i < cs.size(); i++) {
			final Sprite sprite = assetManager.getRegion("stage", "weaponbg");
			sprite.setPosition(cs.get(i).x-75, cs.get(i).y-75);
			moveWeapon.add(sprite);
		}
	}

	/**
	 * All three handlers unproject screen pixels into camera coordinates before using them. Aiming
	 * follows touch-down and drag, and release either pauses (on the button) or shoots.
	 */
	private final InputProcessor launcherInputProcessor = new InputAdapter() {
		public boolean touchDown(int screenX, int screenY, int pointer,
				int button) {

			Vector3 vec = new Vector3();
			vec.set(screenX, screenY, 0);
			camera.unproject(vec);
			// The frog aims even when the touch lands on the pause button.
			frog.changeDegrees(vec);

			if (Tool.hitSprite(vec, pauseSprite.getBoundingRectangle())) {
				pauseSprite.changeState();
			}

			return super.touchDown(screenX, screenY, pointer, button);
		};

		public boolean touchUp(int screenX, int screenY, int pointer, int button) {

			boolean handled = false;
			Vector3 vec = new Vector3();
			vec.set(screenX, screenY, 0);
			camera.unproject(vec);

			pauseSprite.defaultState();

			if (Tool.hitSprite(vec, pauseSprite.getBoundingRectangle())) {
				handPause();
				ZumaGame.SOUND_POOL.playSound(18);
				handled = true;
			} else {
				// Any release outside the pause button fires a ball.
				frog.shootBall();
				handled = super.touchUp(screenX, screenY, pointer, button);
			}
			return handled;
		};

		public boolean touchDragged(int screenX, int screenY, int pointer) {
			Vector3 vec = new Vector3();
			vec.set(screenX, screenY, 0);
			camera.unproject(vec);
			frog.changeDegrees(vec);
			return super.touchDragged(screenX, screenY, pointer);
		}

		;
	};

	/**
	 * Builds or rebuilds the level in place and is called from the constructor, restart and
	 * levelNext. The order matters: existing balls are taken from the old engines before
	 * clearEngine, and the speeds are changed only after the new engines are registered.
	 */
	public void createEngine(int lv) {
		if (lv == 1) {
			startTime = new Date();
		}

		// 设置发射水球的颜色数量
		if (lv <= 33) {
			Ball.CURRENT_LEV_BALLS_NUMBER = 4;
		} else if (lv <= 66) {
			Ball.CURRENT_LEV_BALLS_NUMBER = 5;
		} else {
			Ball.CURRENT_LEV_BALLS_NUMBER = 6;
		}

		// cache the ball out of engine cause we should reuse it again
		ArrayList<LinkedList<Ball>> cacheBalls = new ArrayList<LinkedList<Ball>>();
		for (RollEngine re : bridge.getEngineList()) {
			cacheBalls.add(re.getAllBall());
		}

		lev = new Level(lv);
		
		maxScoreFont.setNumber(MAX_SCORE, false);

		frog = lev.getFrog();
		frog.setCamera(camera);
		frog.setResManager(animationAssetManager, lv);
		frog.setBridge(bridge);
		frog.setGameSound(gSound);

		bridge.clearEngine();

		bgStrips = new TextureRegion[8];
		// Integer truncation picks the first strip: level 1 gives offset 0 (strips 01 to 08),
		// level 50 gives 20 (21 to 28), level 99 gives 40 (41 to 48).
		int bgOffset = (int) (40.0f / 99.0f * lv);
		for (int i = 0; i < bgStrips.length; i++) {
			System.out.println(String.format("Game-BG-%02d", i + 1+bgOffset));
			bgStrips[i] = assetManager.getTextureRegion("StageJpg", String
					.format("Game-BG-%02d", (i + 1+bgOffset)));
		}

		ArrayList<Rail> rails = lev.getRails(lv);

		mapRender = new MapRender(this, camera, assetManager, lev.getMapFile());
		mapRender
				.getLayout()
				.addParseString(
						"group:2,x:110.5,y:424.0,un:top3,name:top2,bd:0,source:stage");
		// The extra "top2" entry is added and put in stopSprites before parse runs, so parse sees
		// both.
		mapRender.getLayout().stopSprites.add("top2");
		mapRender.getLayout().parse();

		// The road atlas of the previous level is released before a new one is loaded.
		if (Rail.spriteRailMap[1] != null) {
			Rail.spriteRailMap[1].getTexture().dispose();
		}
		// Nine levels share a road region: levels 1 to 9 use "r0" and level 10 uses "r1".
		Rail.spriteRailMap[1] = new Sprite(new TextureAtlas(
				Gdx.files.internal("data/screen/road.pack"))
				.findRegion("r" + (lv - 1) / 9));

		for (Rail rail : rails) {
			RollEngine engine = new RollEngine(rail, frog, gSound, ballTrigger,
					bridge, lev.getEngineParam(lv), assetManager.getRegion(
							"stage", "starmove"));
			engine.stateListen(this);

			bridge.registerEngine(engine);
			mapRender.registerRail(rail);
			// Cached ball lists go to the new engines in order; if there are more rails than
			// cached lists, the later engines start without one.
			if (cacheBalls.size() > 0) {
				engine.setCacheBalls(cacheBalls.get(0));
				cacheBalls.remove(0);
			}
			engine.initBalls();
		}
		changeSpeedAndTimeForLevel(lv);
		// The progress bar total is the level time just computed, so this must follow
		// changeSpeedAndTimeForLevel.
		progress.setSumProgress(levelTime);
		gSound.playPathHint();
		AnimationManager.inst().clear();
		
		// The animation manager is cleared first, then the frog's animation circles become the
		// moving weapon sprites.
		createWeapon(frog.initFrogAnimation());
	}

	/**
	 * Level numbers are 1-based while the speed and time tables are read with level - 1, so level
	 * 1 reads entry 0.
	 */
	private void changeSpeedAndTimeForLevel(int level) {
		for (RollEngine rle : bridge.getEngineList()) {
			rle.getRail().changeNormalSpeed(
					Level.getLevelSpeed(level - 1, ZumaContext.MOD_CHALLENGE));
		}
		levelTime = Level.getLevelTime(level - 1, ZumaContext.MOD_CHALLENGE);
	}

	public void setScreen(GameOverScreenChallenge os, GamePauseScreen ps,
			GamePassScreen pass) {
		overScreen = os;
		pauseScreen = ps;
		passScreen = pass;
		pauseScreen.setMode(ZumaContext.MOD_CHALLENGE);
	}

	private long keyTimeTest;

	@Override
	public void render(float delta) {

		// While A is held (at most one change per pass of more than 1 ms), every rail is set to
		// the challenge speed at table index 98, except on the last level.
		if (Gdx.input.isKeyPressed(Keys.A)
				&& new Date().getTime() - keyTimeTest > 1) {
			if (levelNum < ZumaContext.SUM_LEVEL) {
				keyTimeTest = new Date().getTime();
				for (RollEngine rle : bridge.getEngineList()) {
					rle.getRail().changeNormalSpeed(
							Level.getLevelSpeed(98, ZumaContext.MOD_CHALLENGE));
				}
			}
		}

		final ArrayList<RollEngine> engineList = bridge.getEngineList();

		if (gs == GAME_STATE.gaming) {

			// In the Over, Title and Init engine states progress.update runs without delta; in
			// every other state it advances by delta.
			if (bridge.getEngineState() == RollEngine.EngineState.OverState
					|| bridge.getEngineState() == RollEngine.EngineState.TitleState
					|| bridge.getEngineState() == RollEngine.EngineState.InitState) {
				progress.update();
			} else {
				progress.update(delta);
			}
			if (progress.isFinish()) {
				// Once the timer finishes, every engine is told setNotOutBall on each following
				// frame.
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

			if (GameStatistics.getSumScore() > MAX_SCORE) {
				MAX_SCORE = GameStatistics.getSumScore();
			}
			scoreFont.update(GameStatistics.getSumScore());
			maxScoreFont.update(MAX_SCORE);

			// Game over waits until ScoreManage reports all score effects finished, so the final
			// score is complete when the over screen opens.
			if (bridge.getEngineState() == RollEngine.EngineState.GameOverState
					&& ScoreManage.inst().allFinish()) {
				if (gs != GAME_STATE.gameover) {
					gs = GAME_STATE.gameover;
					overScreen.setLevel(levelNum);
					overScreen.show();
				}
			}
			if (bridge.getEngineState() == RollEngine.EngineState.GamePassState
					&& ScoreManage.inst().allFinish()) {
				if (gs != GAME_STATE.pass) {
					levelNext();
				}
			}
		}
		camera.update();

		// render map;
		batch.setProjectionMatrix(camera.combined);
		batch.begin();
		for (int i = 0; i < bgStrips.length; i++) {
			batch.draw(bgStrips[i], i * 100, 0);
		}
		batch.end();
		mapRender.renderOne(delta);
		// Balls are drawn in two passes through all six batches; renderTwo runs between them, so
		// its layer lies between the first and second ball pass.
		for (int k = 1; k <= 2; k++) {
			for (int i = 0; i < 6; i++) {
				ballBatch[i].begin();
				for (int j = 0; j < engineList.size(); j++) {
					RollEngine rollEngine = engineList.get(j);
					rollEngine.render(ballBatch[i], k, i, delta);
				}
				ballBatch[i].end();
			}
			if (k == 1) {
				mapRender.renderTwo();
			}
		}

		mapRender.renderThree();

		batch.begin();
		for (int i = 0; i < moveWeapon.size(); i++) {
			moveWeapon.get(i).draw(batch);
		}
		batch.end();

		// 先渲染水球，再渲染青蛙
		frog.render(ballBatch, delta);

		// HUD drawn last in the scene so the pause button, progress, scores and animations sit
		// above balls and frog.
		batch.begin();
		batch.enableBlending();
		pauseSprite.draw(batch);
		progress.render(batch);

		AnimationManager.allRender(batch);
		maxScoreFont.render(batch);
		scoreFont.render(batch);
		ScoreManage.inst().render(batch);
		batch.end();

		// Overlays render after the scene so they cover it, and render even though the update
		// logic above is skipped.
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
		// Called again by continueGame, restart and levelNext, so input is reclaimed, music 0
		// restarts and MAX_SCORE is reloaded from Settings each time.
		Gdx.input.setInputProcessor(multiplexer);

		if (ZumaGame.actionResolver != null) {
			ZumaGame.actionResolver.hideAd();
		}

		ZumaGame.SOUND_POOL.playMusicLoop(0);
		MAX_SCORE = Settings.inst().getChallengeScore();
	}

	@Override
	public void hide() {

	}

	@Override
	public void pause() {
		// Only pauses from gaming; handPause, used by the pause button, sets pause with no check.
		if (gs == GAME_STATE.gaming) {
			gs = GAME_STATE.pause;
			pauseScreen.setLevel(levelNum);
			pauseScreen.show();
		}
	}

	private void handPause() {
		gs = GAME_STATE.pause;
		pauseScreen.setLevel(levelNum);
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

	// 游戏结束
	@Override
	public void gameover() {
		// Hands the game-over screen to the listener to become the active screen.
		listen.NewScreen(overScreen);
	}

	// 游戏暂停后继续
	@Override
	public void continueGame() {
		// Resuming resets gs to gaming and runs show again for input and music.
		gs = GAME_STATE.gaming;
		show();
	}

	// 游戏暂停后重新开始
	@Override
	public void restart() {
		// A restart always goes back to level 1, and the in-place path resets the statistics
		// before rebuilding.
		levelNum = 1;
		if (levelNum > ZumaContext.SUM_LEVEL) {
			levelNum--;
		} else {

			if (loadedStage != Level.levidToStage(levelNum)) {
				// Level 1 belongs to another stage, so the listener reloads assets for the
				// challenge mode instead of rebuilding here.
				listen.reloadStage("challenge", levelNum);
			} else {
				GameStatistics.reBegin();
				// The old map layout leaves the input and its batches are released; createEngine
				// builds the new map, plays the path hint and places the frog's bases.
				multiplexer.removeProcessor(mapRender.getLayout());
				mapRender.dispose();
				createEngine(levelNum);
				multiplexer.addProcessor(mapRender.getLayout());
				gs = GAME_STATE.gaming;
				show();
			}

		}
	}

	// 选关界面
	@Override
	public void levelSelect() {
		ZumaGame.SOUND_POOL.stopMusicLoop(0);
		listen.ScreenClickEvent(RETURN_MENU);
	}

	// 游戏结束后进入下一关
	@Override
	public void levelNext() {
		// Coins come from the level just passed, read before the increment: passing level 5 adds
		// getLevelGold(4), then levelNum becomes 6. Statistics are not reset, so score carries
		// over.
		GameStatistics.addCoin(Level.getLevelGold(levelNum - 1));
		levelNum++;
		if (levelNum > ZumaContext.SUM_LEVEL) {

			levelNum--;
			// The last level is passed: the run ends on the game-over screen, which also stops the
			// pass state from granting these coins again on every frame.
			gs = GAME_STATE.gameover;
			overScreen.setLevel(levelNum);
			overScreen.show();
		} else {

			if (loadedStage != Level.levidToStage(levelNum)) {
				listen.reloadStage("challenge", levelNum);
			} else {
				// As in restart, the old map leaves the input and createEngine does the rest.
				multiplexer.removeProcessor(mapRender.getLayout());
				mapRender.dispose();
				createEngine(levelNum);
				multiplexer.addProcessor(mapRender.getLayout());
				gs = GAME_STATE.gaming;
				show();
			}

		}
	}

	/**
	 * Set when createEngine builds level 1, which covers the first level of a run and each
	 * restart.
	 */
	public static Date startTime;
}
