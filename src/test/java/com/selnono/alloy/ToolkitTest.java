package com.selnono.alloy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.selnono.alloy.zuma.ru.ui.core.tool.SimpleAssetManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ToolkitTest {
	private static SimpleAssetManager loaded(String cfg) {
		SimpleAssetManager manager = new SimpleAssetManager(cfg);
		manager.finishLoading();
		manager.parse();
		return manager;
	}

	@Test
	public void configsLoadTheirAtlasesFontsAndNumberFonts() {
		new GameRun();
		SimpleAssetManager menu = loaded("data/menu.cfg");
		assertEquals(40, menu.getRegion("stage", "back1").getHeight(), 0);
		assertNotNull(menu.getTextureRegion("StageJpg", "BG-20"));
		assertNotNull(menu.getFont("RankFont"));
		assertNotNull(menu.getSpriteCharFont("ShopNumberFont"));
		assertNull(menu.getFont("FinishFont"));
		SimpleAssetManager animation = loaded("data/animation.cfg");
		for (int i = 1; i <= 6; i++) {
			assertEquals(4, animation.getSprites("Ball" + i).length);
		}
		assertNotNull(animation.getSpriteFont("LevelScore2"));
		for (int s = 1; s <= 11; s++) {
			SimpleAssetManager stage = loaded("data/stage" + s + "/stage1.cfg");
			assertNotNull(stage.getTextureRegion("StageJpg", "Game-BG-48"));
			assertNotNull(stage.getFont("FinishFont"));
			assertNotNull(stage.getRegion("PauseScreen", "coin"));
		}
	}
}
