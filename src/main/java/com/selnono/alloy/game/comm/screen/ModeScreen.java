/*
 * Shows the mode menu with a story and a challenge option and animates the layout's sprite groups
 * in and out with the tween engine. Sprites are addressed by layout id, with ids 2 and 3 holding
 * the story and challenge groups. Picking story plays the hide timeline and then shows the story
 * LevelScreen. Picking challenge skips the animation and reports the topic "challenge" through the
 * listener given to setScreenList. Input is turned off while the hide timeline runs and handed
 * back to the layout when the show timeline completes.
 */
package com.selnono.alloy.game.comm.screen;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.equations.Linear;
import aurelienribon.tweenengine.equations.Quart;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.selnono.alloy.game.comm.zuma.ZumaGame;
import com.selnono.alloy.zuma.ru.ui.core.tool.CameraCenter;
import com.selnono.alloy.zuma.ru.ui.core.tool.FastUiLayout;
import com.selnono.alloy.zuma.ru.ui.core.tool.SimpleAssetManager;
import com.selnono.alloy.zuma.ru.ui.core.tool.UiSprite;
import com.selnono.alloy.zuma.ru.ui.core.tool.UiSpriteListen;

import java.util.ArrayList;

public class ModeScreen implements Screen,UiSpriteListen{
	public final static String MODE_SCREEN_LEVEL = "mode_level"; 
	public final static String MODE_SCREEN_BACK = "mode_back"; 
	
	public final static int MENU_ITEM_BEGIN = 1;
	
	/**
	 * Only storyLevelScreen is created; challengeLevelScreen and activityScreen start as null.
	 */
	private LevelScreen storyLevelScreen;
	private LevelScreen challengeLevelScreen;
	private LevelScreen activityScreen;
	
	/**
	 * The constructor's listener, used for back(). The separate listen field is set only through
	 * setScreenList.
	 */
	private ScreenListen clickListen;
	private Camera camera;
	/**
	 * This batch is used only to draw the background, and dispose releases it.
	 */
	private SpriteBatch batch = new SpriteBatch();
	private FastUiLayout uiParse;
	
	private ScreenListen listen;
	/**
	 * bg
	 */
	private TextureRegion bg;
	
	public ModeScreen(ScreenListen listener,
			SimpleAssetManager asset, SimpleAssetManager gameAsset) {
		clickListen = listener;
		// Uses the shared camera from the CameraCenter singleton rather than creating one.
		camera = CameraCenter.getInstance().getCamera800();
		uiParse = new FastUiLayout("data/screen/lt/mode_screen.lt",camera,asset);
		uiParse.parse();
		uiParse.setListen(this);
		
		
		storyLevelScreen = new LevelScreen(listener,asset,gameAsset);
		
		bg = asset.getTextureRegion("stage", "level_Fbg");
	}
	public void setScreenList(ScreenListen listen){
		this.listen = listen;
	}
	
	@Override
	public void render(float delta) {
		// Escape is polled each frame, so holding it calls back() every frame and nothing is drawn
		// while it is held.
		if (Gdx.input.isKeyPressed(Keys.ESCAPE)) {
			clickListen.back();
		}
		else{
			// Each frame draws the active level screen first, then the background at (0, 0), then
			// the layout.
			if(activityScreen!=null)
				activityScreen.render(delta);
			
			batch.begin();
			batch.draw(bg, 0, 0);
			batch.end();
			
			uiParse.render(delta);
		}
	}
	public void layout(){
		uiParse.parse();
	}

	@Override
	public void resize(int width, int height) {
		
	}
	@Override
	public void show() {
		showAnimationShow();
	}
	
