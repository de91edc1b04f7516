package com.selnono.alloy.zuma.ru.engine;

import com.selnono.alloy.zuma.ru.engine.RollEngine.EngineState;

import java.util.ArrayList;

/**
 * Joins the engines of a level's rails: one chain at its rail's end ends the game on all of them,
 * and the level passes when every rail has passed.
 */
public class EngineBridge {
	// 整体状态的优先次序: 靠前的任一引擎处于该状态即为整体状态
	private static final EngineState[] ORDER = { EngineState.OverState, EngineState.GameOverState,
			EngineState.InitState, EngineState.TitleState, EngineState.RunState };
	private ArrayList<RollEngine> engines = new ArrayList<RollEngine>();

	public void clearEngine() {
		engines.clear();
	}

	public void registerEngine(RollEngine engine) {
		engines.add(engine);
	}

	public ArrayList<RollEngine> getEngineList() {
		return engines;
	}

	public EngineState getEngineState() {
		for (EngineState s : ORDER) {
			for (RollEngine e : engines) {
				if (e.state == s) {
					return s;
				}
			}
		}
		return engines.isEmpty() ? EngineState.InitState : EngineState.GamePassState;
	}

	public void update(float delta) {
		EngineState s = getEngineState();
		if (s == EngineState.OverState || s == EngineState.GameOverState) {
			for (RollEngine e : engines) {
				if (e.state != EngineState.GameOverState) {
					e.state = EngineState.OverState;
				}
			}
		}
	}

	public void changeToState(EngineState state) {
		for (RollEngine e : engines) {
			e.state = state;
		}
	}
}
