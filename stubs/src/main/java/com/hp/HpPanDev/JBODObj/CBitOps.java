/*
 * Stand-in for the bit operations of the JBOD device-object library, which cannot be had here.
 * Data is big-endian and bits are numbered 7 (most significant) to 0 within a byte. Reading past
 * the end of the array throws ArrayIndexOutOfBoundsException.
 */
package com.hp.HpPanDev.JBODObj;

import java.nio.charset.StandardCharsets;
import java.util.BitSet;

public class CBitOps
{
	/**
	 * The bits from startByte/startBit down to endByte/endBit as one unsigned number: (b,2,7,3,0)
	 * is the 16-bit value of bytes 2 and 3, (b,4,7,4,5) the top 3 bits of byte 4.
	 */
	public static int getInt(byte[] b, int startByte, int startBit, int endByte, int endBit)
	{
		return (int) getBits(b, startByte, startBit, endByte, endBit);
	}

	public static byte getByte(byte[] b, int startByte, int startBit, int endByte, int endBit)
	{
		return (byte) getBits(b, startByte, startBit, endByte, endBit);
	}

	/**
	 * Bit n of the set is bit n of the number that getInt would give.
	 */
	public static BitSet getBitSet(byte[] b, int startByte, int startBit, int endByte, int endBit)
	{
		return BitSet.valueOf(new long[] { getBits(b, startByte, startBit, endByte, endBit) });
	}

	/**
	 * Bytes startByte to endByte inclusive, so eight 0xFF bytes give -1.
	 */
	public static long getLong(byte[] b, int startByte, int endByte)
	{
		long value = 0;
		for (int i = startByte; i <= endByte; i++)
		{
			value = (value << 8) | (b[i] & 0xff);
		}
		return value;
	}

	public static boolean getBol(byte[] b, int byteIdx, int bit)
	{
		return ((b[byteIdx] >> bit) & 1) == 1;
	}

	/**
	 * Bytes startByte to endByte inclusive as ASCII text.
	 */
	public static String getString(byte[] b, int startByte, int endByte)
	{
		return new String(b, startByte, endByte - startByte + 1, StandardCharsets.US_ASCII);
	}

	private static long getBits(byte[] b, int startByte, int startBit, int endByte, int endBit)
	{
		long value = 0;
		for (int pos = startByte * 8 + 7 - startBit; pos <= endByte * 8 + 7 - endBit; pos++)
		{
			value = (value << 1) | ((b[pos / 8] >> (7 - pos % 8)) & 1);
		}
		return value;
	}
}
