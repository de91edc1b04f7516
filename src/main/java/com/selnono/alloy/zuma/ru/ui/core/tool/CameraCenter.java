/*
 * Builds two separate but identical cameras once, on first use, and hands the same two instances
 * to every caller.
 */
package com.selnono.alloy.zuma.ru.ui.core.tool;

import com.badlogic.gdx.graphics.OrthographicCamera;

/**
 * The cameras that screens share: 800x480 views with (0, 0) at the bottom-left.
 */
public class CameraCenter {
	private static CameraCenter instance;
	private OrthographicCamera camera480;
	private OrthographicCamera camera800;

	public static CameraCenter getInstance() {
		if (instance == null) {
			instance = new CameraCenter();
		}
		return instance;
	}

	/**
	 * Two instances, so tweening or moving one camera leaves the other's view in place.
	 */
	private CameraCenter() {
		camera480 = create();
		camera800 = create();
	}

	private OrthographicCamera create() {
		OrthographicCamera camera = new OrthographicCamera(800, 480);
		// Centring an 800x480 view on (400, 240) puts its visible area at 0..800 by 0..480.
		camera.position.set(400, 240, 0);
		camera.update();
		return camera;
	}

	public OrthographicCamera getCamera480() {
		return camera480;
	}

	public OrthographicCamera getCamera800() {
		return camera800;
	}
}
