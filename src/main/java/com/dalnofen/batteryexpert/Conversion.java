package com.dalnofen.batteryexpert;

import android.util.Log;

/**
 * Byte and number helpers for the tester's frames. Multi-byte arguments are given most
 * significant first, so a little-endian field at data[i], data[i+1] is passed as
 * (data[i+1], data[i]).
 */
public class Conversion {

    /**
     * Unsigned 16-bit value: (0x30, 0x39) gives 12345.
     */
    public static int bytesToInt(byte hi, byte lo) {
        return ((hi & 0xFF) << 8) | (lo & 0xFF);
    }

    /**
     * Signed 16-bit value: (0xFF, 0xFE) gives -2.
     */
    public static short bytesToShort(byte hi, byte lo) {
        return (short) (((hi & 0xFF) << 8) | (lo & 0xFF));
    }

    /**
     * Signed 32-bit value from four bytes, b3 the most significant.
     */
    public static int bytesToSignInt(byte b3, byte b2, byte b1, byte b0) {
        return ((b3 & 0xFF) << 24) | ((b2 & 0xFF) << 16) | ((b1 & 0xFF) << 8) | (b0 & 0xFF);
    }

    /**
     * The unsigned 16-bit value as a float: (0x30, 0x39) gives 12345.0.
     */
    public static float bytesToFloat(byte hi, byte lo) {
        return (float) bytesToInt(hi, lo);
    }

    /**
     * Millivolts to volts with two decimals, rounded half up: 12345 gives 12.35.
     */
    public static float intTo2ndDecimalPlace(int milliVolts) {
        return Math.round(milliVolts / 10.0) / 100f;
    }

    public static byte loUint16(short v) {
        return (byte) (v & 0xFF);
    }

    public static byte hiUint16(short v) {
        return (byte) ((v >> 8) & 0xFF);
    }

    /**
     * Hex text of the first len bytes, e.g. "00 F4 01 00".
     */
    public static String BytetohexString(byte[] b, int len) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < len && i < b.length; i++) {
            if (i > 0)
                sb.append(' ');
            sb.append(String.format("%02X", b[i]));
        }
        return sb.toString();
    }

    public static void LogByte2Hex(String tag, byte[] data) {
        Log.e(tag, BytetohexString(data, data.length));
    }
}
