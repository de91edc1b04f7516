package com.selnono.alloy;

import android.widget.RelativeLayout;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.selnono.alloy.game.comm.zuma.ZumaGame;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.selnono.alloy.game.comm.screen.GameScreenStory;
import com.selnono.alloy.game.comm.screen.LevelScreen;
import com.selnono.alloy.game.comm.screen.MainScreen;
import com.selnono.alloy.zuma.ru.ui.core.tool.FastUiLayout;
import com.selnono.alloy.zuma.ru.ui.core.tool.Settings;
import com.selnono.alloy.zuma.ru.ui.core.tool.UiSprite;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import gldevice.Device;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Launches MainActivity under Robolectric on the device stand-in, and plays frames and touches.
 */
public class GameRun {
	public final ActivityController<MainActivity> controller;
	public final MainActivity activity;
	public final Device device;

	public GameRun() {
		resetStatic(Settings.class, "settings");
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo());
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		device = new Device(activity);
	}

	/** Sets a static field back to null, so a singleton is built anew for this run's preferences. */
	public static void resetStatic(Class<?> type, String name) {
		try {
			Field field = type.getDeclaredField(name);
			field.setAccessible(true);
			field.set(null, null);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	public ZumaGame game() {
		return (ZumaGame) field(activity, "game");
	}

	public Screen screen() {
		return game().getScreen();
	}

	public RelativeLayout gameViewParent() {
		return (RelativeLayout) activity.findViewById(R.id.gameviewLay);
	}

	/**
	 * Plays frames until the condition holds, or fails; loading runs on libGDX's loader thread, so
	 * frames wait a little.
	 */
	public void until(BooleanSupplier condition) {
		try {
			for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
				Thread.sleep(5);
				device.frame();
			}
		} catch (InterruptedException e) {
			throw new IllegalStateException(e);
		}
		if (!condition.getAsBoolean()) {
			throw new AssertionError("never reached, at " + screen());
		}
	}

	/** Plays frames until the given screen type is showing. */
	public <T extends Screen> T reach(Class<T> type) {
		until(() -> type.isInstance(screen()));
		return type.cast(screen());
	}

	/** Main menu, start, story, the level's node on the map, loading: that level's game screen. */
	public GameScreenStory playStory(int level) {
		reach(MainScreen.class);
		Settings.inst().openLevel(level - 1);
		device.tap(400, 232);
		until(() -> Gdx.input.getInputProcessor() == field(screen(), "uiParse"));
		device.tap(260, 220);
		until(() -> Gdx.input.getInputProcessor() instanceof LevelScreen);
		Vector2 node = Settings.inst().levelMapXY[level - 1];
		device.tap(node.x, node.y);
		return reach(GameScreenStory.class);
	}

	/** Game time: the screen rendered with its own delta until the condition holds, at most max s. */
	public static boolean time(Screen screen, float delta, float max, BooleanSupplier condition) {
		for (float t = 0; t < max && !condition.getAsBoolean(); t += delta) {
			screen.render(delta);
		}
		return condition.getAsBoolean();
	}

	/** Taps the centre of the sprite of that name in the screen's layout (its field uiParse). */
	public void tapSprite(Object screen, String name) {
		tapSprite((FastUiLayout) field(screen, "uiParse"), name);
	}

	public void tapSprite(FastUiLayout layout, String name) {
		UiSprite sprite = layout.getSprites(name);
		if (sprite == null) {
			throw new AssertionError("no sprite " + name);
		}
		Rectangle r = sprite.getBoundingRectangle();
		device.tap(r.x + r.width / 2, r.y + r.height / 2);
	}

	public static void setField(Object target, String name, Object value) {
		try {
			Field field = target.getClass().getDeclaredField(name);
			field.setAccessible(true);
			field.set(target, value);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	public static Object field(Object target, String name) {
		try {
			Class<?> type = target.getClass();
			while (true) {
				try {
					Field field = type.getDeclaredField(name);
					field.setAccessible(true);
					return field.get(target);
				} catch (NoSuchFieldException e) {
					type = type.getSuperclass();
					if (type == null) throw e;
				}
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
