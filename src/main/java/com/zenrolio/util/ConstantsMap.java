package com.zenrolio.util;

import java.util.HashMap;

/** Protocol markers by their hex text and their value (PacketUtils.getMarkerValue reads "ffce"). */
public class ConstantsMap extends HashMap<String, Object> {
    public ConstantsMap() {
        put("ffce", Integer.parseInt("ffce", 16));
    }
}
