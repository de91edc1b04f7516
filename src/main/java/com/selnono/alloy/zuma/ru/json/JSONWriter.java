package com.selnono.alloy.zuma.ru.json;

import java.io.Writer;

public class JSONWriter {
	protected char mode;
	protected Writer writer;

	public JSONWriter(Writer w) {
		this.writer = w;
	}
}
