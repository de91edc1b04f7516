/*
 * One leaderboard entry: a level, the score it is ranked by, and a time string.
 */
package com.selnono.alloy.zuma.ru.ui.core.tool;

public class RankData {
	public int level = 0;
	public int score = 0;
	public String time;

	public RankData(int level, int score, String time) {
		this.level = level;
		this.score = score;
		this.time = time;
	}
}
