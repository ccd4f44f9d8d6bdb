package cn.ralvitor.ecalendar.tools.notebook;

import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cn.ralvitor.ecalendar.common.MidData;

import im.ecloud.ecalendar.R;

import java.io.File;

/**
 * Records one voice clip for a note into the record folder. The first recordOrStopVoice starts,
 * the next (or the stop button) ends it and reports the file; at the length limit the clip is
 * reported and a new one starts.
 */
public class NoteBookRecordView extends Fragment {
	/** Longest clip in milliseconds. */
	static final int MAX_DURATION_MS = 5 * 60 * 1000;

	/** Told the path of a finished clip. */
	public interface VoiceRecordCompleteListener {
		void onReachMaxLimit(String path);

		void onCompletion(String path);
	}

	private VoiceRecordCompleteListener listener;
	private MediaRecorder recorder;
	private String path;
	private long startTime;
	private TextView timeText;
	private final Handler handler = new Handler();
	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			if (recorder != null) {
				long seconds = (System.currentTimeMillis() - startTime) / 1000;
				if (timeText != null) {
					timeText.setText(String.format("%02d:%02d", seconds / 60, seconds % 60));
				}
				handler.postDelayed(this, 1000);
			}
		}
	};

	public void setVoiceRecordCompleteListener(VoiceRecordCompleteListener listener) {
		this.listener = listener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.notebook_recodeview, container, false);
		timeText = (TextView) root.findViewById(R.id.tv_record_time);
		Button stopButton = (Button) root.findViewById(R.id.btn_record_stop);
		stopButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (recorder != null) {
					recordOrStopVoice();
				}
			}
		});
		return root;
	}

	public boolean isRecording() {
		return recorder != null;
	}

	/** Starts a clip, or ends the one being recorded and reports it. */
	public void recordOrStopVoice() {
		if (recorder == null) {
			start();
		} else {
			String done = stop();
			if (done != null && listener != null) {
				listener.onCompletion(done);
			}
		}
	}

	private void start() {
		File dir = new File(MidData.recordBasePath);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		path = MidData.recordBasePath + System.currentTimeMillis() + ".amr";
		recorder = new MediaRecorder();
		try {
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			recorder.setOutputFile(path);
			recorder.setMaxDuration(MAX_DURATION_MS);
			recorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {
				@Override
				public void onInfo(MediaRecorder mr, int what, int extra) {
					if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
						String done = stop();
						if (done != null && listener != null) {
							listener.onReachMaxLimit(done);
						}
						start();
					}
				}
			});
			recorder.prepare();
			recorder.start();
			startTime = System.currentTimeMillis();
			handler.post(tick);
		} catch (Exception e) {
			e.printStackTrace();
			recorder.release();
			recorder = null;
		}
	}

	/** Ends the clip; returns its path, or null when none was being recorded. */
	private String stop() {
		if (recorder == null) {
			return null;
		}
		try {
			recorder.stop();
		} catch (RuntimeException e) {
			// A clip stopped right after it started holds no data.
			e.printStackTrace();
		}
		recorder.release();
		recorder = null;
		handler.removeCallbacks(tick);
		return path;
	}

	@Override
	public void onDestroy() {
		String done = stop();
		if (done != null && listener != null) {
			listener.onCompletion(done);
		}
		super.onDestroy();
	}
}
