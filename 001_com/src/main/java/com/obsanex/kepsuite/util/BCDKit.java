package com.obsanex.kepsuite.util;

public final class BCDKit {
    // prevent instance creation
    private BCDKit() {
    }

    public static byte toBCD(int i) {
        // Tens go in the high nibble and units in the low one, so 42 becomes 0x42.
        return (byte) ((byte) ((i / 10) * 16) + (byte) (i % 10));
    }

    public static byte fromBCD(int b) {
        b &= 0xff;  // convert to an unsigned byte
        return (byte) ((b / 16) * 10 + b % 16);
    }
}
