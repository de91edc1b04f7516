package com.selnono.alloy.zuma.ru.ui.core.tool;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.equations.Linear;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector3;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A screen's sprites read from a layout file, one sprite a line of key:value pairs, e.g.
 * group:2,x:110.5,y:424.0,un:top1,name:top1,bd:0,source:stage: region un (and dn, pressed or
 * "off") of atlas source, bottom-left at x,y; bd 1 makes it a button; ax/ay is its off-screen
 * place for the slide animations; font names the BitmapFont of setText. Draws them, and reports a
 * click (press and release on the same button) to its listen.
 */
public class FastUiLayout extends InputAdapter {
	/** Names of sprites the show and hide animations leave in place. */
	public ArrayList<String> stopSprites = new ArrayList<String>();

	private String path;
	private Camera camera;
	private SimpleAssetManager manager;
	private SpriteBatch batch = new SpriteBatch();
	private TweenManager tweenManager = new TweenManager();
	private ArrayList<String> extraLines = new ArrayList<String>();
	private ArrayList<UiSprite> sprites = new ArrayList<UiSprite>();
	private UiSpriteListen listen;
	private LayoutInterface layoutInterface;
	private UiSprite pressed;
	private Vector3 touch = new Vector3();

	public FastUiLayout(String path, Camera camera, SimpleAssetManager manager) {
		this.path = path;
		this.camera = camera;
		this.manager = manager;
		Tween.registerAccessor(UiSprite.class, new UiSpriteAccessor());
	}

	/** (Re)builds the sprites from the file and the added lines, then tells the layout interface. */
	public void parse() {
		sprites.clear();
		for (String line : Gdx.files.internal(path).readString("UTF-8").split("\n")) {
			addSprite(line.trim());
		}
		for (String line : extraLines) {
			addSprite(line);
		}
		if (layoutInterface != null) {
			layoutInterface.initUi();
		}
	}

	private void addSprite(String line) {
		if (line.length() == 0 || line.startsWith("#")) {
			return;
		}
		HashMap<String, String> values = new HashMap<String, String>();
		for (String pair : line.split(",")) {
			String[] kv = pair.split(":", 2);
			values.put(kv[0].trim(), kv[1].trim());
		}
		String source = values.get("source");
		UiSprite sprite = new UiSprite(manager.getRegion(source, values.get("un")));
		if (values.containsKey("dn")) {
			sprite.setClickSprite(new UiSprite(manager.getRegion(source, values.get("dn"))));
		}
		sprite.name = values.get("name");
		sprite.group = Integer.parseInt(values.get("group"));
		sprite.button = "1".equals(values.get("bd"));
		sprite.shouldX = Float.parseFloat(values.get("x"));
		sprite.shouldY = Float.parseFloat(values.get("y"));
		sprite.animationX = values.containsKey("ax") ? Float.parseFloat(values.get("ax")) : sprite.shouldX;
		sprite.animationY = values.containsKey("ay") ? Float.parseFloat(values.get("ay")) : sprite.shouldY;
		if (values.containsKey("font")) {
			sprite.font = manager.getFont(values.get("font"));
		}
		sprite.setPosition(sprite.shouldX, sprite.shouldY);
		sprites.add(sprite);
	}

	/** A line in the layout format, parsed after the file's lines by each parse(). */
	public void addParseString(String line) {
		extraLines.add(line);
	}

	public void setListen(UiSpriteListen listen) {
		this.listen = listen;
	}

	public void setLayoutInterface(LayoutInterface layoutInterface) {
		this.layoutInterface = layoutInterface;
	}

	public void render(float delta) {
		begin(delta);
		render2();
		end();
	}

	/** Runs the tweens and begins the batch in the layout's camera. */
	public void begin(float delta) {
		tweenManager.update(delta);
		camera.update();
		batch.setProjectionMatrix(camera.combined);
		batch.begin();
	}

	/** Draws every sprite, in file order. */
	public void render2() {
		for (UiSprite sprite : sprites) {
			sprite.draw(batch);
		}
	}

	public void end() {
		batch.end();
	}

	public void renderGroup(SpriteBatch batch, int group) {
		for (UiSprite sprite : sprites) {
			if (sprite.group == group) {
				sprite.draw(batch);
			}
		}
	}

	public SpriteBatch getSpriteBatch() {
		return batch;
	}

	public ArrayList<UiSprite> getSprites() {
		return sprites;
	}

	public UiSprite getSprites(String name) {
		for (UiSprite sprite : sprites) {
			if (name.equals(sprite.name)) {
				return sprite;
			}
		}
		return null;
	}

	public ArrayList<UiSprite> getSpritesFromId(int group) {
		ArrayList<UiSprite> list = new ArrayList<UiSprite>();
		for (UiSprite sprite : sprites) {
			if (sprite.group == group) {
				list.add(sprite);
			}
		}
		return list;
	}

	public TweenManager getTweenManager() {
		return tweenManager;
	}

	/** Slides the sprites (all but stopSprites) from their animation y to their place; then finish.haveFinish(0). */
	public void showAnimationY(AnimationFinish finish) {
		for (UiSprite sprite : sprites) {
			if (!stopSprites.contains(sprite.name)) {
				sprite.setY(sprite.animationY);
			}
		}
		slideY(false, finish, 0);
	}

	/** Slides the sprites (all but stopSprites) from their place to their animation y; then finish.haveFinish(1). */
	public void hideAnimationY(AnimationFinish finish) {
		slideY(true, finish, 1);
	}

	private void slideY(boolean out, final AnimationFinish finish, final int depth) {
		Timeline timeline = Timeline.createParallel();
		for (UiSprite sprite : sprites) {
			if (!stopSprites.contains(sprite.name)) {
				timeline.push(Tween.to(sprite, 3, 0.4f).target(sprite.getX(), out ? sprite.animationY : sprite.shouldY)
						.ease(Linear.INOUT));
			}
		}
		timeline.setCallback(new TweenCallback() {
			@Override
			public void onEvent(int type, BaseTween<?> source) {
				finish.haveFinish(depth);
			}
		}).start(tweenManager);
	}

	/** The topmost shown button under the touch. */
	private UiSprite hit(int screenX, int screenY) {
		touch.set(screenX, screenY, 0);
		camera.unproject(touch);
		for (int i = sprites.size() - 1; i >= 0; i--) {
			UiSprite sprite = sprites.get(i);
			if (sprite.button && sprite.isVisible() && sprite.getBoundingRectangle().contains(touch.x, touch.y)) {
				return sprite;
			}
		}
		return null;
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		pressed = hit(screenX, screenY);
		if (pressed != null) {
			pressed.changeState();
		}
		return pressed != null;
	}

	/** A release on the pressed button is a click: a checked one flips shown/hidden first. */
	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		UiSprite sprite = pressed;
		pressed = null;
		if (sprite == null) {
			return false;
		}
		sprite.defaultState();
		if (hit(screenX, screenY) == sprite) {
			if (sprite.isChecked()) {
				if (sprite.isShow()) {
					sprite.setHide();
				} else {
					sprite.setShow();
				}
			}
			listen.clickedJsonSprite(sprite);
		}
		return true;
	}
}
