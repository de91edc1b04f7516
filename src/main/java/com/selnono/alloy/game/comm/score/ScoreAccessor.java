/*
 * Connects the tween engine to Score. Type 3 animates x and y, and type 4 adds alpha. getValues
 * returns how many values it wrote, which the engine uses as the tween's component count. An
 * unknown type returns -1 and fails the assert when assertions are enabled.
 */
package com.selnono.alloy.game.comm.score;

import aurelienribon.tweenengine.TweenAccessor;

public class ScoreAccessor implements TweenAccessor<Score> {

	public static final int POSITION_XY = 3;
	public static final int POSITION_XYZ = 4;

	public int getValues(Score target, int tweenType, float[] returnValues) {
		int returnValue;
		switch (tweenType) {
		case POSITION_XY:
			returnValues[0] = target.getX();
			returnValues[1] = target.getY();
			returnValue = 2;
			break;
		case POSITION_XYZ:
			returnValues[0] = target.getX();
			returnValues[1] = target.getY();
			returnValues[2] = target.getTran();
			returnValue = 3;
			break;
		default:
			assert false; // code should not be reachable
			returnValue = -1;
		}
		return returnValue;
	}
	
	/**
	 * tweenType = ScoreAccessor.POSITION_XY
	 *			   or
	 * 		       ScoreAccessor.POSITION_XYZ
	 */
	public void setValues(Score target, int tweenType, float[] newValues) {
		switch (tweenType) {
		case POSITION_XY:
			target.setXY(newValues);
			break;
		case POSITION_XYZ:
			target.setXYT(newValues);
			break;
		default:
			assert false; // code should not be reachable
		}
	}
}
