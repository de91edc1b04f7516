/*
 * Builds and shows the challenge-mode game-over panel, laid out like the story panel but from its
 * own layout file. show compares the run's score with the stored challenge best, adds the run's
 * coins to the stored gold, submits scores and saves a rank entry whose time is measured from
 * GameScreenChallenge.startTime. render draws the layout and then the number rows over it. The
 * animation methods slide the id-2 layout sprites, and clicks are forwarded to the EngineListen.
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
import com.selnono.alloy.zuma.ru.ui.core.tool.RankData;
import com.selnono.alloy.zuma.ru.ui.core.tool.Settings;
import com.selnono.alloy.zuma.ru.ui.core.tool.SimpleAssetManager;
import com.selnono.alloy.zuma.ru.ui.core.tool.SpriteFont;
import com.selnono.alloy.zuma.ru.ui.core.tool.SpriteFont.FontShowType;
import com.selnono.alloy.zuma.ru.ui.core.tool.UiSprite;
import com.selnono.alloy.zuma.ru.ui.core.tool.UiSpriteListen;

import java.util.ArrayList;
import java.util.Date;

public class GameOverScreenChallenge implements Screen, UiSpriteListen {

    public final static String MENU_CLICK = "over_menu";
	public final static int MENU_ITEM_BEGIN = 1;
	
	/**
	 * Starts at 0 and is passed unchanged to submitPPE and the rank entry unless setLevel is
	 * called first.
	 */
	private int level=0;
	/**
	 * Shared duration of all slide tweens below.
	 */
	private float time=0.4f;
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
	
	public GameOverScreenChallenge(EngineListen l,SimpleAssetManager assetManager)
	{
		
		clickListen=l;
		camera = CameraCenter.getInstance().getCamera800();
		// Parsing here builds the layout sprites, and setListen routes their clicks to
		// clickedJsonSprite.
		uiParse=new FastUiLayout("data/screen/lt/overchallenge_screen.lt",camera, assetManager);
		uiParse.parse();
		uiParse.setListen(this);
		
		
		
		// Rows step down by gapt from y 280: 280, 245, 210, 175, 140 and 105, all at x 270 and 260
		// wide.
		float xx=270;
		float yy=280;
		float gapt=35;
		best=  assetManager.getSpriteFont("OverGold");
		best.setSizeAndType(260, FontShowType.LEFT_RIGHT);
		best.setPrefix(
				assetManager.getRegion("PauseScreen", "best"),
				FontShowType.LEFT_RIGHT);
		best.setPosition(xx, yy);
		combo= assetManager.getSpriteFont("OverGold");
		combo.setSizeAndType(260, FontShowType.LEFT_RIGHT);
		combo.setPrefix(
				assetManager.getRegion("PauseScreen", "combo"),
				FontShowType.LEFT_RIGHT);
		yy-=gapt;
		combo.setPosition(xx, yy);
		chain= assetManager.getSpriteFont("OverGold");
		chain.setSizeAndType(260, FontShowType.LEFT_RIGHT);
		chain.setPrefix(
				assetManager.getRegion("PauseScreen", "chain"),
				FontShowType.LEFT_RIGHT);
		yy-=gapt;
		chain.setPosition(xx, yy);
		gap= assetManager.getSpriteFont("OverGold");
		gap.setSizeAndType(260, FontShowType.LEFT_RIGHT);
		gap.setPrefix(
				assetManager.getRegion("PauseScreen", "gap"),
				FontShowType.LEFT_RIGHT);
		yy-=gapt;
		gap.setPosition(xx, yy);
		score= assetManager.getSpriteFont("OverGold");
		score.setSizeAndType(260, FontShowType.LEFT_RIGHT);
		score.setPrefix(
				assetManager.getRegion("PauseScreen", "score"),
				FontShowType.LEFT_RIGHT);
		yy-=gapt;
		score.setPosition(xx, yy);
		coin= assetManager.getSpriteFont("OverGold");
		coin.setSizeAndType(260, FontShowType.LEFT_RIGHT);
		coin.setPrefix(
				assetManager.getRegion("PauseScreen", "coin"),
				FontShowType.LEFT_RIGHT);
		yy-=gapt;
		coin.setPosition(xx, yy);
		
		// googleRank gets no prefix or width; show fills it with the best score.
		googleRank= assetManager.getSpriteFont("OverGold");
		googleRank.setPosition(450, 23);
		
	}
	

	@Override
	public void render(float delta) {
		
		
		// Fonts draw after render2 so they sit over the layout, inside the begin/end pair that
		// owns the SpriteBatch.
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

	@Override
	public void show() {
	    System.out.println("hel:gameoverchellenge show....");
		// Re-arms next1 so its first tap after this showing reaches levelNext.
		ZumaGame.IsNext=false;
		
		Settings.inst().setCountPreperSplash();
		ZumaGame.actionResolver.onShowSplashAd(Settings.inst().getCountPreperSplash());
		
		Gdx.input.setInputProcessor(uiParse);

		// The stored best is read before anything is saved, so the comparison below is against the
		// previous record.
		int best_score=Settings.inst().getChallengeScore();
		int new_score=GameStatistics.getSumScore();
        // Gold is added on every call, so each call to show credits the run's coins again.
        Settings.inst().addGold(GameStatistics.getSumCoin());
		
		best.setNumber(best_score, false);
		combo.setNumber(GameStatistics.getMaxCombo(), false);
		chain.setNumber(GameStatistics.getMaxChain(), false);
		gap.setNumber(GameStatistics.getGap(), false);
		score.setNumber(GameStatistics.getSumScore(), false);
		coin.setNumber(GameStatistics.getSumCoin(), false);
		// Shows the old best until the check below replaces it with a higher new score.
		googleRank.setNumber(best_score, false);
		
		ZumaGame.actionResolver.submitPPE( new_score, level);

		// new best score: submit it and store it locally
		if(new_score > best_score)
		{
		    System.out.println( "提交数据:最高分：" + new_score);

	        ZumaGame.actionResolver.onSubmitScore( new_score , 2 );
	         
	        googleRank.setNumber(new_score, false);
		    Settings.inst().setChallengeScore(new_score);
		    best.setNumber(new_score, false);
		}
		
		// The millisecond difference is cast to int before being divided by 1000, giving whole
		// seconds.
		int gameTime = (int)(new Date().getTime() - GameScreenChallenge.startTime.getTime()) / 1000;
		// Splits seconds into minutes and leftover seconds, e.g. 125 s gives mtime 2 and stime 5.
		int mtime = gameTime / 60;
		int stime = gameTime - mtime * 60;
		String mmtime = String.valueOf(mtime);
		// Single digits get a leading zero, so 2 minutes 5 seconds becomes "02:05".
		if(mtime<10)mmtime="0"+mtime;
		String sstime = String.valueOf(stime);
		if(stime<10)sstime="0"+stime;
		
		
		// The rank entry records level, score and the "mm:ss" time; minutes of 100 or more simply
		// print with three digits.
		Settings.inst().updateRankData(new RankData(
				level,
				new_score, 
				String.format("%s:%s",mmtime,sstime)));
		
	}
	public void showAnimationHide()
	{
		// Input is cut off while the panel slides away so no button can be hit mid-animation.
		Gdx.input.setInputProcessor(null);
		
		Timeline timeline=Timeline.createSequence();
		timeline.beginParallel();
		ArrayList<UiSprite> sprites=uiParse.getSpritesFromId(2);
		for (UiSprite mySprite  : sprites) 
		{
			// The tween moves the sprite actually drawn for each layout entry toward the entry's x
			// and animation y.
			UiSprite sprite=mySprite.getShowSprite();
			timeline.push(Tween.to(sprite, 
					3
					, time).target(mySprite.getX(), mySprite.getAnimationY())
					.ease(Linear.INOUT));
			
		 
		}
		Gdx.input.setInputProcessor(null);
		timeline.start(uiParse.getTweenManager()).setCallback(new TweenCallback() {
			
			@Override
			public void onEvent(int type, BaseTween<?> source) {
				
				
			}
		});	
	}
	public void showAnimationShow()
	{
		ArrayList<UiSprite> sprites=uiParse.getSpritesFromId(2);
		Timeline timeline=Timeline.createParallel();
		for (UiSprite sprite  : sprites) 
		{
			timeline.push(Tween.to(sprite, 
					3
					, time).target(sprite.getX() , sprite.getShouldY())
					.ease(Linear.INOUT)
					
					);
			// Places each sprite at its animation y first so the tween slides it from there to its
			// resting y.
			sprite.setY(sprite.getAnimationY());
		}
		
		timeline.start(uiParse.getTweenManager()).setCallback(new TweenCallback() {
			
			@Override
			public void onEvent(int type, BaseTween<?> source) {
				// accept input again once the slide-in has finished
				if(type==TweenCallback.COMPLETE)
				{
					Gdx.input.setInputProcessor(uiParse);
				}
			}
		});
	}


	public void setLevel(int l) 
	{
		level=l;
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

	@Override
	public void clickedJsonSprite(UiSprite s) {
		// back, restart1 and next1 are exclusive; each forwards the click and plays the same
		// sound.
		if (s.getName().equals("back")) {
			clickListen.levelSelect();
			ZumaGame.SOUND_POOL.playSound(18);
		} 
		else if (s.getName().equals("restart1")) {
			clickListen.restart();
			ZumaGame.SOUND_POOL.playSound(18);
		} 
		else if (s.getName().equals("next1")) {
			// Later taps on next1 only play the sound until show clears IsNext.
			if (!ZumaGame.IsNext) {
				ZumaGame.IsNext=true;
				clickListen.levelNext();
			}
			ZumaGame.SOUND_POOL.playSound(18);
		}		
		
		// Checked on its own; this screen passes 2 to gotoGoogleRank, the same number used for
		// onSubmitScore above.
		if (s.getName().equals("gotogooglerank")) {
            ZumaGame.actionResolver.gotoGoogleRank(2);
		}
	}
	public void setFail() 
	{
		
	}
	
}
