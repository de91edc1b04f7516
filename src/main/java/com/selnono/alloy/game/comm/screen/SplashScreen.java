/*
 * Shows a logo while registered asset managers load, giving one update call per frame to the first
 * unfinished one, so loading proceeds in registration order. Once all report full progress, it
 * parses them, frees its own batch and texture, and signals splash_finish to the listener.
 */
package com.selnono.alloy.game.comm.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.selnono.alloy.zuma.ru.ui.core.tool.BaseAsset;
import com.selnono.alloy.zuma.ru.ui.core.tool.CameraCenter;

import java.util.ArrayList;

public class SplashScreen implements Screen{
	
	private Texture backGround;

	/**
	 * Each BaseAsset is iterated as a libGDX AssetManager in render, so it is loaded through
	 * update() before cacheAsset calls parse().
	 */
	private ArrayList<BaseAsset> assetManagers=new ArrayList<BaseAsset>();
	
	private boolean allload=false;
    
    public static final String SPLASH_SCREEN_LOAD_FINISH_STRING="splash_finish";
	
	private ScreenListen listen;
	private SpriteBatch batch;

    private Camera camera;
	
	public SplashScreen(ScreenListen listen){
        
        this.camera=CameraCenter.getInstance().getCamera480();
		this.listen=listen;
		this.backGround=new Texture(Gdx.files.internal("data/screen/logopic.jpg"));
		this.batch=new SpriteBatch();
	}
	
	public void register(BaseAsset assetManager){
		this.assetManagers.add(assetManager);
	}

	@Override
	public void dispose() {
		if(batch!=null){
			batch.dispose();
		}
		backGround.dispose();
	}

	@Override
	public void render(float delta) {
		// Only the first unfinished manager is updated this frame. allload ends true only if every
		// manager reports full progress, and with none registered the loop never runs and allload
		// keeps its previous value.
		for (AssetManager assetManager : this.assetManagers) {
			if(assetManager.getProgress()<1.0f){
				assetManager.update();
				allload=false;
				break;
			}else{
				allload=true;
			}
		}
		
		camera.update();

		this.batch.setProjectionMatrix(camera.combined);
		this.batch.begin();
		batch.draw(this.backGround, 250, 0);
		this.batch.end();
		
		// Once all are loaded, the assets are parsed, the batch and background are released and the
		// finish event is sent, in that order.
		if(allload){
			cacheAsset();
			dispose();
			listen.ScreenClickEvent(SPLASH_SCREEN_LOAD_FINISH_STRING);
		}
	}
	
	/**
	 * Parses each manager in registration order; render calls this only after all of them report
	 * full progress.
	 */
	public void cacheAsset(){
		for (BaseAsset assetManager : assetManagers) {
			assetManager.parse();
		}
	}

	@Override
	public void resize(int width, int height) {
		
	}

	@Override
	public void show() {
		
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

}
