package com.selnono.alloy.zuma.ru.engine;

import java.util.ArrayList;

public class EngineBridge {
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

	public RollEngine.EngineState getEngineState() {
		return RollEngine.EngineState.InitState;
	}

	public void update(float delta) {
	}

	public void changeToState(RollEngine.EngineState state) {
	}
}
