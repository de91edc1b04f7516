/*
 * Builds the main menu from a layout file, draws three looping particle effects over it, and turns
 * button clicks into sounds and listener events. The constructor also registers the camera and
 * Ball tween accessors and gives the Ball class its six sprite rows and the game asset manager.
 * show() and resume() bring the music and sound toggle sprites and music loop 1 in line with
 * Settings. Clicks on those toggles write the sprite state back to Settings. Navigation is left to
 * the ScreenListen passed in.
 */
package com.selnono.alloy.game.comm.screen;

import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.selnono.alloy.game.comm.zuma.ZumaGame;
import com.selnono.alloy.zuma.ru.ball.Ball;
import com.selnono.alloy.zuma.ru.ball.BallAccessor;
import com.selnono.alloy.zuma.ru.ui.core.tool.CameraAccessor;
import com.selnono.alloy.zuma.ru.ui.core.tool.FastUiLayout;
import com.selnono.alloy.zuma.ru.ui.core.tool.Settings;
import com.selnono.alloy.zuma.ru.ui.core.tool.SimpleAssetManager;
import com.selnono.alloy.zuma.ru.ui.core.tool.UiSprite;
import com.selnono.alloy.zuma.ru.ui.core.tool.UiSpriteListen;

/**
 * Serves as both the Screen and the UiSpriteListen of its own layout, so layout clicks arrive in
 * clickedJsonSprite.
 */
public class MainScreen implements Screen,UiSpriteListen{
	/**
	 * Topic sent through ScreenClickIdEvent when the start button is clicked.
	 */
	public final static String MAIN_SCREEN_HIDE = "main_hide"; 
	
	public final static int MENU_ITEM_BEGIN = 1;
	
	float time = 0.4f;
	/**
	 * Id sent with MAIN_SCREEN_HIDE; clickedJsonSprite sets it to 0 before each send.
	 */
	int clickid = 0;
	
	
	
	
	
	public ScreenListen listen;

	private OrthographicCamera camera;

	/**
     * ui parse
     */
	private FastUiLayout uiParse;
	
	/**
     * particle effect
     */
	private ParticleEffect[] buttonEffects;
	// The pool's effects share this one's textures, which dispose releases.
	private ParticleEffect effect;

	/**
     * create main screen
     */
	public MainScreen(ScreenListen listener,SimpleAssetManager asset,SimpleAssetManager gameAsset){
		listen = listener;
		// An 800x480 view centred on (400, 240), with (0, 0) at the bottom-left corner.
		camera = new OrthographicCamera(800, 480);
		camera.position.set(400, 240, 0);
		camera.update();
		uiParse = new FastUiLayout("data/screen/lt/main_screen.lt",camera,asset);
		uiParse.parse();
		uiParse.setListen(this);
		// Lets the layout receive touches. show() sets this again because other screens replace or
		// clear the input processor.
		Gdx.input.setInputProcessor(uiParse);
		// Tween.registerAccessor is static, so these registrations hold program-wide, not just for
		// this screen.
		Tween.registerAccessor(OrthographicCamera.class, new CameraAccessor());
		
		
		Tween.registerAccessor(Ball.class, new BallAccessor());
		
		// Sprites "Ball1" to "Ball6" fill rows 0 to 5, each with the asset manager's array.
		Sprite[][] listSprites = new Sprite[6][];
		for (int i = 1; i <= 6; i++) {
			listSprites[i-1] = gameAsset.getSprites("Ball" + i);
		}
		// These are static setters, so the sprite rows and asset manager apply to the Ball class
		// as a whole rather than to one ball.
		Ball.setBallSprites(listSprites);
		Ball.setBallResmanager(gameAsset);
		
		//add particle effects
		effect = new ParticleEffect();
		effect.load(Gdx.files.internal("data/screen/mainP.p"), Gdx.files.internal("data/screen/"));
		// The pool starts with room for 16 effects and keeps at most 64 free ones; each obtain()
		// gives a copy of the loaded effect.
		ParticleEffectPool particleEffectPool = new ParticleEffectPool(effect,16,64);
		buttonEffects = new ParticleEffect[3];
		for(int i = 0;i<buttonEffects.length;i++){
			buttonEffects[i] = particleEffectPool.obtain();
			// start() sets each emitter running so it already shows on the first render.
			buttonEffects[i].start();
		}
		// Positions are in the 800x480 camera space, placing the three effects low on the screen
		// at three x positions.
		buttonEffects[0].setPosition(222, 55);
		buttonEffects[1].setPosition(380, 70);
		buttonEffects[2].setPosition(560, 55);
	}

