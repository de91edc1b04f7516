package com.selnono.alloy.zuma.ru.ui.core.tool;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Loads what a config names, one entry a line ("#" starts a comment):
 * atlas NAME PATH (a TextureAtlas), font NAME PATH (a BitmapFont .fnt),
 * numfont NAME ATLAS PREFIX (number font from regions PREFIX0..PREFIX9 and PREFIX-).
 */
public class SimpleAssetManager extends BaseAsset {
	private HashMap<String, String> atlasPaths = new HashMap<String, String>();
	private HashMap<String, String> fontPaths = new HashMap<String, String>();
	private HashMap<String, String[]> numFonts = new HashMap<String, String[]>();
	private HashMap<String, TextureAtlas> atlases = new HashMap<String, TextureAtlas>();
	private HashMap<String, BitmapFont> fonts = new HashMap<String, BitmapFont>();

	public SimpleAssetManager(String cfgPath) {
		for (String[] entry : readConfig(cfgPath)) {
			if (entry[0].equals("atlas")) {
				atlasPaths.put(entry[1], entry[2]);
				load(entry[2], TextureAtlas.class);
			} else if (entry[0].equals("font")) {
				fontPaths.put(entry[1], entry[2]);
				load(entry[2], BitmapFont.class);
			} else if (entry[0].equals("numfont")) {
				numFonts.put(entry[1], new String[] { entry[2], entry[3] });
			}
		}
	}

	/** The entries of a config, each split on blanks; blank and "#" lines are skipped. */
	static ArrayList<String[]> readConfig(String cfgPath) {
		ArrayList<String[]> entries = new ArrayList<String[]>();
		for (String line : Gdx.files.internal(cfgPath).readString("UTF-8").split("\n")) {
			line = line.trim();
			if (line.length() > 0 && !line.startsWith("#")) {
				entries.add(line.split("\\s+"));
			}
		}
		return entries;
	}

	@Override
	public void parse() {
		for (String name : atlasPaths.keySet()) {
			atlases.put(name, get(atlasPaths.get(name), TextureAtlas.class));
		}
		// A font of its own for each name, so one file can serve several names with their own colours.
		for (String name : fontPaths.keySet()) {
			BitmapFont font = get(fontPaths.get(name), BitmapFont.class);
			fonts.put(name, new BitmapFont(font.getData(), font.getRegions(), font.usesIntegerPositions()));
		}
	}

	/** A new sprite of the region each call, so callers may move and scale it freely. */
	public Sprite getRegion(String atlas, String name) {
		return new Sprite(getTextureRegion(atlas, name));
	}

	public TextureRegion getTextureRegion(String atlas, String name) {
		return atlases.get(atlas).findRegion(name);
	}

	/** Every region called name in this manager's atlases, in index order, as new sprites. */
	public Sprite[] getSprites(String name) {
		for (TextureAtlas atlas : atlases.values()) {
			Array<AtlasRegion> regions = atlas.findRegions(name);
			if (regions.size > 0) {
				Sprite[] sprites = new Sprite[regions.size];
				for (int i = 0; i < sprites.length; i++) {
					sprites[i] = new Sprite(regions.get(i));
				}
				return sprites;
			}
		}
		return null;
	}

	public BitmapFont getFont(String name) {
		return fonts.get(name);
	}

	/** A new font each call: screens place each one on its own. */
	public SpriteFont getSpriteFont(String name) {
		return new SpriteFont(numberRegions(name));
	}

	public SpriteCharFont getSpriteCharFont(String name) {
		return new SpriteCharFont(numberRegions(name));
	}

	/** The regions of a number font for the characters of SpriteCharFont.CHARS; absent ones are null. */
	private TextureRegion[] numberRegions(String name) {
		String[] font = numFonts.get(name);
		TextureRegion[] regions = new TextureRegion[SpriteCharFont.CHARS.length()];
		for (int i = 0; i < regions.length; i++) {
			regions[i] = atlases.get(font[0]).findRegion(font[1] + SpriteCharFont.CHARS.charAt(i));
		}
		return regions;
	}
}
