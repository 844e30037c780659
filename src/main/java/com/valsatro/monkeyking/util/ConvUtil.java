/*
 * Converts an int to and from its four bytes, most significant first.
 */
package com.valsatro.monkeyking.util;

/**
 * Converts the 4-byte int fields of ProtocolHeader (big-endian).
 */
public class ConvUtil {

	public static byte[] intToByteArr(int value) {
		return new byte[] { (byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value };
	}

	public static int byteArrToInt(byte[] bytes) {
		// The & 0xff stops sign extension: byte 0x80 would otherwise become -128 and set all upper
		// bits.
		return ((bytes[0] & 0xff) << 24) | ((bytes[1] & 0xff) << 16) | ((bytes[2] & 0xff) << 8) | (bytes[3] & 0xff);
	}
}