	@Override
	public void render(float delta) {
		// The layout draws first so the effects appear on top of it, reusing the layout's
		// SpriteBatch between begin and end.
		uiParse.render(delta);
		
		uiParse.getSpriteBatch().begin();
		// Dividing delta by 1.5 runs the effects at two thirds of real speed. For
		// example, a 0.016 s frame advances them by about 0.0107 s.
		buttonEffects[0].draw(uiParse.getSpriteBatch(), delta / 1.5f);
		buttonEffects[1].draw(uiParse.getSpriteBatch(), delta / 1.5f);
		buttonEffects[2].draw(uiParse.getSpriteBatch(), delta / 1.5f);
		uiParse.getSpriteBatch().end();
	}

	@Override
	public void resize(int width, int height) {
		
	}

	@Override
	public void show() {
		// A toggle sprite's show state stands for on or off, and it is set here to match the
		// Settings flag.
		UiSprite musicsprite = uiParse.getSprites("music");
		musicsprite.setChecked(true);
		if(Settings.inst().musicOpen()){
			if (musicsprite != null) {
				musicsprite.setShow();
			}
		}
		else{
			if (musicsprite != null) {
				musicsprite.setHide();
			}
		}
		
		UiSprite soundsprite = uiParse.getSprites("sound");
		soundsprite.setChecked(true);
		if(Settings.inst().soundOpen()){
			if (soundsprite != null) {
				soundsprite.setShow();
			}
		}
		else{
			if (soundsprite != null) {
				soundsprite.setHide();
			}
		}
		
		Gdx.input.setInputProcessor(uiParse);
		//stop or play music
		if(musicsprite!=null&&ZumaGame.SOUND_POOL!=null){
			if(musicsprite.isShow() == false)
				ZumaGame.SOUND_POOL.stopMusicLoop(1);
			else
				ZumaGame.SOUND_POOL.playMusicLoop(1);
		}
	}

	@Override
	public void hide() {
		
	}

	@Override
	public void pause() {
		
	}

	@Override
	public void resume() {
		// Runs only when a layout exists, and makes the music loop follow the music sprite's
		// current state as show() does.
		if(uiParse!=null){
			UiSprite musicsprite = uiParse.getSprites("music");
			//stop or play music
			if(musicsprite.isShow() == false)
				ZumaGame.SOUND_POOL.stopMusicLoop(1);
			else
				ZumaGame.SOUND_POOL.playMusicLoop(1);
		}

	}

	@Override
	public void dispose() {
		effect.dispose();
	}
	
	public void layout(){
		// Runs the layout parse again, as the constructor does once.
		uiParse.parse();
	}
	
	/**
     * animation show hide
     */
	public void showAnimationHide(){
		
	}
	public void showAnimationShow() {
		
	}
	
	@Override
	public void clickedJsonSprite(UiSprite clicked) {
		
		// Button names come from the layout file. Each branch plays click sound 18, except the
		// more1 and more branches.
		if(clicked.getName().equals("start1")){
			clickid = 0;
			ZumaGame.SOUND_POOL.playSound(18);
			listen.ScreenClickIdEvent(MAIN_SCREEN_HIDE, clickid);
		}
		else if(clicked.getName().equals("shop")){
			listen.ScreenClickEvent("show_shop");
			ZumaGame.SOUND_POOL.playSound(18);
		}
		else if(clicked.getName().equals("music")){
			UiSprite musicsprite = uiParse.getSprites("music");
			// Saves the sprite's current show state as the music setting and starts or stops loop
			// 1 to match, so the stored value and the playing music agree.
			Settings.inst().setMusicState(musicsprite.isShow());
			if(musicsprite.isShow() == false)
				ZumaGame.SOUND_POOL.stopMusicLoop(1);
			else
				ZumaGame.SOUND_POOL.playMusicLoop(1);
			ZumaGame.SOUND_POOL.playSound(18);
		}
		else if(clicked.getName().equals("sound")){
			UiSprite soundsprite = uiParse.getSprites("sound");
			// Only the setting is stored; no sound is stopped here.
			Settings.inst().setSoundState(soundsprite.isShow());
			ZumaGame.SOUND_POOL.playSound(18);
		}
		else if(clicked.getName().equals("help")){
			listen.ScreenClickEvent("show_help");
			ZumaGame.SOUND_POOL.playSound(18);
		}
		else if(clicked.getName().equals("share")){
			listen.ScreenClickEvent("show_share");
			ZumaGame.SOUND_POOL.playSound(18);
		}
		else if(clicked.getName().equals("leaderboard")){
			listen.ScreenClickEvent("show_leaderboard");
			ZumaGame.SOUND_POOL.playSound(18);
		}
		else if(clicked.getName().equals("more1")){
			// Goes to the platform action resolver with argument 2 instead of the listener.
			ZumaGame.actionResolver.gotoGoogleRank(2);
		}
		else if(clicked.getName().equals("more")){
			listen.ScreenClickEvent("show_more");
		}
	}
	

	public void showBack(boolean x) {

	}
}
