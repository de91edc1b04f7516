/*
 * Builds and shows the story-mode game-over panel: the constructor loads the layout file and lays
 * out six labelled number rows, show fills them from GameStatistics and the stored best score, and
 * render draws the layout with the rows on top. show also re-arms the next-level button, bumps the
 * splash-ad counter and submits the score. The two animation methods slide the layout sprites with
 * id 2 off or on through the layout's TweenManager. Button clicks arrive in clickedJsonSprite,
 * which forwards them to the EngineListen passed to the constructor.
 */
package com.selnono.alloy.game.comm.screen;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.equations.Linear;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Camera;
import com.selnono.alloy.game.comm.score.GameStatistics;
import com.selnono.alloy.game.comm.zuma.ZumaGame;
import com.selnono.alloy.zuma.ru.engine.EngineListen;
import com.selnono.alloy.zuma.ru.ui.core.tool.CameraCenter;
import com.selnono.alloy.zuma.ru.ui.core.tool.FastUiLayout;
import com.selnono.alloy.zuma.ru.ui.core.tool.Settings;
import com.selnono.alloy.zuma.ru.ui.core.tool.SimpleAssetManager;
import com.selnono.alloy.zuma.ru.ui.core.tool.SpriteFont;
import com.selnono.alloy.zuma.ru.ui.core.tool.SpriteFont.FontShowType;
import com.selnono.alloy.zuma.ru.ui.core.tool.UiSprite;
import com.selnono.alloy.zuma.ru.ui.core.tool.UiSpriteListen;

import java.util.ArrayList;

public class GameOverScreen implements Screen, UiSpriteListen {

	public final static String MENU_CLICK = "over_menu";
	public final static int MENU_ITEM_BEGIN = 1;

	/**
	 * Duration given to every tween in showAnimationHide and showAnimationShow, so sliding out and
	 * sliding in take equally long.
	 */
	private float time = 0.4f;

	/**
	 * Story level the statistics belong to; setLevel must set it to 1 or more before show, which
	 * reads the best-score array at level-1.
	 */
	private int level;
	private EngineListen clickListen;
	private Camera camera;
	private FastUiLayout uiParse;

	private SpriteFont best;
	private SpriteFont combo;
	private SpriteFont chain;
	private SpriteFont gap;
	private SpriteFont score;
	private SpriteFont coin;
	private SpriteFont googleRank;

	public GameOverScreen(EngineListen l, SimpleAssetManager assetManager) {

		clickListen = l;
		camera = CameraCenter.getInstance().getCamera800();
		// Parsing here builds the layout sprites, and setListen routes their clicks to
		// clickedJsonSprite.
		uiParse = new FastUiLayout("data/screen/lt/over_screen.lt", camera, assetManager);
		uiParse.parse();
		uiParse.setListen(this);

		// Each row sits gapt below the previous one, so best, combo, chain, gap, score and coin
		// land at y 280, 245, 210, 175, 140 and 105, all at x 270 and 260 wide.
		float xx = 270;
		float yy = 280;
		float gapt = 35;
		best = assetManager.getSpriteFont("OverGold");
		best.setSizeAndType(260, FontShowType.LEFT_RIGHT);
		best.setPrefix(
				assetManager.getRegion("PauseScreen", "best"),
				FontShowType.LEFT_RIGHT);
		best.setPosition(xx, yy);
		combo = assetManager.getSpriteFont("OverGold");
		combo.setSizeAndType(260, FontShowType.LEFT_RIGHT);
		combo.setPrefix(
				assetManager.getRegion("PauseScreen", "combo"),
				FontShowType.LEFT_RIGHT);
		yy -= gapt;
		combo.setPosition(xx, yy);
		chain = assetManager.getSpriteFont("OverGold");
		chain.setSizeAndType(260, FontShowType.LEFT_RIGHT);
		chain.setPrefix(
				assetManager.getRegion("PauseScreen", "chain"),
				FontShowType.LEFT_RIGHT);
		yy -= gapt;
		chain.setPosition(xx, yy);
		gap = assetManager.getSpriteFont("OverGold");
		gap.setSizeAndType(260, FontShowType.LEFT_RIGHT);
		gap.setPrefix(
				assetManager.getRegion("PauseScreen", "gap"),
				FontShowType.LEFT_RIGHT);
		yy -= gapt;
		gap.setPosition(xx, yy);
		score = assetManager.getSpriteFont("OverGold");
		score.setSizeAndType(260, FontShowType.LEFT_RIGHT);
		score.setPrefix(
				assetManager.getRegion("PauseScreen", "score"),
				FontShowType.LEFT_RIGHT);
		yy -= gapt;
		score.setPosition(xx, yy);
		coin = assetManager.getSpriteFont("OverGold");
		coin.setSizeAndType(260, FontShowType.LEFT_RIGHT);
		coin.setPrefix(
				assetManager.getRegion("PauseScreen", "coin"),
				FontShowType.LEFT_RIGHT);
		yy -= gapt;
		coin.setPosition(xx, yy);

		// Unlike the six rows, googleRank gets no prefix or width, only a fixed position.
		googleRank = assetManager.getSpriteFont("OverGold");
		googleRank.setPosition(450, 23);
	}

