/*
 * Shows the level-complete results panel. The constructor picks one of two layout files by mode
 * and stacks six labelled number fonts down the left side, with a star total placed near the
 * bottom. show() reads the finished run from GameStatistics, credits its coins and records a new
 * best for the level. When the star total grows it is shown and submitted, and input is then
 * handed to the layout. Sprite clicks come back through clickedJsonSprite and are forwarded by
 * name to the EngineListen. setLevel must be called before show(), because the stored score is
 * read at index level - 1.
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
import com.selnono.alloy.zuma.ru.ui.core.tool.UiSprite;
import com.selnono.alloy.zuma.ru.ui.core.tool.UiSpriteListen;

import java.util.ArrayList;

public class GamePassScreen implements Screen, UiSpriteListen {

	public static final String MENU_CLICK = "over_menu";

	public static final int MENU_ITEM_BEGIN = 1;

	/**
	 * 1-based level number. show() advances it by one after a new best score.
	 */
	private int level;
	/**
	 * Duration in seconds of every tween in the slide-in and slide-out animations.
	 */
	private float time=0.4f;
	
	private EngineListen clickListen;
	private Camera camera;
	private FastUiLayout uiParse;		//自定义文本格式

	private SpriteFont best;
	private SpriteFont combo;
	private SpriteFont chain;
	private SpriteFont gap;
	private SpriteFont score;
	private SpriteFont coin;
	private SpriteFont googleRank;


	public void setFail() {
	}

	public GamePassScreen(EngineListen clickListen, SimpleAssetManager assetManager, String mode) {
		this.clickListen = clickListen;
		camera = CameraCenter.getInstance().getCamera800();
		// "story" selects the story layout. Any other mode, including null, gets the challenge
		// layout.
		if("story".equals(mode)){
			uiParse = new FastUiLayout("data/screen/lt/pass_screen.lt", camera, assetManager);
		}else{
			uiParse = new FastUiLayout("data/screen/lt/pass_screen_challenge.lt", camera, assetManager);
		}
		uiParse.parse();
		uiParse.setListen(this);
		// Rows start at (270, 280) and each later row drops 35 units, so combo sits at y=245,
		// chain at 210, gap at 175, score at 140 and coin at 105.
		float xx =270;
		float yy = 280;
		float gapt = 35;
		best = assetManager.getSpriteFont("OverGold");
		// Every row uses the same 260 size and LEFT_RIGHT type, with a PauseScreen region as its
		// prefix image.
		best.setSizeAndType(260, SpriteFont.FontShowType.LEFT_RIGHT);
		best.setPrefix(assetManager.getRegion("PauseScreen", "best"),
                SpriteFont.FontShowType.LEFT_RIGHT);
		best.setPosition(xx, yy);

		combo = assetManager.getSpriteFont("OverGold");
		combo.setSizeAndType(260, SpriteFont.FontShowType.LEFT_RIGHT);
		combo.setPrefix(assetManager.getRegion("PauseScreen", "combo"),
                SpriteFont.FontShowType.LEFT_RIGHT);
		yy -= gapt;combo.setPosition(xx, yy);

		chain = assetManager.getSpriteFont("OverGold");
		chain.setSizeAndType(260, SpriteFont.FontShowType.LEFT_RIGHT);
		chain.setPrefix(assetManager.getRegion("PauseScreen", "chain"),
                SpriteFont.FontShowType.LEFT_RIGHT);
		yy -= gapt;chain.setPosition(xx, yy);
		
		gap = assetManager.getSpriteFont("OverGold");
		gap.setSizeAndType(260, SpriteFont.FontShowType.LEFT_RIGHT);
		gap.setPrefix(assetManager.getRegion("PauseScreen", "gap"),
                SpriteFont.FontShowType.LEFT_RIGHT);
		yy -= gapt;gap.setPosition(xx, yy);

		score = assetManager.getSpriteFont("OverGold");
		score.setSizeAndType(260, SpriteFont.FontShowType.LEFT_RIGHT);
		score.setPrefix(assetManager.getRegion("PauseScreen", "score"),
                SpriteFont.FontShowType.LEFT_RIGHT);
		yy -= gapt;score.setPosition(xx, yy);

		coin = assetManager.getSpriteFont("OverGold");
		coin.setSizeAndType(260, SpriteFont.FontShowType.LEFT_RIGHT);
		coin.setPrefix(assetManager.getRegion("PauseScreen", "coin"),
                SpriteFont.FontShowType.LEFT_RIGHT);
		yy -= gapt;coin.setPosition(xx, yy);
		
		// No size or prefix is set here, only a fixed position. It displays the summed star count.
		googleRank = assetManager.getSpriteFont("OverGold");
		googleRank.setPosition(450, 23);
	}

	@Override
	public void render(float delta) {
		// The fonts are drawn on the layout's own sprite batch between render2() and end(), after
		// the layout sprites, so they appear on top of them.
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

	public void setLevel(int level) {
		this.level = level;
	}

	@Override
	public void show() {
		System.out.println("hel:gameoverchellenge show....");
		// Cleared so that the next "next1" click can call levelNext again.
		ZumaGame.IsNext = false;
		Settings.inst().setCountPreperSplash();
		ZumaGame.actionResolver.onShowSplashAd(Settings.inst().getCountPreperSplash());
		Settings.inst().saveBigData();
		// openLevel receives the level that was just finished, before any increment further down.
		Settings.inst().openLevel(level);
		// 设置好寄存操作的对象
		Gdx.input.setInputProcessor(uiParse);

		// level - 1 turns the 1-based level into an array index. A level of 0 would throw
		// ArrayIndexOutOfBoundsException.
		int best_score = Settings.inst().getStoryScore()[this.level - 1];
		int new_score = GameStatistics.getSumScore();

		// The run's coins are added to the stored gold on every call to show().
		Settings.inst().addGold(GameStatistics.getSumCoin());

		// best
		this.best.setNumber(best_score, false);
		this.combo.setNumber(GameStatistics.getMaxCombo(), false);
		this.chain.setNumber(GameStatistics.getMaxChain(), false);
		this.gap.setNumber(GameStatistics.getGap(), false);
		this.score.setNumber(GameStatistics.getSumScore(), false);
		this.coin.setNumber(GameStatistics.getSumCoin(), false);
		ZumaGame.actionResolver.submitPPE(new_score, level);
		int[] stars = Settings.inst().getStoryStars();
		// Star total before any score update. It is displayed unless the new score raises it.
		int sum = 0;
		for (int s : stars) {
			sum += s;
		}
		googleRank.setNumber(sum, false);
		// Only a strictly higher score is stored. For example, with a best of 1200 and a new score
		// of 1500, the score is saved and the stars are re-read. If the total goes from 10 to 11,
		// then 11 is shown and submitted. An equal or lower score leaves everything as it is.
		if (new_score > best_score) {
			Settings.inst().setStoryScore(this.level - 1, new_score);
			int[] newStars = Settings.inst().getStoryStars();
			int totalrank =0;
			System.out.println("hel:"+level+"关最高星星："+newStars[level - 1]);
			for (int s : newStars) {
				totalrank += s;
			}
			System.out.println("hel:历史最高星星总数："+sum+"现在"+totalrank);
			if(totalrank >sum){
				googleRank.setNumber(totalrank, false);
				System.out.println("hel:提交数据:历史最高星星总数："+totalrank);
				ZumaGame.actionResolver.onSubmitScore(totalrank,1);
			}
			// After the increment, a second show() without setLevel would read the next level's
			// score.
			this.level = this.level + 1;
			best.setNumber(new_score, false);
		}
	}

	/**
	 * Input is removed first so that buttons cannot be tapped while the panel slides away. The
	 * callback is empty, so input stays off until something else restores it.
	 */
	public void showAnimationHide() {
		Gdx.input.setInputProcessor(null);
		Timeline show = Timeline.createSequence();
		show.beginParallel();
		ArrayList<UiSprite> sprites = uiParse.getSpritesFromId(2);
		for (UiSprite s : sprites) {
			UiSprite sprite = s.getShowSprite();
			// Each sprite in group 2 moves its show sprite to its animation Y, and all tweens run
			// in parallel.
			show.push(Tween.to(sprite, 3, time).target(s.getX(), s.getAnimationY()).ease(Linear.INOUT));
		}
		Gdx.input.setInputProcessor(null);
		show.start(uiParse.getTweenManager()).setCallback(new TweenCallback() {

			@Override
			public void onEvent(int type, BaseTween<?> source) {
			}
		});
	}

	/**
	 * Each group-2 sprite is placed at its animation Y and then tweened back to its resting Y.
	 * Input returns to the layout only when the whole timeline completes.
	 */
	public void showAnimationShow() {
		ArrayList<UiSprite> sprites = uiParse.getSpritesFromId(2);
		Timeline show = Timeline.createParallel();
		for (UiSprite s : sprites) {
			show.push(Tween.to(s, 3, time).target(s.getX(), s.getShouldY()).ease(Linear.INOUT));
			s.setY(s.getAnimationY());
		}
		show.start(uiParse.getTweenManager()).setCallback(new TweenCallback() {

			@Override
			public void onEvent(int type, BaseTween<?> source) {
				if (type == TweenCallback.COMPLETE) {
					Gdx.input.setInputProcessor(uiParse);
				}
			}
		});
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
	 * Re-reads the layout file into the same FastUiLayout.
	 */
	public void layout() {
		uiParse.parse();
	}

	@Override
	public void clickedJsonSprite(UiSprite s) {
		if (s.getName().equals("back")) {
			clickListen.levelSelect();
			ZumaGame.SOUND_POOL.playSound(18);
		} else if (s.getName().equals("restart1")) {
			clickListen.restart();
			ZumaGame.SOUND_POOL.playSound(18);
		} else if (s.getName().equals("next1")) {
			// Repeated next1 taps call levelNext only once until show() clears the flag, but the
			// click sound plays on every tap.
			if(!ZumaGame.IsNext){
				ZumaGame.IsNext = true;
				clickListen.levelNext();
			}
			ZumaGame.SOUND_POOL.playSound(18);
		}
		if (s.getName().equals("gotogooglerank")) {
			ZumaGame.actionResolver.gotoGoogleRank(1);
		}
	}
}
