package com.selnono.alloy.zuma.ru.json;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;

/**
 * Writes one JSON text to a Writer, a call at a time: array/endArray, object/endObject, key and
 * value. The mode tells where the writer is: 'i' before the text, 'a' in an array, 'o' in an object
 * waiting for a key, 'k' after a key, 'd' once the outer value has closed.
 */
public class JSONWriter {
	protected char mode;
	protected Writer writer;
	/** Modes of the enclosing arrays and objects. */
	private ArrayList<Character> stack = new ArrayList<Character>();
	/** Whether the current array or object already holds an element. */
	private boolean comma;

	public JSONWriter(Writer w) {
		this.mode = 'i';
		this.writer = w;
	}

	public JSONWriter array() {
		return open('a', '[');
	}

	public JSONWriter endArray() {
		return close('a', ']');
	}

	public JSONWriter object() {
		return open('o', '{');
	}

	public JSONWriter endObject() {
		return close('o', '}');
	}

	public JSONWriter key(String name) {
		if (mode != 'o') {
			throw new IllegalStateException("Misplaced key.");
		}
		write((comma ? "," : "") + quote(name) + ":");
		mode = 'k';
		return this;
	}

	/** A JSONString gives its own text; null, numbers and booleans are written bare. */
	public JSONWriter value(Object value) {
		String text;
		if (value == null || value instanceof Number || value instanceof Boolean) {
			text = String.valueOf(value);
		} else if (value instanceof JSONString) {
			text = ((JSONString) value).toJSONString();
		} else {
			text = quote(value.toString());
		}
		begin();
		write(text);
		end();
		return this;
	}

	private JSONWriter open(char newMode, char c) {
		begin();
		write(String.valueOf(c));
		stack.add(mode);
		mode = newMode;
		comma = false;
		return this;
	}

	private JSONWriter close(char expected, char c) {
		if (mode != expected) {
			throw new IllegalStateException("Misplaced end.");
		}
		write(String.valueOf(c));
		mode = stack.remove(stack.size() - 1);
		end();
		return this;
	}

	/** Writes the comma before an array element; a value needs an array, a key or the start. */
	private void begin() {
		if (mode == 'a') {
			if (comma) {
				write(",");
			}
		} else if (mode != 'k' && mode != 'i') {
			throw new IllegalStateException("Misplaced value.");
		}
	}

	private void end() {
		if (mode == 'i') {
			mode = 'd';
		} else {
			if (mode == 'k') {
				mode = 'o';
			}
			comma = true;
		}
	}

	private void write(String s) {
		try {
			writer.write(s);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String quote(String s) {
		StringBuilder sb = new StringBuilder("\"");
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '"' || c == '\\') {
				sb.append('\\').append(c);
			} else if (c < ' ') {
				sb.append(String.format("\\u%04x", (int) c));
			} else {
				sb.append(c);
			}
		}
		return sb.append('"').toString();
	}
}
