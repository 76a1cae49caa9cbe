/*
 * Stand-in for the hex dump utility of the device library, which cannot be had here. Prints 16
 * bytes a line: the offset, the bytes in hex and the printable ones as ASCII ('.' for the rest).
 */
package com.hp.HpPanDev.Utilities;

public class HexAsciiDisplay
{
	public static void print(byte[] data, int length)
	{
		for (int line = 0; line < length; line += 16)
		{
			StringBuilder hex = new StringBuilder();
			StringBuilder ascii = new StringBuilder();
			for (int i = line; i < line + 16; i++)
			{
				if (i < length)
				{
					hex.append(String.format("%02X ", data[i] & 0xff));
					ascii.append((data[i] >= 0x20 && data[i] < 0x7f) ? (char) data[i] : '.');
				}
				else
				{
					hex.append("   ");
				}
				if (i == line + 7)
				{
					hex.append(' ');
				}
			}
			System.out.println(String.format("%04X  ", line) + hex + " " + ascii);
		}
	}
}
