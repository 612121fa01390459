/*
 * Records 16 kHz mono microphone audio into a PCM file and then turns it into a WAV file. start2
 * builds a new AudioRecord, then starts a PcmWriter thread and a RecordTask. RecordTask reads
 * sample blocks, turns them into little-endian bytes, appends them to the shared pcmQueue and
 * reports each block's peak to the callback. PcmWriter drains pcmQueue to disk. stop clears
 * recording, which ends the read loop; RecordTask then clears captureActive, which lets the writer
 * finish the queue, close the file and run WavConverter.
 */
package com.dorletix.android.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * 录音控制类
 */
public class AudioRecorder {

	// 采用频率
	// 44100是目前的标准，但是某些设备仍然支持22050，16000，11025
	private final static int AUDIO_SAMPLE_RATE = 16000; // 16KHz

	// 声道 单声道
	private final static int AUDIO_CHANNEL = AudioFormat.CHANNEL_IN_MONO;

	// 编码
	private final static int AUDIO_ENCODING = AudioFormat.ENCODING_PCM_16BIT;
	
	// 音频录制
	private AudioRecord audioRecord;
	
	// 录音文件
	private String pcmPath;
	private String wavPath;
	
	private int readCount; //读取的采样个数
	
	//用于保存待写文件的数据队列
	private ArrayList<byte[]> pcmQueue = new ArrayList<byte[]>();
	
	//录音是否进行中的标志
	public boolean recording = false;
	
	//录音的最小缓冲区大小
	private int minBufferSize; 
	
	//用于录音的线程
	private RecordTask recordTask;
	
	/**
	 * The recorder and the storage directory are set up at construction, but start2 builds them
	 * again before each recording.
	 */
	public AudioRecorder() {
		initRecorder();
	}
	
	/**
	 * 初始化
	 */
	private void initRecorder(){		
		
		//获得保存录音的数据大小
		minBufferSize = AudioRecord.getMinBufferSize(AUDIO_SAMPLE_RATE, AUDIO_CHANNEL, AUDIO_ENCODING);
		audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, //录音源 
										AUDIO_SAMPLE_RATE, //采用频率 
										AUDIO_CHANNEL, //声道
										AudioFormat.ENCODING_DEFAULT, //编码
										minBufferSize); //最小缓冲大小
		
