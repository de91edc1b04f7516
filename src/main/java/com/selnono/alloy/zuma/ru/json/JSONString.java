package com.selnono.alloy.zuma.ru.json;

/**
 * Lets a class supply its own JSON text instead of the quoted result of toString().
 */
public interface JSONString {
    /**
     * The toJSONString method allows a class to produce its own JSON
     * serialization.
     * 
     * @return A strictly syntactically correct JSON text.
     */
    String toJSONString();
}
