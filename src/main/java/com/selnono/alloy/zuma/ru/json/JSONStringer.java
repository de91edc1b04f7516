package com.selnono.alloy.zuma.ru.json;

import java.io.StringWriter;

/**
 * JSONStringer provides a quick and convenient way of producing JSON text.
 */
public class JSONStringer extends JSONWriter {
    /**
     * Make a fresh JSONWriter. It can be used to build one JSON text.
     */
    public JSONStringer() {
        super(new StringWriter());
    }

    /**
     * Return the JSON text. This method is used to obtain the product of the
     * {@link JSONWriter} instance.
     * 
     * @return the JSON text, or null if the text is not complete.
     */
    @Override
    public String toString() {
        // Only mode 'd' returns the written text; any other mode returns null, as the contract
        // above states.
        return this.mode == 'd' ? this.writer.toString() : null;
    }
}