	@Override
	public void render(float delta) {

		// The number fonts are drawn after render2 so they appear over the layout sprites, and
		// they use the layout's SpriteBatch, which begin and end bracket.
		uiParse.begin(delta);
		uiParse.render2();
		best.render(uiParse.getSpriteBatch());
		combo.render(uiParse.getSpriteBatch());
		chain.render(uiParse.getSpriteBatch());
		gap.render(uiParse.getSpriteBatch());
		score.render(uiParse.getSpriteBatch());
		coin.render(uiParse.getSpriteBatch());
		googleRank.render(uiParse.getSpriteBatch());
		uiParse.end();
	}

	@Override
	public void resize(int width, int height) {
	}

	public void setLevel(int lev) {
		level = lev;
	}

	@Override
	public void show() {
		System.out.println("hel:gameover show...");

		// Clearing IsNext re-arms the next1 button, so its first tap after each showing calls
		// levelNext.
		ZumaGame.IsNext = false;
		// The counter is bumped first so onShowSplashAd receives the updated count.
		Settings.inst().setCountPreperSplash();
		ZumaGame.actionResolver.onShowSplashAd(Settings.inst().getCountPreperSplash());

		Gdx.input.setInputProcessor(uiParse);
		// For level 3 this reads index 2 of the stored story scores.
		int best_score = Settings.inst().getStoryScore()[level-1];
		best.setNumber(best_score, false);
		combo.setNumber(GameStatistics.getMaxCombo(), false);
		chain.setNumber(GameStatistics.getMaxChain(), false);
		gap.setNumber(GameStatistics.getGap(), false);
		score.setNumber(GameStatistics.getSumScore(), false);
		// Story mode shows no coins, so this row always reads 0.
		coin.setNumber(0, false);

		ZumaGame.actionResolver.submitPPE( GameStatistics.getSumScore(), level);
	}

	@Override
	public void hide() {
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void dispose() {
	}

	/**
	 * Parses the layout file again, rebuilding its sprites.
	 */
	public void layout() {
		uiParse.parse();
	}

	public void showAnimationHide() {
		// Input is cut off while the panel slides away so no button can be hit mid-animation.
		Gdx.input.setInputProcessor(null);

		Timeline timeline = Timeline.createSequence();
		timeline.beginParallel();
		ArrayList<UiSprite> sprites = uiParse.getSpritesFromId(2);
		for (UiSprite mySprite : sprites) {
			// The tween moves the sprite actually drawn for each layout entry, aiming at the
			// entry's own x and its animation y.
			UiSprite sprite = mySprite.getShowSprite();
			timeline.push(Tween.to(sprite, 3, time)
					.target(mySprite.getX(), mySprite.getAnimationY()).ease(Linear.INOUT));

		}
		Gdx.input.setInputProcessor(null);
		timeline.start(uiParse.getTweenManager()).setCallback(new TweenCallback() {

			@Override
			public void onEvent(int type, BaseTween<?> source) {

			}
		});
	}

	public void showAnimationShow() {

		ArrayList<UiSprite> sprites = uiParse.getSpritesFromId(2);
		Timeline timeline = Timeline.createParallel();
		for (UiSprite sprite : sprites) {
			timeline.push(Tween.to(sprite, 3, time)
					.target(sprite.getX(), sprite.getShouldY()).ease(Linear.INOUT));
			// Each sprite is first placed at its animation y so the tween slides it from there to
			// its resting y.
			sprite.setY(sprite.getAnimationY());
		}

		timeline.start(uiParse.getTweenManager()).setCallback(new TweenCallback() {

			@Override
			public void onEvent(int type, BaseTween<?> source) {
				// accept input again once the slide-in has finished
				if (type == TweenCallback.COMPLETE) {
					Gdx.input.setInputProcessor(uiParse);
				}
			}
		});
	}

	@Override
	public void clickedJsonSprite(UiSprite s) {
		// Exactly one of back, restart1 or next1 can match; each plays the same sound after
		// forwarding the click.
		if (s.getName().equals("back")) {
			clickListen.levelSelect();
			ZumaGame.SOUND_POOL.playSound(18);
		} else if (s.getName().equals("restart1")) {
			clickListen.restart();
			ZumaGame.SOUND_POOL.playSound(18);
		} else if (s.getName().equals("next1")) {
			// Repeated taps on next1 play the sound but reach levelNext only once until show
			// clears the flag.
			if (!ZumaGame.IsNext) {
				ZumaGame.IsNext = true;
				clickListen.levelNext();
			}

			ZumaGame.SOUND_POOL.playSound(18);
		}

		// Checked separately from the chain above; the argument 1 is passed here, while the
		// challenge screen passes 2.
		if (s.getName().equals("gotogooglerank")) {
			ZumaGame.actionResolver.gotoGoogleRank(1);
		}
	}

	public void setFail() {
	}
}
