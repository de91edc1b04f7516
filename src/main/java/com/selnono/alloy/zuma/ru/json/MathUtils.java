/*
 * Small numeric helpers. One reads any Number as a float, falling back to a default that is zero
 * unless given. The other converts float degrees to radians.
 */
package com.selnono.alloy.zuma.ru.json;

public class MathUtils {
    public static float asFloat(final Object value, final float defaultVal) {
        return value instanceof Number ? ((Number) value).floatValue() : defaultVal;
    }

    public static float asFloat(final Object value) {
        return asFloat(value, 0);
    }

    public static float toRadians(final float degrees) {
        return degrees * ((float) Math.PI / 180.0F);
    }
}
