/*
 * Shows the saved rank table. The layout slides in vertically, and only once that animation
 * finishes are the rows read from Settings drawn in the rank font. Clicking back hides the rows,
 * slides the layout out and then calls the listener's back().
 */
package com.selnono.alloy.game.comm.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector3;
import com.selnono.alloy.game.comm.zuma.ZumaGame;
import com.selnono.alloy.zuma.ru.ui.core.tool.AnimationFinish;
import com.selnono.alloy.zuma.ru.ui.core.tool.CameraCenter;
import com.selnono.alloy.zuma.ru.ui.core.tool.FastUiLayout;
import com.selnono.alloy.zuma.ru.ui.core.tool.RankData;
import com.selnono.alloy.zuma.ru.ui.core.tool.Settings;
import com.selnono.alloy.zuma.ru.ui.core.tool.SimpleAssetManager;
import com.selnono.alloy.zuma.ru.ui.core.tool.UiSprite;
import com.selnono.alloy.zuma.ru.ui.core.tool.UiSpriteListen;

import java.util.List;

/**
 * rank screen
 */
public class RankScreen implements Screen,UiSpriteListen{
	public final static String MENU_CLICK = "over_menu";
	public final static int MENU_ITEM_BEGIN = 1;
	
	/**
	 * Set true only by the show animation's finish callback and cleared by show() and the back
	 * click, so rows are drawn only after the slide-in ends.
	 */
	private boolean isShow = false;
	
	Vector3 newVector3 = new Vector3();
	
	/**
     * camera
     */
	private Camera camera;
	
	/**
     * sprite batch
     */
	private SpriteBatch batch;
	
	private SimpleAssetManager assetManager;
	
	/**
     * screen listen
     */
	private ScreenListen listen;

	/**
     * ui parse
     */
	private FastUiLayout uiParse;
	/**
     * back
     */
	boolean backclick = false;
	/**
     * rank bitmapFont
     */
	private BitmapFont rankFont;
	/**
     * create rank screen
     */
	public RankScreen(ScreenListen listener,SimpleAssetManager asset,SimpleAssetManager gameAsset){
		listen = listener;
		batch = new SpriteBatch();
		assetManager = asset;
		camera = CameraCenter.getInstance().getCamera800();
		uiParse = new FastUiLayout("data/screen/lt/rank_screen.lt",camera,assetManager);
		uiParse.parse();
		uiParse.setListen(this);
		
		rankFont = assetManager.getFont("RankFont");
		// Colour parts are 0-255 values scaled to 0-1, e.g. 243/255 ≈ 0.953.
		rankFont.setColor(new Color(4f / 255f, 243f / 255f, 229f / 255f, 1f));
	}

	@Override
	public void render(float delta) {
		// The shared camera is updated and applied to this screen's batch before anything is
		// drawn.
		camera.update();
		batch.setProjectionMatrix(camera.combined);
		// The layout draws through begin, render2 and end, then the rank rows draw on a separate
		// batch.
		uiParse.begin(delta);
		uiParse.render2();
		uiParse.end();
		if (isShow) {
			batch.begin();
			for (int i = 0; i < rankDatas.size(); i++) {
				// Rows start 120 units below the top and step 33.8 down: row 0 at y 360, row 1 at
				// 326.2. The columns are level at x 290, time at 420 and score at 550.
				rankFont.draw(batch,String.valueOf(rankDatas.get(i).level),290,480 - (120 + i * 33.8f));
				rankFont.draw(batch,String.valueOf(rankDatas.get(i).score),550,480 - (120 + i * 33.8f));
				rankFont.draw(batch,rankDatas.get(i).time,420,480 - (120 + i * 33.8f));
			}
			batch.end();
		}
	}
	
	/**
	 * Null until show() runs, then replaced with the list from Settings each time show() runs.
	 */
	private List<RankData> rankDatas;

	@Override
	public void resize(int width, int height) {
		
	}

	@Override
	public void show() {
		isShow = false;
		uiParse.showAnimationY(new AnimationFinish() {
			@Override
			public void haveFinish(int finishType) {
				isShow = true;
			}
		});
		Gdx.input.setInputProcessor(uiParse);
		rankDatas = Settings.inst().getRankDatas();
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
		batch.dispose();
	}
	
	@Override
	public void clickedJsonSprite(UiSprite sprite) {
		if(sprite.getName().equals("back")){
			isShow = false;
			// The listener's back() runs only after the slide-out finishes.
			uiParse.hideAnimationY(new AnimationFinish() {
				@Override
				public void haveFinish(int finishType) {
					listen.back();
				}
			});
			ZumaGame.SOUND_POOL.playSound(18);
			
		}
	}
}
