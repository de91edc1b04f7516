package com.selnono.alloy.zuma.ru.ui.core.tool;

public class SoundPool extends BaseAsset {
	public static boolean openSound = true;
	public static boolean openMusic = true;

	public SoundPool(String cfgPath) {
	}

	@Override
	public void parse() {
	}

	public void playSound(int index) {
	}

	public void playMusicLoop(int index) {
	}

	public void stopMusicLoop(int index) {
	}
}
