/*
 * Checks the toolkit the menus are built on, under Robolectric, with a GameRun built first. A
 * SimpleAssetManager config is loaded and then parsed before its regions, fonts and sprite arrays
 * are read. FastUiLayout turns layout lines into sprites and reports clicks to a listener, and
 * SpriteFont lays digit regions on a batch. Drawing is observed by overriding SpriteBatch's draw
 * methods so that they record values instead of drawing.
 */
package com.selnono.alloy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.selnono.alloy.game.comm.screen.GameOverScreen;
import com.selnono.alloy.game.comm.screen.GameOverScreenChallenge;
import com.selnono.alloy.game.comm.screen.GamePassScreen;
import com.selnono.alloy.game.comm.screen.GamePauseScreen;
import com.selnono.alloy.zuma.ru.ui.core.tool.CameraCenter;
import com.selnono.alloy.zuma.ru.ui.core.tool.FastUiLayout;
import com.selnono.alloy.zuma.ru.ui.core.tool.SimpleAssetManager;
import com.selnono.alloy.zuma.ru.ui.core.tool.SpriteFont;
import com.selnono.alloy.zuma.ru.ui.core.tool.UiSprite;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the menus rest on: configs, layouts, toggles, number fonts. */
@RunWith(RobolectricTestRunner.class)
public class ToolkitTest {
	private static SimpleAssetManager loaded(String cfg) {
		// Loading is finished and then parsed before any getter is used, the order every test here
		// keeps.
		SimpleAssetManager manager = new SimpleAssetManager(cfg);
		manager.finishLoading();
		manager.parse();
		return manager;
	}

	@Test
	public void configsLoadWhatTheScreensAskFor() {
		// Only the construction matters here, and the instance is dropped.
		new GameRun();
		SimpleAssetManager menu = loaded("data/menu.cfg");
		assertEquals(40, menu.getRegion("stage", "back1").getHeight(), 0);
		// Each getRegion call gives a new region object, so a caller can change one without
		// touching another.
		assertNotSame(menu.getRegion("stage", "back1"), menu.getRegion("stage", "back1"));
		assertNotNull(menu.getTextureRegion("StageJpg", "BG-20"));
		assertNotSame(menu.getFont("RankFont"), menu.getFont("Arial32Font"));
		// FinishFont is missing from the menu config but present in every stage config.
		assertNull(menu.getFont("FinishFont"));
		SimpleAssetManager animation = loaded("data/animation.cfg");
		for (int i = 1; i <= 6; i++) {
			assertEquals(4, animation.getSprites("Ball" + i).length);
		}
		// There are six ball colours with four frames each, and Ball7 gives null.
		assertNull(animation.getSprites("Ball7"));
		for (int s = 1; s <= 11; s++) {
			SimpleAssetManager stage = loaded("data/stage" + s + "/stage1.cfg");
			assertNotNull(stage.getTextureRegion("StageJpg", "Game-BG-48"));
			assertNotNull(stage.getFont("FinishFont"));
			for (String name : new String[] { "progress1", "progress2", "pause1", "pause2", "star1", "star2", "arrow_warn",
					"arrow_warn_red", "starmove", "weaponbg", "top1", "top3" }) {
				assertNotNull(name, stage.getTextureRegion("stage", name));
			}
			// Only stage 1's config is used to build the overlay screens, which must find all the
			// regions they ask for.
			if (s == 1) {
				new GamePauseScreen(stage).show();
				new GameOverScreen(null, stage);
				new GameOverScreenChallenge(null, stage);
				new GamePassScreen(null, stage, "story");
				new GamePassScreen(null, stage, "challenge");
			}
		}
	}

	private static void click(FastUiLayout layout, int x, int y) {
		// Touch y counts down from the top of a 480-high screen, so click flips a bottom-up y. For
		// example, click at 440 is the same spot as the raw touch at 40.
		layout.touchDown(x, 480 - y, 0, 0);
		layout.touchUp(x, 480 - y, 0, 0);
	}

