/* Part of the stand-in for the LLing open-door SDK (see LLingOpenDoorHandler): how to open and with which keys. */
package com.talvelio.api.lling;

public class LLingOpenDoorConfig {
    private final int openDoorStyle;
    private final String[] keys;

    public LLingOpenDoorConfig(int openDoorStyle, String[] keys) {
        this.openDoorStyle = openDoorStyle;
        this.keys = keys;
    }

    public String[] getKeys() {
        return keys;
    }
}
