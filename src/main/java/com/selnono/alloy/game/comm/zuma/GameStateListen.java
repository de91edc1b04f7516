/*
 * Declares an empty interface, so implementing it adds no methods.
 */
package com.selnono.alloy.game.comm.zuma;

public interface GameStateListen {
	
}
