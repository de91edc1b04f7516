package com.selnono.alloy.zuma.ru.frog;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Vector3;
import com.selnono.alloy.zuma.ru.engine.EngineBridge;
import com.selnono.alloy.zuma.ru.sound.GameSound;
import com.selnono.alloy.zuma.ru.ui.core.tool.SimpleAssetManager;

import java.util.ArrayList;
import java.util.List;

public class Frog {
	public void setXY(float x, float y) {
	}

	public void addMovePoint(float x, float y) {
	}

	public void setCanmove(float x2) {
	}

	public void setCamera(Camera camera) {
	}

	public void setResManager(SimpleAssetManager manager, int level) {
	}

	public void setBridge(EngineBridge bridge) {
	}

	public void setGameSound(GameSound sound) {
	}

	public void update(float delta) {
	}

	public void render(SpriteBatch[] batches, float delta) {
	}

	public void changeDegress(Vector3 touch) {
	}

	public void shootBall() {
	}

	public void nextShoot() {
	}

	public List<Circle> initFrogAnimation() {
		return new ArrayList<Circle>();
	}
}
