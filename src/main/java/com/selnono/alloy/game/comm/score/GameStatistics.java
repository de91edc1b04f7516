/*
 * Holds one round's scoring counters in static fields shared by all callers. reBegin must run at
 * the start of each round: it zeroes every counter and sets the base score to 10. Otherwise
 * baseScore stays 0 and every combo reward is 0. addChain and AddCombo raise the current depths
 * and keep the maxima, and AddComboScore turns a blast into points added to the running total.
 */
package com.selnono.alloy.game.comm.score;

public class GameStatistics {
	private static int comboDepth;
	private static int maxCombo;
	private static int sumScore;
	private static int chainDepth;
	private static int numGap;
	private static int baseScore;
	private static int numCoin;
	private static int maxChain;

	public GameStatistics() {
		super();
	}

	public static void reBegin() {
		baseScore = 10;
		chainDepth = 0;
		maxChain = 0;
		comboDepth = 0;
		maxCombo = 0;
		sumScore = 0;
		numGap = 0;
		numCoin = 0;
	}
	/**
	 * 添加连珠分数
	 * @return 返回本次奖励的分数
	 */
	public static int AddComboScore(int blastNumber,int depth) {
		int rewardScore = 0;
		// With base 10, 3 balls and chainDepth 2 at depth 0, the reward is 30 + 20 = 50. At depth
		// 2 it is 10 * 3 * 3 = 90, and maxCombo rises to 2 if it was lower.
		if(depth == 0){
		rewardScore = baseScore * blastNumber + chainDepth * baseScore; 
		}else{
			rewardScore = baseScore * blastNumber * (depth + 1);
			if(maxCombo<depth)
				maxCombo = depth;
		}
		sumScore += rewardScore;
		return rewardScore;
	
	}
	
	public static void AddChainScore(int blastNumber) {
	}
	
	public static void AddScore(int blastNumber) {
	}

	public static void AddGapScore(int addNumber) {
	}

	public static void clearComboAndChain() {
		// Only the current depths are reset; maxChain and maxCombo keep their peaks for the round
		// summary.
		chainDepth = 0;
		comboDepth = 0;
	}

	// getters:
	public static int getChain() {
		return chainDepth;
	}

	public static int getCombo() {
		return comboDepth;
	}

	public static int getSumScore() {
		return sumScore;
	}
	
	public static int getSumCoin(){
		return numCoin;
	}
	
	public static int getMaxCombo(){
		return maxCombo;
	}
	public static int getMaxChain(){
		return maxChain;
	}

	public static int getGap() {
		return numGap;
	}
	
	/**
	 * 连击链加一，并更新最大链数
	 */
	public static void addChain(){
		chainDepth++;
		if(maxChain<chainDepth)
			maxChain = chainDepth;
	}
	
	/**
	 * 连击数加一，并更新最大连击数
	 */
	public static int AddCombo(){
		comboDepth ++;
		if(maxCombo<comboDepth)
			maxCombo = comboDepth;
		return comboDepth;
	}
	
	/**
	 * 更新最大连击深度
	 * @param depth
	 */
	public static void updateMaxDepth(int depth){
		if(maxCombo<depth)
			maxCombo = depth;
	}
	
	public static void debug(){
	}

	public static void addGap() {
		numGap++;
	}

	public static void addCoin(int c) {
		numCoin += c;
	}

	/**
	 * Adds points as given, without baseScore or any depth multiplier.
	 */
	public static void directAddScore(int addScore) {
		sumScore += addScore;
	}

}
