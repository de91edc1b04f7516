package com.selnono.alloy.zuma.ru.json;

import java.util.List;

public class JSONUtils {
	public static List listFromJSONString(String text) {
		return null;
	}
}
