/*
 * Shows three help pages in a paged pane drawn between two groups of a layout read from
 * help_screen.lt with the 480 camera. The constructor parses the layout and registers this screen
 * for its sprite clicks. layout() builds the pane and must run before render or show, which use
 * it. Each frame draws layout group 0, then the pages with a separate batch and the pane's camera,
 * then group 1 on top.
 */
package com.selnono.alloy.game.comm.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.selnono.alloy.game.comm.zuma.ZumaGame;
import com.selnono.alloy.zuma.ru.ui.core.tool.CameraCenter;
import com.selnono.alloy.zuma.ru.ui.core.tool.FastUiLayout;
import com.selnono.alloy.zuma.ru.ui.core.tool.PageCameraItem;
import com.selnono.alloy.zuma.ru.ui.core.tool.PageCameraPne;
import com.selnono.alloy.zuma.ru.ui.core.tool.PageListen;
import com.selnono.alloy.zuma.ru.ui.core.tool.SimpleAssetManager;
import com.selnono.alloy.zuma.ru.ui.core.tool.UiSprite;
import com.selnono.alloy.zuma.ru.ui.core.tool.UiSpriteListen;

public class HelpScreen implements Screen , UiSpriteListen{

	private PageCameraPne pageCameraPne;
	private InputMultiplexer inputMultiplexer = new InputMultiplexer();
	FastUiLayout uiLayout;
	ScreenListen listen;
	private SpriteBatch bBatch;
	private SimpleAssetManager assetManager;
	/**
	 * The asset manager is kept because the help pages are only built later, in layout().
	 */
	public HelpScreen(ScreenListen listener,SimpleAssetManager assetManager,
			SimpleAssetManager animationAssetManager) {
		Camera camera = CameraCenter.getInstance().getCamera480();
		uiLayout = new FastUiLayout("data/screen/lt/help_screen.lt", camera, assetManager);

		uiLayout.parse();
		listen = listener; 
		uiLayout.setListen(this);
		bBatch = new SpriteBatch();
		this.assetManager = assetManager;
	}
	public void layout() {
		// Page clicks need no action, so the listener methods are left empty.
		pageCameraPne = new PageCameraPne(3, 1, 1, new PageListen() {
			

			@Override
			public void clickItem(PageCameraItem item) {

			}

			@Override
			public void clickBack() {

			}

			@Override
			public void clickDown() {

			}

		});
		
		Sprite back1 = assetManager.getRegion("stage", "back1");	
		Sprite back2 = assetManager.getRegion("stage", "back2");
		back1.setRotation(90);
		back2.setRotation(90);
		pageCameraPne.initPageSprite(assetManager.getRegion("LevelScreen", "page2"), assetManager.getRegion("LevelScreen", "page1"));
		pageCameraPne.setPageFont(assetManager.getSpriteCharFont("ShopNumberFont"));
		pageCameraPne.setPageY(25);
		// 生成帮助页
		for (int i = 0; i < 3; i++) {
			// Pages use the regions helppage0 to helppage2, one per index, and each page is raised
			// 30 units after add has placed it.
			HelpSprite helpSprite = new HelpSprite(i);
			helpSprite.frame =  assetManager.getRegion("ShopScreen", "helppage"+i);
			pageCameraPne.add(helpSprite, i, 0, 0, 16, 16);
			helpSprite.valid = true;
			helpSprite.setId(i);
			helpSprite.setXY(helpSprite.getX(), helpSprite.getY()+30);
		}
		pageCameraPne.showdig = false;
	}

	@Override
	public void render(float delta) {
		uiLayout.begin(delta);
		uiLayout.renderGroup(uiLayout.getSpriteBatch(), 0);
		uiLayout.end();
		pageCameraPne.update(delta);
		// The pane has its own camera, so its matrix is applied to the separate batch on each
		// frame.
		bBatch.setProjectionMatrix(pageCameraPne.camera.combined);
		bBatch.begin();
		pageCameraPne.render(bBatch);
		bBatch.end();
		// Group 1 is drawn after the pages so that it stays above them.
		uiLayout.begin(delta);
		uiLayout.renderGroup(uiLayout.getSpriteBatch(), 1);
		uiLayout.end();
	}

	@Override
	public void resize(int width, int height) {

	}

	@Override
	public void show() {
		// 设置输入处理
		Gdx.input.setInputProcessor(inputMultiplexer);
		// 事件处理
		inputMultiplexer.addProcessor(uiLayout);
		// Processors are added after the multiplexer is installed; this works because it is the
		// same object that then receives them.
		inputMultiplexer.addProcessor(pageCameraPne);
	}

	/**
	 * show adds both processors again, so they are cleared here.
	 */
	@Override
	public void hide() {
		inputMultiplexer.clear();
	}

	@Override
	public void pause() {

	}

	@Override
	public void resume() {

	}

	@Override
	public void dispose() {
		// Only the screen's own batch is disposed here.
		bBatch.dispose();
	}

	@Override
	public void clickedJsonSprite(UiSprite s) {
		// Only the sprite named back reacts; it returns through the listener and plays sound 18,
		// and other clicks are ignored.
		if(s.getName().equals("back")){
			listen.back();
			ZumaGame.SOUND_POOL.playSound(18);
		}
	}
   
}