	@Test
	public void layoutLinesBecomeSpritesAndAClickFlipsOnlyACheckedOne() {
		new GameRun();
		FastUiLayout layout = new FastUiLayout("data/screen/lt/main_screen.lt", CameraCenter.getInstance().getCamera800(),
				loaded("data/menu.cfg"));
		final int[] built = { 0 };
		layout.setLayoutInterface(() -> built[0]++);
		final List<String> clicks = new ArrayList<String>();
		layout.setListen(s -> clicks.add(s.getName() + " " + s.isShow()));
		layout.addParseString("group:4,x:300.5,y:10,ay:-60,un:back,dn:back_d,name:extra,bd:0,source:menu");
		// The layout interface runs once per parse. Parsing twice counts 2 and still leaves 12
		// sprites, with extra among them.
		layout.parse();
		layout.parse();
		assertEquals(2, built[0]);
		assertEquals(12, layout.getSprites().size());
		UiSprite extra = layout.getSprites("extra");
		assertSame(extra, layout.getSpritesFromId(4).get(0));
		assertEquals(300.5f, extra.getX(), 0);
		// The line's ay of -60 becomes the animation y, while the animation x takes x.
		assertEquals(-60, extra.getAnimationY(), 0);
		assertEquals(300.5f, extra.getAnimationX(), 0);

		UiSprite music = layout.getSprites("music");
		// Pressing swaps in another shown sprite, and releasing restores music.
		layout.touchDown(75, 40, 0, 0);
		assertNotSame(music, music.getShowSprite());
		layout.touchUp(75, 40, 0, 0);
		assertSame(music, music.getShowSprite());
		music.setChecked(true);
		click(layout, 75, 440);
		// A checked sprite shows its other sprite after a click, and a second click flips it back.
		assertNotSame(music, music.getShowSprite());
		click(layout, 75, 440);
		// A hidden unchecked sprite, a picture (bd:0) and a release off the button are no clicks.
		music.setChecked(false);
		music.setHide();
		click(layout, 75, 440);
		click(layout, 330, 30);
		layout.touchDown(400, 250, 0, 0);
		layout.touchUp(100, 250, 0, 0);
		// The three reports come from the three clicks that count: true for the unchecked press,
		// then false and true as the checked sprite flips twice.
		assertEquals("[music true, music false, music true]", clicks.toString());
	}

	@Test
	public void spriteFontLaysDigitsAfterItsPrefixOrEndingAtItsWidthAndRolls() {
		new GameRun();
		SimpleAssetManager animation = loaded("data/animation.cfg");
		final List<Float> xs = new ArrayList<Float>();
		// Each region draw records its x and width, and each vertex draw records -1, which is how
		// the prefix shows up.
		SpriteBatch batch = new SpriteBatch() {
			@Override
			public void draw(TextureRegion region, float x, float y, float width, float height) {
				xs.add(x);
				xs.add(width);
			}

			@Override
			public void draw(Texture texture, float[] vertices, int offset, int count) {
				xs.add(-1f);
			}
		};
		SpriteFont font = animation.getSpriteFont("LevelScore");
		font.setPosition(100, 50);
		font.setSize(15, 15);
		font.setNumber(305, false);
		font.render(batch);
		// 305 at x 100 with 15-wide digits lays one digit every 15 units: 100, 115, 130.
		assertEquals("[100.0, 15.0, 115.0, 15.0, 130.0, 15.0]", xs.toString());
		xs.clear();
		font.setSizeAndType(260, SpriteFont.FontShowType.LEFT_RIGHT);
		font.setPrefix(animation.getRegion("digits", "g-"), SpriteFont.FontShowType.LEFT_RIGHT);
		font.render(batch);
		// In LEFT_RIGHT with a width of 260, the digits end at 100 + 260 = 360, so the three
		// digits start at 315 and the prefix is drawn first.
		assertEquals("[-1.0, 315.0, 15.0, 330.0, 15.0, 345.0, 15.0]", xs.toString());
		xs.clear();
		font = animation.getSpriteFont("LoadScore");
		font.setPosition(100, 50);
		font.setPrefix(animation.getRegion("digits", "g-"), SpriteFont.FontShowType.LEFT_RIGHT);
		font.setNumber(7, false);
		font.render(batch);
		// LoadScore's digits are 14 wide, and the single digit 7 is placed 14 past x, after the
		// prefix.
		assertEquals("[-1.0, 114.0, 14.0]", xs.toString());
		// Rolling closes a quarter of the gap a render, at least one.
		font.update(107);
		font.render(batch);
		// The gap from 7 to 107 is 100, and a quarter of it is 25, so one render shows 32. The
		// later steps shrink and end at one.
		assertEquals(32, GameRun.field(font, "shown"));
		for (int i = 0; i < 20; i++) {
			font.render(batch);
		}
		assertEquals(107, GameRun.field(font, "shown"));
	}
}
