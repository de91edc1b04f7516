/*
 * Holds fixed game settings for mode names, level count, base speed, time and gold, plus one
 * mutable debug flag.
 */
package com.selnono.alloy.game.comm.zuma;

/**
 * 游戏配置参数
 * **/

public class ZumaContext {
	
	/** 游戏模式 **/
	public static final String MOD_CHALLENGE = "Challenge";
	/**
	 * These mode values are compared as exact strings, spelling included.
	 */
	public static final String MOD_STORY = "Stroy";
	public static final String MOD_STORYSTART = "StroyStart";


	/** 总关卡数 **/
	public static final int SUM_LEVEL = 99;
	
	/** 基本倍率 **/
	public static final float BaseSpeedRatio = 1.1f;
	
	/** 每关小球移动基本速度 **/
	public static final float BaseSpeed = 1.0f;
	
	/** 每关的时间 **/
	public static final int BaseTime = 30;
	
	
	/** 关底可获得基本金币 **/
	public static final int BaseGold = 100;
	
	/** 打印log信息 **/
	public static boolean IsDebug = false;

}
