package com.zenrolio.util;

import java.util.HashMap;

/** Codes of the lock protocol by name; PacketUtils holds one (codeMap), nothing is registered yet. */
public class CodeMap extends HashMap<String, Object> {
}
