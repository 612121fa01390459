/*
 * Wraps a raw PCM file in a WAV container. It reads the PCM file once to count its bytes, writes a
 * 44-byte header sized from that count, then reads the file again and copies it after the header.
 */
package com.dorletix.android.audio;

import java.io.FileInputStream;
import java.io.FileOutputStream;

public class WavConverter {

	public void convert(String pcmFile, String wavFile) throws Exception {
		// 转WAV部分
		int length = 0;
		int totalLength = 0;
		FileInputStream inPcmStream = new FileInputStream(pcmFile);
		FileOutputStream outWavStream = new FileOutputStream(wavFile);
		byte[] bufWav = new byte[1024*1000]; //allocate 1MB for data
			
		while ((length = inPcmStream.read(bufWav)) != -1) {
			totalLength += length;
		}
		
		inPcmStream.close();
		

		WavHeader wavHdr = new WavHeader();
		// The RIFF size counts everything after its own 8 bytes. For one second of audio (32000
		// bytes), chunkSize is 32036 and dataSize is 32000.
		wavHdr.chunkSize       = totalLength + ( 44 - 8);
		wavHdr.fmtSize         = 16;
		wavHdr.bitsPerSample   = 16;
		wavHdr.numChannels     = 1;
		wavHdr.audioFormat     = 1; //PCM
		// These header values match AudioRecorder's 16 kHz, mono, 16-bit capture; if the capture
		// format changes, they must change too.
		wavHdr.sampleRate      = 16000; //16kHz
		// Mono 16-bit gives blockAlign 1*16/8 = 2 bytes per frame and byteRate 2*16000 = 32000
		// bytes per second.
		wavHdr.blockAlign      = (short)(wavHdr.numChannels * wavHdr.bitsPerSample / 8);
		wavHdr.byteRate        = wavHdr.blockAlign * wavHdr.sampleRate;
		wavHdr.dataSize        = totalLength;
		
		byte[] wavHdrBytes = wavHdr.toBytes();
		// The assert runs only when assertions are enabled.
		assert wavHdrBytes.length == 44;
		outWavStream.write(wavHdrBytes, 0, wavHdrBytes.length);

		inPcmStream = new FileInputStream(pcmFile);
		while ((length = inPcmStream.read(bufWav)) != -1) {
			outWavStream.write(bufWav, 0, length);
		}
		
		inPcmStream.close();
		outWavStream.close();
	}
}
