/*
 * Checks that JSONStringer builds one text from chained object, key, array and value calls. The
 * text escapes quotes and writes a JSONString's own text as it is. toString gives null until the
 * outermost object is closed, and a value in an object without a key throws IllegalStateException.
 */
package com.selnono.alloy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.selnono.alloy.zuma.ru.json.JSONString;
import com.selnono.alloy.zuma.ru.json.JSONStringer;

import org.junit.Test;

public class JSONStringerTest {
	@Test
	public void buildsOneTextWithNestedValuesAndAJSONString() {
		JSONStringer s = new JSONStringer();
		s.object().key("name").value("a\"b").key("n").value(3).key("list").array().value(true).value(null)
				.value(new JSONString() {
					public String toJSONString() {
						return "{\"own\":1}";
					}
				}).endArray();
		assertNull(s.toString());
		s.endObject();
		assertEquals("{\"name\":\"a\\\"b\",\"n\":3,\"list\":[true,null,{\"own\":1}]}", s.toString());
	}

	@Test(expected = IllegalStateException.class)
	public void refusesAValueInAnObjectWithoutAKey() {
		new JSONStringer().object().value(1);
	}
}
