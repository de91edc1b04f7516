package com.selnono.alloy.game.comm.score;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import java.util.Iterator;
import java.util.LinkedList;

public class ScoreManage {
	private BitmapFont font;
	private LinkedList<Score> scores = new LinkedList<Score>();
	private TweenManager manager;
	private static ScoreManage instance;

	/**
	 * Created lazily on the first call and shared afterwards.
	 */
	public static ScoreManage inst() {
		if (instance == null) {
			instance = new ScoreManage();
		}
		return instance;
	}

	/**
	 * Must run before addScoreAnimate or update, since both use the manager created here. It also
	 * registers the accessor that Score's Tween.to needs. Popups of the old manager, which would
	 * never finish, are dropped.
	 */
	public void initFont(final BitmapFont font) {
		this.font = font;
		scores.clear();
		manager = new TweenManager();
		Tween.registerAccessor(Score.class, new ScoreAccessor());
	}

	public void addScoreAnimate(String string, float x, float y) {
		scores.add(new Score(font, string, x, y, manager));
	}

	public void update(float delta) {
		manager.update(delta);
	}

	/**
	 * Finished popups are disposed and dropped during render, on the first frame after their tween
	 * ends.
	 */
	public void render(SpriteBatch batch) {
		if (!scores.isEmpty()) {
			Iterator<Score> it = scores.iterator();
			while (it.hasNext()) {
				Score score = it.next();
				if (score.isFinish()) {
					score.dispose();
					it.remove();
				} else {
					score.render(batch);
				}
			}
		}
	}

	public boolean allFinish() {
		// True only after render has removed every finished popup.
		return scores.isEmpty();
	}

}
