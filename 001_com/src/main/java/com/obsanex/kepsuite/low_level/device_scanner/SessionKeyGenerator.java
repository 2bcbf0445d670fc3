package com.obsanex.kepsuite.low_level.device_scanner;

import java.util.UUID;

/**
 * Gives each newly connected device a key of its own for this run.
 */
public class SessionKeyGenerator {

    public static String getKey() {
        return UUID.randomUUID().toString();
    }
}
