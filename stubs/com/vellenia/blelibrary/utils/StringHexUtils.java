// Stand-in for com.vellenia.blelibrary (outside code that cannot be had): numbers and bytes as hex text.
package com.vellenia.blelibrary.utils;

public class StringHexUtils {
    /** Low byte as 2 upper-case hex digits, e.g. 10 -> "0A". */
    public static String ten2SixteenOfOneByte(int value) {
        return String.format("%02X", value & 0xFF);
    }

    /** Low two bytes as 4 upper-case hex digits, e.g. 5600 -> "15E0". */
    public static String ten2SixteenOfTwoByte(int value) {
        return String.format("%04X", value & 0xFFFF);
    }

    /** Upper-case hex without padding, e.g. 10 -> "A". */
    public static String ten2Sixteen(int value) {
        return Integer.toHexString(value).toUpperCase();
    }

    public static int sixteenStr2Ten(String hex) {
        return Integer.parseInt(hex, 16);
    }

    public static String Bytes2HexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(ten2SixteenOfOneByte(b));
        }
        return sb.toString();
    }

    /** "AA0F" -> {0xAA, 0x0F}. */
    public static byte[] hexString2Bytes(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
