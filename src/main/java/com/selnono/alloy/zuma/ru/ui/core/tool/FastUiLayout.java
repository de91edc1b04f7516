package com.selnono.alloy.zuma.ru.ui.core.tool;

import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import java.util.ArrayList;

public class FastUiLayout extends InputAdapter {
	public ArrayList<String> stopSprites = new ArrayList<String>();

	public FastUiLayout(String path, Camera camera, SimpleAssetManager manager) {
	}

	public void parse() {
	}

	public void addParseString(String line) {
	}

	public void setListen(UiSpriteListen listen) {
	}

	public void setLayoutInterface(LayoutInterface layoutInterface) {
	}

	public void render(float delta) {
	}

	public void begin(float delta) {
	}

	public void render2() {
	}

	public void end() {
	}

	public void renderGroup(SpriteBatch batch, int group) {
	}

	public SpriteBatch getSpriteBatch() {
		return null;
	}

	public ArrayList<UiSprite> getSprites() {
		return null;
	}

	public UiSprite getSprites(String name) {
		return null;
	}

	public ArrayList<UiSprite> getSpritesFromId(int group) {
		return null;
	}

	public TweenManager getTweenManager() {
		return null;
	}

	public void showAnimationY(AnimationFinish finish) {
	}

	public void hideAnimationY(AnimationFinish finish) {
	}
}