	/**
     * animation show hide
     */
	public void showAnimationHide(){
		// Clearing the input processor blocks clicks while the timeline runs.
		Gdx.input.setInputProcessor(null);
		Timeline timeline = Timeline.createSequence();
		// challengeLevelScreen is never assigned here, so this branch is taken when activityScreen
		// is null, the challenge case. listen must already be set through setScreenList.
		if(activityScreen==challengeLevelScreen){
			listen.ScreenClickIdEvent("challenge", 1);
		}
		else{
			UiSprite backS = uiParse.getSpritesFromId(0).get(0);
			backS.setHide();
			//story and challenge animation 
			timeline.beginParallel();
			ArrayList<UiSprite> challengeSprites = uiParse.getSpritesFromId(3);
			for(UiSprite sprite : challengeSprites){
				// Tween type 3 takes an x and a y target; each challenge sprite moves to its
				// animation Y in 0.5 s.
				timeline.push(Tween.to(sprite, 3, 0.5f)
						.target(sprite.getX(),sprite.getAnimationY())
						.ease(Linear.INOUT));
				// A tween reads its start values only when it starts, so moving X here makes it
				// start from the layout X.
				sprite.setX(sprite.getShouldX());
			}
			timeline.end();
			
			// In this sequence the story group runs after the challenge group, so the whole hide
			// takes 1 s.
			timeline.beginParallel();
			ArrayList<UiSprite> storySprites = uiParse.getSpritesFromId(2);
			for(UiSprite sprite : storySprites){
				timeline.push(Tween.to(sprite, 3, 0.5f)
						.target(sprite.getAnimationX(),sprite.getY())
						.ease(Linear.INOUT));
				sprite.setHide();
			}
			timeline.end();
			
			// On completion the chosen level screen takes over through its show().
			timeline.start(uiParse.getTweenManager()).setCallback(new TweenCallback() {
				@Override
				public void onEvent(int type, BaseTween<?> source) { 
					if(type == TweenCallback.COMPLETE){
						activityScreen.show();
					}
				}
			});
		}
	}
	public void showAnimationShow() {
		// Stops any tweens still running, such as an unfinished hide timeline, before positions
		// are reset.
		uiParse.getTweenManager().killAll();
		Timeline timeline = Timeline.createParallel(); 
		
		UiSprite backS = uiParse.getSpritesFromId(0).get(0);
		backS.setShow();
		ArrayList<UiSprite> back = uiParse.getSpritesFromId(1);
		for(UiSprite sprite : back){
			sprite.setX(sprite.getShouldX());
		}
		
		ArrayList<UiSprite> storySprites = uiParse.getSpritesFromId(2);
		for(UiSprite sprite : storySprites){
			sprite.setShow();
		}
		
		ArrayList<UiSprite> challengeSprites = uiParse.getSpritesFromId(3);
		for(UiSprite sprite : challengeSprites){
			// Each challenge sprite jumps to its animation Y and slides back to its layout Y over
			// 0.3 s with Quart.OUT easing.
			timeline.push(Tween.to(sprite, 3, 0.3f)
					.target(sprite.getX(),sprite.getShouldY())
					.ease(Quart.OUT));
			sprite.setY(sprite.getAnimationY());
		}
		
		// Clicks are accepted again only after every tween in this parallel timeline finishes.
		timeline.start(uiParse.getTweenManager()).setCallback(new TweenCallback() {
			@Override
			public void onEvent(int type, BaseTween<?> source) { 
				if(type == TweenCallback.COMPLETE){
					Gdx.input.setInputProcessor(uiParse);
				}
			}
		});
	}

	@Override
	public void hide() {
		// Leaves id 0 sprites at their animation Y while the screen is hidden.
		ArrayList<UiSprite> backS = uiParse.getSpritesFromId(0);
		for(UiSprite sprite : backS){
			sprite.setY(sprite.getAnimationY());
		}
	}
	@Override
	public void pause() {
		
	}
	@Override
	public void resume() {
		
	}
	
	@Override
	public void dispose() {
		batch.dispose();
	}
	@Override
	public void clickedJsonSprite(UiSprite sprite) {
		if(sprite.getName().equals("story")){
			activityScreen = storyLevelScreen;
			showAnimationHide();
			ZumaGame.SOUND_POOL.playSound(18);
		}
		else if(sprite.getName().equals("challenge")){
			// Null here selects the challenge branch in showAnimationHide.
			activityScreen = null;
			showAnimationHide();
			ZumaGame.SOUND_POOL.playSound(18);
		}
	}
	public void showBack() {

	}
}
