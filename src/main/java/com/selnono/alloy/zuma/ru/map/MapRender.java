/*
 * Draws a level's map from a JSON UI layout, in numbered layer groups, together with the rails
 * registered on it. The constructor parses the layout, makes it the global input processor, and
 * routes a click on the sprite named "pause" to the screen's pause. renderOne draws group 0 and
 * then each rail. renderTwo draws group 1. renderThree draws groups 3 and 2 with blending on.
 * Every draw goes through spriteBatch, sharing the camera's combined matrix.
 */
package com.selnono.alloy.zuma.ru.map;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.selnono.alloy.zuma.ru.engine.Rail;
import com.selnono.alloy.zuma.ru.ui.core.tool.FastUiLayout;
import com.selnono.alloy.zuma.ru.ui.core.tool.SimpleAssetManager;
import com.selnono.alloy.zuma.ru.ui.core.tool.UiSprite;
import com.selnono.alloy.zuma.ru.ui.core.tool.UiSpriteListen;

import java.util.ArrayList;

public class MapRender {

	private ArrayList<Rail>  rails;   //全部轨道
	
	private PolygonSpriteBatch batch;
	private SpriteBatch spriteBatch;

	private Camera camera;
	private SimpleAssetManager manager;
	private Screen screen;
	private FastUiLayout jsonUiParse;
	
	public MapRender(Screen mg, Camera cam, SimpleAssetManager assetManager, String path) {
 		rails = new ArrayList<Rail>();
 		batch = new PolygonSpriteBatch();
 		spriteBatch = new SpriteBatch(100);
 		camera = cam;
 		
 		manager = assetManager;
 		
 		jsonUiParse = new FastUiLayout(path, cam,assetManager);
 		jsonUiParse.parse();
 		
 		screen = mg;
 		jsonUiParse.setListen(new UiSpriteListen() {
			
			@Override
			public void clickedJsonSprite(UiSprite sp) {
				if(sp.getName().equals("pause")){  //暂停
					screen.pause();
				}
			}
		});
 		// Replaces whatever input processor was set before, so from here on only this layout
 		// receives touch and key input.
 		Gdx.input.setInputProcessor(jsonUiParse);
	}
	/**
	 * Releases both batches; the screens call it when a map is replaced or they are disposed.
	 */
	public void dispose() {
		batch.dispose();
		spriteBatch.dispose();
	}
	public FastUiLayout getLayout(){
		return jsonUiParse;
	}
	/**
	 * 注册轨道
	 */
	public void registerRail(Rail rail){
		rails.add(rail);
		// Needs the "stage" regions arrow_warn and arrow_warn_red to be loaded in the asset
		// manager before a rail is registered.
		rail.buildWarnSprites(manager.getRegion("stage", "arrow_warn"),manager.getRegion("stage", "arrow_warn_red"));
	}
	/**
	 * 先绘制地图层
	 */
	public void renderOne(float deltaTime) {
		spriteBatch.setProjectionMatrix(camera.combined);
		spriteBatch.begin();
		jsonUiParse.renderGroup(spriteBatch,  0); 
		for(int i=0; i<rails.size(); i++) {
			// Within one batch, later draws land on top, so each rail's map covers its own warning
			// sprites.
			rails.get(i).renderWarn(spriteBatch,deltaTime);
			rails.get(i).renderMap(spriteBatch); 
		}
		spriteBatch.end();
	}
	
	/**
	 * 绘制第1组
	 */
	public void renderTwo() {
		batch.setProjectionMatrix(camera.combined);
		// Blending is switched off on batch, not spriteBatch. Group 1 therefore draws with
		// whatever blending state spriteBatch already has.
		batch.disableBlending();
		spriteBatch.setProjectionMatrix(camera.combined);
		spriteBatch.begin();
		jsonUiParse.renderGroup(spriteBatch,  1); 
		spriteBatch.end();
	}
	
	public void renderThree(){
		spriteBatch.setProjectionMatrix(camera.combined);
		// Turns blending back on for spriteBatch before the top groups are drawn.
		spriteBatch.enableBlending();
		spriteBatch.begin();
		// Group 3 is drawn before group 2, so group 2 ends up on top.
		jsonUiParse.renderGroup(spriteBatch,  3);
		jsonUiParse.renderGroup(spriteBatch,  2);
		spriteBatch.end();
	}
}
