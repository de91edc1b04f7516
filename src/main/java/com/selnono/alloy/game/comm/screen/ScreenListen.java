/*
 * Callbacks screens use to report navigation: going back, changing screen, clicks by topic, id or
 * both, and stage reloads.
 */
package com.selnono.alloy.game.comm.screen;

import com.badlogic.gdx.Screen;

public interface ScreenListen {
	/**
	 * back
	 */
	abstract public void back();
	
	abstract public void NewScreen(Screen c);
	
	
	abstract public void ScreenClickEvent(String topic);
	
	abstract public void ScreenClickEventId(int _id);
	
	
	abstract public void ScreenClickIdEvent(String topic,int _id);
	
	abstract public void reloadStage(String pak,int _stage);
}
