/*
 * Runs the in-game pause menu built from the pause layout. Its resume, restart, menu, music and
 * sound buttons are routed by sprite name to the EngineListen and Settings. show() syncs the music
 * and sound toggles with the stored settings, gives input to the layout and requests an ad. In
 * challenge mode it also stores the best score and a rank entry with the elapsed time, then slides
 * the panel in. setListen must be called before any click, and setMode and setLevel before show().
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
import com.selnono.alloy.game.comm.zuma.ZumaContext;
import com.selnono.alloy.game.comm.zuma.ZumaGame;
import com.selnono.alloy.zuma.ru.engine.EngineListen;
import com.selnono.alloy.zuma.ru.ui.core.tool.CameraCenter;
import com.selnono.alloy.zuma.ru.ui.core.tool.FastUiLayout;
import com.selnono.alloy.zuma.ru.ui.core.tool.RankData;
import com.selnono.alloy.zuma.ru.ui.core.tool.Settings;
import com.selnono.alloy.zuma.ru.ui.core.tool.SimpleAssetManager;
import com.selnono.alloy.zuma.ru.ui.core.tool.UiSprite;
import com.selnono.alloy.zuma.ru.ui.core.tool.UiSpriteListen;

import java.util.ArrayList;
import java.util.Date;

public class GamePauseScreen implements Screen, UiSpriteListen {

	public static final String MENU_CLICK = "over_menu";

	public static final int MENU_ITEM_BEGIN = 1;

	private EngineListen listen;
	/**
	 * Empty by default, so show() skips challenge bookkeeping until setMode supplies the challenge
	 * mode.
	 */
	private String mode="";
	float time=0.4f;
	/**
	 * Set to 0 on restart and menu clicks.
	 */
	int clickid = 0;

	/**
	 * Level number stored in the challenge rank entry.
	 */
	private int level = 0;
	
	private Camera camera ;
	private FastUiLayout uiParse;		//自定义文本格式

	public GamePauseScreen( SimpleAssetManager assetManager) {
		camera = CameraCenter.getInstance().getCamera800();
		uiParse = new FastUiLayout("data/screen/lt/pause_screen.lt", camera, assetManager);
		uiParse.parse();
		uiParse.setListen(this);
	}

	public void setListen(EngineListen listen) {
		this.listen = listen;
	}
	
	public void setMode(String mode){
		this.mode = mode;
	}

	@Override
	public void render(float delta) {
		uiParse.render(delta);
	}

	@Override
	public void resize(int width, int height) {
	}

	public void animationHide(){
	}
	
	/**
	 * Removes input, then slides the group-2 sprites to their animation Y. Nothing restores input
	 * when the slide finishes.
	 */
	public void showAnimationHide() {
		Gdx.input.setInputProcessor(null);
		Timeline show = Timeline.createSequence();
		show.beginParallel();
		ArrayList<UiSprite> sprites = uiParse.getSpritesFromId(2);
		for (UiSprite s : sprites) {
			UiSprite sprite = s.getShowSprite();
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
	 * Places the sprites at their animation Y, tweens them to their resting Y, and hands input
	 * back on COMPLETE.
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

	public void setLevel(int level){
		this.level = level;
	}
	
	@Override
	public void show() {
		// Each toggle is marked checked and then shown when its setting is on, or hidden when it
		// is off.
		UiSprite s = uiParse.getSprites("music");
		s.setChecked(true);
		if (Settings.inst().musicOpen() && s != null) {
			s.setShow();
		} else {
			if (s != null) {
				s.setHide();
			}
		}
		s = uiParse.getSprites("sound");
		s.setChecked(true);
		if (Settings.inst().soundOpen() && s != null) {
			s.setShow();
		} else {
			if (s != null) {
				s.setHide();
			}
		}

		Gdx.input.setInputProcessor(uiParse);
		// With no resolver set, the ad request is skipped.
		if (ZumaGame.actionResolver != null) {
			ZumaGame.actionResolver.showAd();
		}
		
		if(mode.equals(ZumaContext.MOD_CHALLENGE)){
			int best_score = Settings.inst().getChallengeScore();
			int new_score = GameStatistics.getSumScore();
			// The stored challenge best changes only on a strictly higher score.
			if (new_score > best_score) {
				Settings.inst().setChallengeScore(new_score);
			}
			// A rank entry is written only for a positive score.
			if(new_score>0){
				// The millisecond difference is cast to int before the division. For example,
				// 125000 ms gives 125 s, which splits into mtime 2 and stime 5 and is padded to
				// "02:05". More than 99 minutes simply prints more digits.
				int gameTime= (int) (new Date().getTime()-GameScreenChallenge.startTime.getTime())/1000;
				int mtime = gameTime/60;
				int stime = gameTime - 60*mtime;
				String mmtime = String.valueOf(mtime);
				if(mtime<10){
					mmtime = "0"+mtime;
				}
				String sstime= String.valueOf(stime);
				if(stime<10){
					sstime = "0"+stime;
				}
				Settings.inst().updateRankData(new RankData(level,new_score,String.format("%s:%s",mmtime,sstime)));
			}
		}
		// Input is already set above, and the animation sets it again when it completes.
		showAnimationShow();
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

	public void layout() {
		uiParse.parse();
	}

	@Override
	public void clickedJsonSprite(UiSprite s) {
		if (s.getName().equals("resume")) {
			listen.continueGame();
			ZumaGame.SOUND_POOL.playSound(18);
		} else if (s.getName().equals("restart")) {
			showAnimationHide();
			clickid = 0;
			listen.restart();
			ZumaGame.SOUND_POOL.playSound(18);
		}  else if (s.getName().equals("menu")) {
			showAnimationHide();
			clickid = 0;
			listen.levelSelect();
			ZumaGame.SOUND_POOL.playSound(18);
		}  
		else if (s.getName().equals("music")) {
			// The stored music state follows the button's current shown state. When it is off, the
			// music loop is stopped at once.
			UiSprite sm = uiParse.getSprites("music");
			Settings.inst().setMusicState(sm.isShow());
			if (!sm.isShow()) {
				ZumaGame.SOUND_POOL.stopMusicLoop(0);
			}
			ZumaGame.SOUND_POOL.playSound(18);
		} else if (s.getName().equals("sound")) {
			UiSprite ss = uiParse.getSprites("sound");
			// Only the setting is stored. The click sound below is played regardless.
			Settings.inst().setSoundState(ss.isShow());
			ZumaGame.SOUND_POOL.playSound(18);
		} 
	}
}
