/*
 * Keeps the player's persistent state in one lazily created instance backed by the libGDX
 * Preferences store "com.zuma.ru". It holds sound and music switches mirrored into SoundPool,
 * gold, the challenge score, per-level story scores and stars, prop levels, a top-10 ranking, a
 * generated level map and two flags. The constructor reads everything once and fills in defaults
 * for what is missing. Each setter then changes its field and writes and flushes the store at
 * once. Int arrays are saved as comma-terminated lists, map points as "x,y&" pairs, and rankings
 * as "level,score,time" entries joined by "&".
 */
package com.selnono.alloy.zuma.ru.ui.core.tool;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.selnono.alloy.game.comm.zuma.ZumaContext;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class Settings {
	private static Settings settings = null;
	public boolean sound = true;
	public boolean music = true;
	private String soundName = "Sound";
	private String musicName = "Music";
	private String goldName = "Gold";
	private String propName = "Prop";
	private String rankName = "RankName";
	private String commentName = "Comment";
	private String levelMap = "LevelMap";
	private int gold = 0;
	private boolean isComment = false;
	private List<RankData> rankDatas = new ArrayList<RankData>();
	private int challengeScore;
	private int[] storyScore;
	private int[] stars;
	private int[] propLevel;
	
	public Vector2[] levelMapXY;

	private Settings() {
		Preferences preferences = Gdx.app.getPreferences("com.zuma.ru");
		sound = preferences.getBoolean(soundName, sound);
		music = preferences.getBoolean(musicName, music);
		// A store with no gold entry starts the player with 30000.
		gold = preferences.getInteger(goldName, 30000);
		challengeScore = preferences.getInteger(ZumaContext.MOD_CHALLENGE, 0);
		// MOD_STORY ("Stroy") and MOD_STORYSTART ("StroyStart") are the stored key names; changing
		// their spelling loses saved progress.
		storyScore = formatStringToInt(preferences.getString(ZumaContext.MOD_STORY));
		stars = formatStringToInt(preferences.getString(ZumaContext.MOD_STORYSTART));
		propLevel = formatStringToInt(preferences.getString(propName));
		
		levelMapXY = stringToVector2s(preferences.getString(levelMap,null));
		isComment = preferences.getBoolean(commentName);
		
		// A missing or empty map string yields null, so a new map is generated once and put into
		// the store; this constructor does not flush it.
		if (levelMapXY == null){
			levelMapXY = createVector2s();
			preferences.putString(levelMap,vectorToString(levelMapXY));
		}
		
		
		
		// If either list is missing, both are reset together. Index 0 stays 0, the value openLevel
		// writes to open a level, and every later index gets score -1 and no stars.
		if (storyScore == null || stars == null) {
			storyScore = new int[ZumaContext.SUM_LEVEL];
			stars = new int[ZumaContext.SUM_LEVEL];
			for (int i = 1; i < storyScore.length; i++) {
				storyScore[i] = -1;
				stars[i] = 0;
			}
		}
		if (propLevel == null) {
			propLevel = new int[12];
		}

		SoundPool.openMusic = music;
		SoundPool.openSound = sound;

		String str = preferences.getString(rankName);
		if (str != null) {
			// Strings of 10 characters or fewer are not parsed, which leaves the list empty;
			// parsed entries are sorted by score, highest first.
			if (str.length()>10) {
				rankDatas = stringToRankDatas(str);
				Collections.sort(rankDatas, new Comparator<RankData>() {
					@Override
					public int compare(RankData o1, RankData o2) {
						return o2.score - o1.score;
					}
				});
			}
		}
	}

	public static Settings inst() {
		if (settings == null) {
			settings = new Settings();
		}
		return settings;
	}

	private Vector2  [] createVector2s() {
		// Builds 99 map points 39 units apart starting at x 90, so the last one sits at 90 + 39 *
		// 98 = 3912. The end points are fixed at y 240. Every other y is drawn from 40 to 400
		// until it is more than 20 from the previous point and, from the third point on, more than
		// 50 from the one before that; tries counts every draw for the log line.
		Vector2[] vector2s = new Vector2[99];  
		int xlen = 39;
		int tries =0;
		for (int i = 0; i < 99;i++) {  
			vector2s[i] = new Vector2();
			vector2s[i].x=xlen*i+90;
			if(i==0||i==98){
				vector2s[i].y = 240;
			}else{
				while(true){
					tries++;
					vector2s[i].y = MathUtils.random(40f,400f);
					if(i<=1){
						if(Math.abs(vector2s[i-1].y-vector2s[i].y)>20){
							break;
						}
					}else {
						if(Math.abs(vector2s[i-1].y-vector2s[i].y)>20 &&(Math.abs(vector2s[i-2].y-vector2s[i].y)>50)){
							break;
						}
					}
					
				}
			}
		}  
	System.out.println("生成次数:"+tries);
	return vector2s;
	}
	
	private String vectorToString(Vector2[] vector2s) {
		StringBuffer temp = new StringBuffer();
		for(Vector2 v:vector2s){
			// Each pair ends in "&", and split drops the trailing empty piece, so stringToVector2s
			// reads back exactly one Vector2 per point.
			temp.append(String.format("%s,%s&", v.x,v.y));
		}
		return temp.toString();
	}
	
	private Vector2[] stringToVector2s(String vector2s){
		if(vector2s == null || vector2s.length() == 0){
			return null;
		}
		String [] strs = vector2s.split("&");
		Vector2 []vectors = new Vector2[strs.length];
		for(int i=0;i<vectors.length;i++){
			vectors[i]=new Vector2();
			vectors[i].x = Float.parseFloat(strs[i].split(",")[0]);
			vectors[i].y = Float.parseFloat(strs[i].split(",")[1]);
		}
		return vectors;
	}
	
	


	public List<RankData> getRankDatas() {
		return rankDatas;
	}

	public void updateRankData(RankData newRank) {
		rankDatas.add(newRank);
		// The sort is stable, so a new entry that ties an existing score stays below it. Trimming
		// drops everything past the tenth entry, and the list is saved at once.
		Collections.sort(rankDatas, new Comparator<RankData>() {
			@Override
			public int compare(RankData o1, RankData o2) {
				return o2.score - o1.score;
			}
		});
		while (rankDatas.size() > 10) {
			rankDatas.remove(rankDatas.size() - 1);
		}
		Preferences preferences = Gdx.app.getPreferences("com.zuma.ru");
		preferences.putString(rankName, rankDatasToString(rankDatas));
		preferences.flush();
	}

	public boolean soundOpen() {
		return sound;
	}

	public boolean musicOpen() {
		return music;
	}

	public void setSoundState(boolean open) {
		if (open != sound) {
			sound = open;
			Preferences preferences = Gdx.app.getPreferences("com.zuma.ru");
			preferences.putBoolean(soundName, sound);
			preferences.flush();
			SoundPool.openSound = sound;
		}
	}

	private String rankDatasToString(List<RankData> rankDatas) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < rankDatas.size(); i++) {
			if (i != 0)
				sb.append("&");
			// Fields are joined with "," and entries with "&", so time must contain neither for
			// stringToRankDatas to split it back.
			sb.append(String.format("%s,%s,%s", rankDatas.get(i).level, rankDatas.get(i).score, rankDatas.get(i).time));
		}
		return sb.toString();
	}

	private List<RankData> stringToRankDatas(String str) {
		List<RankData> result = new ArrayList<RankData>();
		String[] items = str.split("&");
		for (int i = 0; i < items.length; i++) {
			String[] data = items[i].split(",");
			result.add(new RankData(Integer.parseInt(data[0]), Integer.parseInt(data[1]), data[2]));
		}
		return result;
	}

	public void setMusicState(boolean open) {
		if (open != music) {
			music = open;
			Preferences preferences = Gdx.app.getPreferences("com.zuma.ru");
			preferences.putBoolean(musicName, music);
			preferences.flush();
			SoundPool.openMusic = music;
		}
	}

	public int[] getStoryScore() {
		return storyScore;
	}

	public int[] getStoryStars() {
		return stars;
	}

	public int getChallengeScore() {
		return challengeScore;
	}

	public void setStoryScore(int index, int score) {
		// The last index is never written. Otherwise the score replaces the stored one whether
		// higher or lower, and the stars are recomputed from the same score.
		if (index == storyScore.length - 1)
			return;
		storyScore[index] = score;
		Preferences preferences = Gdx.app.getPreferences("com.zuma.ru");
		preferences.putString(ZumaContext.MOD_STORY, formatIntToString(storyScore));
		preferences.flush();

		setStoryStars(index, score);
	}

	public void setStoryStars(int index, int score) {
		// A stage's stars only rise: 501-1500 gives 1, 1501-3500 gives 2, above 3500 gives 3, and
		// 500 or less gives none.
		if (index == stars.length - 1) {
			return;
		}
		if (score <= 1500 && score > 500 && stars[index] < 1) {
			stars[index] = 1;
		} else if (score > 1500 && score <= 3500 && stars[index] < 2) {
			stars[index] = 2;
		} else if (score > 3500 && stars[index] < 3) {
			stars[index] = 3;
		}
		// The whole array is written even when no star count changed.
		Preferences preferences = Gdx.app.getPreferences("com.zuma.ru");
		preferences.putString(ZumaContext.MOD_STORYSTART, formatIntToString(stars));
		preferences.flush();
	}

	public void openLevel(int index) {
		if (index == storyScore.length - 1)
			return;
		// 0 marks a level as open, as opposed to the -1 the constructor gives to later levels.
		storyScore[index] = 0;
		Preferences preferences = Gdx.app.getPreferences("com.zuma.ru");
		preferences.putString(ZumaContext.MOD_STORY, formatIntToString(storyScore));
		preferences.flush();
	}

	public void setChallengeScore(int score) {
		challengeScore = score;
		Preferences preferences = Gdx.app.getPreferences("com.zuma.ru");
		preferences.putInteger(ZumaContext.MOD_CHALLENGE, challengeScore);
		preferences.flush();
	}

	private String formatIntToString(int[] arr) {
		StringBuffer temp = new StringBuffer();
		// Every value is followed by a comma: {0, -1, 3} becomes "0,-1,3,".
		for (int i : arr) {
			temp.append(i);
			temp.append(',');
		}
		return temp.toString();
	}

	private int[] formatStringToInt(String str) {
		int[] ret = null;
		// Null or empty input gives null, which the constructor takes as never saved. The trailing
		// comma yields no extra element, and any empty field stays 0.
		if (str == null || str.length() <= 0)
			return ret;
		String[] temp = str.split(",");
		if (temp.length > 0) {
			ret = new int[temp.length];
			for (int i = 0; i < temp.length; i++) {
				if (temp[i].length() > 0)
					ret[i] = Integer.valueOf(temp[i]);
			}
		}
		return ret;
	}

	public void setPropLevel(int type, int level) {
		// type must be a valid index: 12 slots by default, or as many as were saved.
		propLevel[type] = level;
		Preferences preferences = Gdx.app.getPreferences("com.zuma.ru");
		preferences.putString(propName, formatIntToString(propLevel));
		preferences.flush();
	}
	
	public void saveBigData(){
		Preferences preferences = Gdx.app.getPreferences("com.zuma.ru");
		preferences.flush();
	}

	public int[] getPropLevel() {
		return propLevel;
	}

	public int getSumGold() {
		return gold;
	}

	public boolean subGold(int diff) {
		// Gold is deducted only when it covers diff; otherwise nothing changes and false is
		// returned.
		if (gold >= diff) {
			gold -= diff;
			Preferences preferences = Gdx.app.getPreferences("com.zuma.ru");
			preferences.putInteger(goldName, gold);
			preferences.flush();
			return true;
		}
		return false;
	}

	public void addGold(int diff) {
		// Zero or negative amounts are ignored.
		if (diff > 0) {
			gold += diff;
			Preferences preferences = Gdx.app.getPreferences("com.zuma.ru");
			preferences.putInteger(goldName, gold);
			preferences.flush();
		}
	}

	public boolean isComment() {
		return isComment;
	}

	public void commentOK() {
		isComment = true;
		Preferences preferences = Gdx.app.getPreferences("com.zuma.ru");
		preferences.putBoolean(commentName, isComment);
		preferences.flush();
	}
	
	public void setCountPreperSplash(){
		Preferences pre = Gdx.app.getPreferences("com.zuma.ru");
		// The counter lives only in the store: each call reads the current value and writes it
		// back plus one.
		pre.putInteger("countprepersplash", getCountPreperSplash()+1);
		pre.flush();
	}
	
	public int getCountPreperSplash(){
		Preferences pre = Gdx.app.getPreferences("com.zuma.ru");
		return pre.getInteger("countprepersplash", 0);
	}
	
}