		// 初始化音频目录
		StorageUtils.ensureRootDir();
	} 
	
	public final static String recordName = "record";

	/**
	 * 开始录音 
	 */
	public void start2(Handler.Callback callback){
		// Both flags must be true before the writer thread starts: its loop checks captureActive
		// at once and would close an empty file if the flag were still false.
		recording = true;
		captureActive = true;
		if (audioRecord != null) {
			// Any existing recorder is released before initRecorder puts a new instance in the
			// field.
			audioRecord.release();
		}
		initRecorder(); //开始录音前重置录音器
		// The names are fixed, so each recording overwrites the previous record.pcm and record.wav
		// in StorageUtils.rootDir.
		pcmPath = StorageUtils.rootDir + recordName + ".pcm";
		wavPath = StorageUtils.rootDir + recordName + ".wav";
		// 开始保存录音文件
		new Thread(new PcmWriter()).start();
		
		recordTask = new RecordTask(audioRecord, 
				minBufferSize, callback);
		// 开始录音
		recordTask.execute();
	}
	
	/**
	 * 停止录音
	 */
	public void stop(){
		// Clearing recording ends RecordTask's loop after its current read; the writer runs on
		// until RecordTask clears captureActive.
		recording = false;
		if(audioRecord != null){
			// Only a recorder in STATE_INITIALIZED is stopped, released and nulled, and only in
			// that case is the task cancelled.
			if(audioRecord.getState() == AudioRecord.STATE_INITIALIZED){
				audioRecord.stop();
				audioRecord.release();//释放资源
				audioRecord = null;
				
				if(recordTask != null) {
					recordTask.cancel(true);
				}
			}
		}
	} 
	
	class PcmWriter implements Runnable {

		@Override
		public void run() {
			FileOutputStream os = null;
			try {
				try {
					File file = new File(pcmPath);
					if (file.exists()) {
						file.delete();
					}

					os = new FileOutputStream(file);

				} catch (Exception e) {
					e.printStackTrace();
					// Rethrowing sends an open failure to the outer catch, so the loop and the WAV
					// conversion are skipped.
					throw e;
				}
				
				// The loop exits only when capture has ended and the queue is empty, so blocks
				// queued before stop are still written. While the queue is empty it keeps polling
				// without waiting.
				while (captureActive || pcmQueue.size() > 0) {
					byte[] data = null;

					// The head is taken under the same lock RecordTask adds under, and the write
					// happens outside it, so disk I/O does not block the reader.
					synchronized (pcmQueue) {
						if (pcmQueue.size() > 0) {
							data = pcmQueue.get(0);
							pcmQueue.remove(0);
						}
					}
				
					if (data != null) {
						try {
							os.write(data);
							os.flush();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
				
				// The file is closed before conversion so that WavConverter measures and copies
				// the complete PCM data.
				os.close();
				
				//转化为wav
				(new WavConverter()).convert(pcmPath, wavPath);					
				
			} catch (Throwable t) {
				t.printStackTrace();
			}
		}
	}
	

	/**
	 * Set in start2 and cleared by RecordTask when its loop ends or fails; the writer watches this
	 * flag rather than recording, so it outlives the read loop.
	 */
	private boolean captureActive = false;
    
	class RecordTask extends AsyncTask<Object, Object, Object> {

		private int bufferSize;
		private AudioRecord recorder;
		private Handler.Callback callback;

		public RecordTask(AudioRecord audioRecord,
				int bufferSize, Handler.Callback callback) {
			this.recorder = audioRecord;
			this.bufferSize = bufferSize;
			this.callback = callback;
		}
		
		@Override
		protected Object doInBackground(Object... params) {

			try {
				// One short per sample, so each read returns at most bufferSize samples.
				short[] audioData = new short[bufferSize];

				// 开始录制
				recorder.startRecording();

				// 主体部分是读取buffer，然后放入队列由写文件线程写入
				while (recording) {
					readCount = recorder.read(audioData, 0, bufferSize); // 调用里面的read方法
					publishProgress();
					if (AudioRecord.ERROR_INVALID_OPERATION != readCount) {
						synchronized (pcmQueue) {
							// Two bytes per sample; for example, 640 samples read give a 1280-byte
							// block.
							byte[] aByte = new byte[readCount*2];
							int max = 0;
							for (int i=0;i<readCount;i++) {
								byte[] temp = shortToBytes(audioData[i]);
								aByte[2*i] = temp[0];
								aByte[2*i+1] = temp[1];
								// The short is widened to int first, so a sample of -32768 gives a
								// peak of 32768 without overflow.
								if(Math.abs(audioData[i])>max){
									max = Math.abs(audioData[i]);
								}
							}
							pcmQueue.add(aByte);
							
							// The callback runs synchronously on the worker thread while pcmQueue
							// is locked, so a slow handler also holds up PcmWriter.
							if(callback!=null){
								Bundle b = new Bundle();
								b.putInt("MAX", max);
								Message msg = new Message();
								msg.what = 1001;
								msg.setData(b);
								callback.handleMessage(msg);
							}
						}
					}
				}
				
				captureActive = false;

			} catch (Throwable t) {
				// The flag is cleared on failure as well, so the writer still drains, closes and
				// converts.
				captureActive = false;
				if(callback!=null){
					Bundle b = new Bundle();
					b.putInt("MAX", android.R.attr.max);
					Message msg = new Message();
					msg.what = 1001;
					msg.setData(b);
					callback.handleMessage(msg);
				}
			}

			return null;
		}

		@Override
		protected void onProgressUpdate(Object... values) {
		}	
		
		// 短整型转字节
		public byte[] shortToBytes(short s) {
		    // Low byte first (little-endian): 0x1234 gives {0x34, 0x12}, and -2 (0xFFFE) gives
		    // {0xFE, 0xFF}, because the shift keeps the sign.
		    byte[] byteArr = new byte[2];
		    for(int i = 0; i < byteArr.length; i++) {
		        byteArr[i] = (byte) (s & 0xff);
		        s = (short) (s >> 8);
		    }
		    return byteArr;
		}
	}
	
	static public final int stateInitialized = 1;
}
