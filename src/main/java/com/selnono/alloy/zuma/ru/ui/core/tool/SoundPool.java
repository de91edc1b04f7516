/*
 * Queues every configured file on the AssetManager in the constructor. Once loading has finished,
 * parse fills the arrays, and the play calls then index into them.
 */
package com.selnono.alloy.zuma.ru.ui.core.tool;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;

/**
 * Sounds and music loops by index, from a config of lines "sound INDEX PATH" and
 * "music INDEX PATH". openSound and openMusic (set by Settings) mute them.
 */
public class SoundPool extends BaseAsset {
	public static boolean openSound = true;
	public static boolean openMusic = true;

	/**
	 * Fixed 32 slots, so each config index must be 0 to 31.
	 */
	private String[] soundPaths = new String[32];
	private String[] musicPaths = new String[32];
	private Sound[] sounds = new Sound[32];
	private Music[] musics = new Music[32];

	public SoundPool(String cfgPath) {
		for (String[] entry : SimpleAssetManager.readConfig(cfgPath)) {
			// The index is read before the type is checked, so every config line needs a number in
			// its second field.
			int index = Integer.parseInt(entry[1]);
			if (entry[0].equals("sound")) {
				soundPaths[index] = entry[2];
				load(entry[2], Sound.class);
			} else if (entry[0].equals("music")) {
				musicPaths[index] = entry[2];
				load(entry[2], Music.class);
			}
		}
	}

	@Override
	public void parse() {
		// Both arrays have 32 slots, so one loop covers sounds and music.
		for (int i = 0; i < soundPaths.length; i++) {
			if (soundPaths[i] != null) {
				// AssetManager.get fails for an asset that has not finished loading, so parse has
				// to run after loading has completed.
				sounds[i] = get(soundPaths[i], Sound.class);
			}
			if (musicPaths[i] != null) {
				musics[i] = get(musicPaths[i], Music.class);
			}
		}
	}

	public void playSound(int index) {
		// When muted, the call does nothing; no sound is queued for later.
		if (openSound) {
			sounds[index].play();
		}
	}

	public void playMusicLoop(int index) {
		if (openMusic) {
			// Looping is set before play so the track repeats from its first run.
			musics[index].setLooping(true);
			musics[index].play();
		}
	}

	public void stopMusicLoop(int index) {
		// Not gated by openMusic, so music that is already playing can still be stopped after
		// music is turned off.
		musics[index].stop();
	}
}
