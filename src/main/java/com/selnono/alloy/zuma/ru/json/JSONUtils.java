package com.selnono.alloy.zuma.ru.json;

import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * JSON text to plain values: List for arrays, Map for objects, Long or Double for numbers,
 * String, Boolean or null. Parsed with libGDX's JsonReader.
 */
public class JSONUtils {
	public static List listFromJSONString(String text) {
		return (List) value(new JsonReader().parse(text));
	}

	private static Object value(JsonValue v) {
		switch (v.type()) {
		case array:
			List list = new ArrayList();
			for (JsonValue c = v.child; c != null; c = c.next) {
				list.add(value(c));
			}
			return list;
		case object:
			Map map = new HashMap();
			for (JsonValue c = v.child; c != null; c = c.next) {
				map.put(c.name, value(c));
			}
			return map;
		case stringValue:
			return v.asString();
		case doubleValue:
			return v.asDouble();
		case longValue:
			return v.asLong();
		case booleanValue:
			return v.asBoolean();
		default:
			return null;
		}
	}
}
