/*
 * Stand-in for the ad helper's listener (com.google.example.games.basegameutils): told when the
 * interstitial opens and closes.
 */
package com.google.example.games.basegameutils;

public interface AppNextOnShow {
	public void open();

	public void close();
}
