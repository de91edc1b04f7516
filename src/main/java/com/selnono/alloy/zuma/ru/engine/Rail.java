package com.selnono.alloy.zuma.ru.engine;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import java.util.Vector;

public class Rail {
	public static Sprite[] spriteRallMap = new Sprite[2];

	public Rail(Vector<double[]> points) {
	}

	public void buildWarnSprites(Sprite warn, Sprite warnRed) {
	}

	public void renderWarn(SpriteBatch batch, float delta) {
	}

	public void renderMap(SpriteBatch batch) {
	}

	public void changeNormalSpeed(float[] speed) {
	}
}
