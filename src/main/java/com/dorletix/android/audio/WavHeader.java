/*
 * Serializes the fields of a canonical WAV header into 44 bytes. toBytes writes four 4-character
 * ids and the numeric fields in the fixed RIFF order, every number little-endian, through
 * writeShort and writeInt. The caller must fill in every numeric field first; unset ones are
 * written as zero.
 */
package com.dorletix.android.audio;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * WAV 文件头
 */

public class WavHeader {

	public int chunkSize;
	public int fmtSize;
	public short numChannels;
	public short audioFormat;
	public int sampleRate;
	public int byteRate;
	public short blockAlign;
	public short bitsPerSample;
	public int dataSize;
	public final char riffId[] = { 'R', 'I', 'F', 'F' };
	public char waveId[] = { 'W', 'A', 'V', 'E' };
	public char fmtId[] = { 'f', 'm', 't', ' ' };
	public char dataId[] = { 'd', 'a', 't', 'a' };

	public byte[] toBytes() throws IOException {

		ByteArrayOutputStream hdr = new ByteArrayOutputStream();

		// The running totals add up to 4+4+4+4+4+2+2+4+4+2+2+4+4 = 44 bytes.
		writeChars(hdr, riffId);// fileID // 4 bytes
		writeInt(hdr, chunkSize); // fileSize // 8 bytes
		writeChars(hdr, waveId); // wavTag // 12 bytes
		writeChars(hdr, fmtId); // FmtHdrID // 16 bytes
		writeInt(hdr, fmtSize); // FmtHdrLeth // 20 bytes
		writeShort(hdr, audioFormat); // FormatTag //22 bytes
		writeShort(hdr, numChannels);// Channels //24 bytes
		writeInt(hdr, sampleRate); // SamplesPerSec //28 bytes
		writeInt(hdr, byteRate);// AvgBytesPerSec //32 bytes
		writeShort(hdr, blockAlign);// BlockAlign //34 bytes
		writeShort(hdr, bitsPerSample);// BitsPerSample //36 bytes
		writeChars(hdr, dataId); // DataHdrID //40 bytes
		writeInt(hdr, dataSize); // DataHdrLeth //44bytes

		hdr.flush();
		byte[] arr = hdr.toByteArray();
		hdr.close();

		return arr;
	}

	private void writeShort(ByteArrayOutputStream os, int value)
			throws IOException { // 字节是以byte来进行处理的。而一个byte单位又分为8个binary的bit。
		// value&0x0000ff是保留低8位的值，高位全都清零，&0x00ff00清除高8位的值，这样低位和高位分开
		// 所以返回的b[0]是addr+0，在低位
		byte b[] = new byte[2];
		for (int i = 0; i < 2; i++) {
			// Shift binds tighter than &, so each byte is (value >> 8*i) & 0xff. For example,
			// 16000 (0x3E80) is written as 0x80, 0x3E.
			b[i] = (byte) (value >> 8 * i & 0xff);
		}
		os.write(b);

	}

	private void writeInt(ByteArrayOutputStream os, int value)
			throws IOException { // 字节是以byte来进行处理的。而一个byte单位又分为8个binary的bit。
		// value&0x0000ff是保留低8位的值，高位全都清零，&0x00ff00清除高8位的值，这样低位和高位分开
		// 所以返回的b[0]是addr+0，在低位

		byte b[] = new byte[4];
		// For example, 32036 (0x7D24) is written as 0x24, 0x7D, 0x00, 0x00; the cast on b[3] keeps
		// only the low 8 bits of the shifted value.
		b[0] = (byte) (value & 0x000000ff);
		b[1] = (byte) ((value & 0x0000ff00) >> 8);
		b[2] = (byte) ((value & 0x00ff0000) >> 16);
		b[3] = (byte) (value >> 24);
		os.write(b);

	}

	private void writeChars(ByteArrayOutputStream os, char[] value) {
		for (int i = 0; i < value.length; i++) {
			// ByteArrayOutputStream.write(int) keeps only the low 8 bits of each char, one byte
			// per ASCII id letter.
			os.write(value[i]);
		}
	}

}
