/*
 * Device stand-in (tests only): the phone's OpenGL ES device and the GL thread that drives a
 * libGDX AndroidApplication. Its GL draws nothing: it hands out ids and reports every shader
 * compiled and linked. Frames, touches and keys run on the caller's thread.
 */
package gldevice;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.GL20;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.Shadows;

public class Device {
	public static final int WIDTH = 800;
	public static final int HEIGHT = 480;

	private final AndroidGraphics graphics;
	private final GL10 gl10;
	private int nextId = 1;

	/** Plays the GL thread's start for the application: surface created, then sized (create()). */
	public Device(AndroidApplication app) {
		InvocationHandler handler = (proxy, method, args) -> {
			String name = method.getName();
			Class<?> type = method.getReturnType();
			if (name.equals("glGetShaderiv") || name.equals("glGetProgramiv")) {
				int pname = (Integer) args[1];
				((IntBuffer) args[2]).put(0, pname == GL20.GL_COMPILE_STATUS || pname == GL20.GL_LINK_STATUS ? 1 : 0);
				return null;
			}
			if (name.equals("glGetIntegerv")) {
				((IntBuffer) args[1]).put(0, 4096);
				return null;
			}
			if (type == String.class) return name.equals("glGetString") ? "OpenGL ES 2.0" : "";
			if (type == int.class) return name.startsWith("glGen") || name.startsWith("glCreate") ? nextId++ : 0;
			if (type == boolean.class) return false;
			if (type == float.class) return 0f;
			if (type == long.class) return 0L;
			return null;
		};
		ClassLoader loader = Device.class.getClassLoader();
		GL20 gl = (GL20) Proxy.newProxyInstance(loader, new Class<?>[] { GL20.class }, handler);
		gl10 = (GL10) Proxy.newProxyInstance(loader, new Class<?>[] { GL10.class }, handler);
		graphics = (AndroidGraphics) app.getGraphics();
		graphics.setGL20(gl);
		graphics.onSurfaceCreated(gl10, null);
		graphics.onSurfaceChanged(gl10, WIDTH, HEIGHT);
		idle();
	}

	/** One frame of the GL thread, then the main looper's messages. */
	public void frame() {
		graphics.onDrawFrame(gl10);
		idle();
	}

	public void frames(int count) {
		for (int i = 0; i < count; i++) {
			frame();
		}
	}

	private void idle() {
		Shadows.shadowOf(Looper.getMainLooper()).idle();
	}

	/** A press and release at world point (x, y) of the 800x480 frame (y up), a frame after each. */
	public void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	/** A press at one point, a drag to another in steps, and a release there. */
	public void drag(float x1, float y1, float x2, float y2) {
		touch(MotionEvent.ACTION_DOWN, x1, y1);
		for (int i = 1; i <= 4; i++) {
			touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 4, y1 + (y2 - y1) * i / 4);
		}
		touch(MotionEvent.ACTION_UP, x2, y2);
	}

	public void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, HEIGHT - y, 0);
		view().dispatchTouchEvent(event);
		event.recycle();
		frame();
	}

	/** A key press and release on the game view (libGDX key codes are Android's), then a frame. */
	public void key(int keycode) {
		view().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keycode));
		view().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keycode));
		frame();
	}

	public View view() {
		return graphics.getView();
	}
}
