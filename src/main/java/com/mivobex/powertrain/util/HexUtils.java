/*
 * Converts bytes to and from uppercase hexadecimal, two digits per byte with the high nibble
 * first.
 */
package com.mivobex.powertrain.util;

public class HexUtils {
    private final static char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

    public static String toHexString(byte[] bytes) {
        char[] chars = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // The mask drops the sign bits that >> copies in: byte -1 shifts to -1, and masking
            // gives 15, which is 'F'.
            chars[i * 2] = HEX_DIGITS[(bytes[i] >> 4) & 0x0F];
            chars[i * 2 + 1] = HEX_DIGITS[bytes[i] & 0x0F];
        }
        return new String(chars);
    }

    public static byte[] fromHexString(char[] chars) {
        // An odd count drops the last character, since length / 2 rounds down: 3 chars give 1
        // byte.
        byte[] bytes = new byte[chars.length / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) ((Character.digit(chars[i * 2], 16) << 4) | Character.digit(chars[i * 2 + 1], 16));
        }
        return bytes;
    }
}
