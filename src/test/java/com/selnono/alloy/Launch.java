package com.selnono.alloy;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.math.Vector2;
import com.selnono.alloy.game.comm.screen.GameScreenStory;
import com.selnono.alloy.game.comm.screen.LevelScreen;
import com.selnono.alloy.game.comm.screen.MainScreen;
import com.selnono.alloy.game.comm.screen.ModeScreen;
import com.selnono.alloy.zuma.ru.ui.core.tool.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The program's start: launches MainActivity under Robolectric with the stand-ins, drives frames,
 * taps start, story and level 1, plays a while, and prints each screen it reaches. Run it with
 * mvn -q -B test -Dtest=Launch (its name keeps it out of the test run).
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
	private Screen last;

	@Test
	public void launch() {
		GameRun run = new GameRun();
		print(run);
		run.until(() -> print(run) instanceof MainScreen);
		run.tapSprite(run.screen(), "start1");
		run.until(() -> print(run) instanceof ModeScreen && Gdx.input.getInputProcessor() == GameRun.field(run.screen(), "uiParse"));
		run.tapSprite(run.screen(), "story");
		run.until(() -> Gdx.input.getInputProcessor() instanceof LevelScreen);
		System.out.println("Level map shown");
		Vector2 level1 = Settings.inst().levelMapXY[0];
		run.device.tap(level1.x, level1.y);
		run.until(() -> print(run) instanceof GameScreenStory);
		for (int i = 0; i < 300; i++) {
			run.device.frame();
			print(run);
		}
		System.out.println("Played 300 frames on " + last.getClass().getSimpleName());
	}

	private Screen print(GameRun run) {
		Screen screen = run.screen();
		if (screen != last) {
			last = screen;
			System.out.println("Screen: " + (screen == null ? "none" : screen.getClass().getSimpleName()));
		}
		return screen;
	}
}
