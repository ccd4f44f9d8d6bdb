/*
 * Turns a list of raw recorded PCM chunks into an MP3 file under MidData.recordBasePath and
 * returns its path, or an empty string on failure. saveRecordData writes the chunks to a
 * timestamp-named .pcm file, convertAudioFiles adds a 44-byte WAV header for 16 kHz mono 16-bit
 * audio, and wav2Mp3 runs Encoder over the WAV. The PCM file is deleted once conversion returns,
 * and the WAV only when encoding reported success.
 */
package cn.ralvitor.ecalendar.lame;

import android.annotation.SuppressLint;

import cn.ralvitor.ecalendar.common.MidData;
import cn.ralvitor.ecalendar.common.WaveHeader;
import cn.ralvitor.ecalendar.manager.UtilsManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * LAME音频编码帮助类
 */
public class LameParserHelper {
	/**
	 * Result codes from wav2Mp3; only LAME_ENCODE_SUCCESS lets saveRecordData return a path.
	 */
	public static final int LAME_ENCODE_SUCCESS = 0;
	public static final int LAME_ERROR_FILE_NOT_FOUND = 1;
	public static final int LAME_ERROR_FILE_TYPE = 2;
	public static final int LAME_ERROR_ENCODE_IO = 3;

	public String saveRecordData(List<byte[]> recordingData) {
		int rel = LAME_ENCODE_SUCCESS;
		File myRecAudioDir = new File(MidData.recordBasePath);
		if (!myRecAudioDir.exists()) {
			myRecAudioDir.mkdirs();
		}
		// One 14-digit, second-resolution timestamp names all three files, so two saves in the
		// same second write the PCM and WAV over files of the same name.
		String time = getTime();
		File myRecAudioFilePcm = new File(myRecAudioDir, time + ".pcm");
		File myRecAudioFileWav = new File(myRecAudioDir, time + ".wav");
		File myRecAudioFileMp3 = new File(myRecAudioDir, time + ".mp3");
		FileOutputStream fos = null;
		// Write failures are only printed, and conversion still runs on whatever PCM file exists.
		try {
			fos = new FileOutputStream(myRecAudioFilePcm.getPath());
			int size = recordingData.size();
			for (int i = 0; i < size; i++) {
				byte[] data = recordingData.get(i);
				fos.write(data, 0, data.length);
			}
			fos.flush();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		// Any exception from conversion maps to LAME_ERROR_ENCODE_IO and an empty return; the PCM
		// file is removed only if convertAudioFiles returned normally.
		try {
			convertAudioFiles(myRecAudioFilePcm.getPath(), myRecAudioFileWav.getPath());
			if (myRecAudioFilePcm.exists()) {
				myRecAudioFilePcm.delete();
			}
			rel = wav2Mp3(myRecAudioFileWav, myRecAudioFileMp3);
			// A failed encode leaves the WAV file on disk.
			if (rel == 0 && myRecAudioFileWav.exists()) {
				myRecAudioFileWav.delete();
			}
			UtilsManager.printDebuglog4hhj("编码mp3结果：" + rel);
		} catch (Exception e) {
			e.printStackTrace();
			rel = LAME_ERROR_ENCODE_IO;
		}
		return rel == LAME_ENCODE_SUCCESS ? myRecAudioFileMp3.getPath() : "";
	}

	private int wav2Mp3(File in, File out) {
		int rel = LAME_ENCODE_SUCCESS;
		// initialize must run before setPreset and encode; FileNotFoundException maps to 1, other
		// IOException to 2, encode runs only if both steps succeeded, and cleanup always runs.
		Encoder lame = new Encoder(in, out);
		try {
			lame.initialize();
			lame.setPreset(0);
		} catch (FileNotFoundException e) {
			rel = LAME_ERROR_FILE_NOT_FOUND;
		} catch (IOException e) {
			rel = LAME_ERROR_FILE_TYPE;
		}

		if (rel == LAME_ENCODE_SUCCESS) {
			try {
				lame.encode();
			} catch (IOException e) {
				rel = LAME_ERROR_ENCODE_IO;
			}
		}
		lame.cleanup();
		return rel;
	}

	@SuppressLint("SimpleDateFormat")
	private String getTime() {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
		Date curDate = new Date(System.currentTimeMillis());
		String time = formatter.format(curDate);
		return time;
	}

	/**
	 * Reads the source twice: first to count bytes for the header size fields, then to copy them
	 * after the header. E.g. 32000 PCM bytes (one second at 16000 samples of 2 bytes) give
	 * fileLength 32036 and DataHdrLeth 32000.
	 */
	private void convertAudioFiles(String src, String target) throws Exception {
		FileInputStream in = new FileInputStream(src);
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(target);
			byte[] buf = new byte[4096];
			int size = in.read(buf);
			int PCMSize = 0;

			while (size != -1) {
				PCMSize += size;
				size = in.read(buf);
			}
			// The first stream is closed before the second pass reopens src; the finally block
			// closes whichever stream in refers to at that point.
			in.close();
			WaveHeader mHeader = new WaveHeader();
			/* WAVE */
			/* 总大小：4字节，为下个地址到文件结尾的总字节数 */
			mHeader.fileLength = PCMSize + (44 - 8);
			/* 格式块长度：4字节，16, PCM模式（一般16) */
			mHeader.FmtHdrLeth = 16;
			/* 量化比特数：2字节 8：8bit,16:16bit，24：24bit */
			mHeader.BitsPerSample = 16;
			/* 通道数：2字节 1:单声道，2：双声道 */
			mHeader.Channels = 1;
			/* 格式：2字节, PCM模式为1, 压缩的话可能为47 */
			mHeader.FormatTag = 0x0001;
			/* 采样率：4字节, 如：44.1k */
			mHeader.SamplesPerSec = 16000;
			/* 块对齐：2字节 */
			mHeader.BlockAlign = (short) (mHeader.Channels * mHeader.BitsPerSample / 8);
			/* 波形数据传输速率：4字节 ，等于通道数x采样率x量化比特数/8 */
			mHeader.AvgBytesPerSec = mHeader.BlockAlign * mHeader.SamplesPerSec;
			/* 数据块大小 */
			mHeader.DataHdrLeth = PCMSize;
			// With these fields BlockAlign is 1*16/8 = 2 and AvgBytesPerSec is 2*16000 = 32000;
			// the assert is checked only when assertions are enabled.
			byte[] h = mHeader.getHeader();
			assert h.length == 44;
			out.write(h, 0, h.length);
			in = new FileInputStream(src);
			size = in.read(buf);
			while (size != -1) {
				out.write(buf, 0, size);
				size = in.read(buf);
			}
		} finally {
			try {
				in.close();
			} finally {
				if (out != null) {
					out.close();
				}
			}
		}
		UtilsManager.printDebuglog4hhj("转换完成---");
	}

}
