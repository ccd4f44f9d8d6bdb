/*
 * A fragment that plays one recorded voice note, with a play/pause button, a seek bar, elapsed and
 * total time labels and a finish button. setVoicePath tears down any current player. It then
 * either tells the listener a download is needed, or resolves a local file through
 * FileManager.loadRecord and prepares a MediaPlayer from it. While playing, a Timer posts to
 * handleProgress once a second, and the handler updates the seek bar and time labels. onStop and
 * the finish button cancel the timer and release the player; onResume prepares it again from
 * voicePath.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import android.app.Activity;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.ralvitor.ecalendar.common.MidData;
import cn.ralvitor.ecalendar.manager.FileManager;
import cn.ralvitor.ecalendar.manager.UtilsManager;

import im.ecloud.ecalendar.R;

import java.util.Timer;
import java.util.TimerTask;

public class NoteBookPlayRecordView extends Fragment implements
		MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnPreparedListener,
		MediaPlayer.OnCompletionListener {

	// 录音路径
	private String voicePath = "";
	// 定时器
	private Timer mTimer;
	// 播放器
	private MediaPlayer mMediaPlayer;

	private Activity mActivity;

	public boolean isPlaying = false;
	private boolean isNeedPlayWhenPrepared = false;
	/**
	 * Cleared whenever a new player is built and set in onPrepared; the timer task only posts
	 * progress updates while it is true.
	 */
	private boolean isAudioPrepared = false;

	private View rootView;
	private ImageButton btn_playOrStop;
	private TextView tv_nowPlayTime, tv_totalTime;
	private SeekBar mSeekBar;
	private Button btn_complete;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		mActivity = activity;
	}

	/**
	 * May be null; every call through it is null-checked.
	 */
	private RecordCompleteListener myListener = null;

	public void setRecordCompleteListener(RecordCompleteListener listener) {
		myListener = listener;
	}

	/**
	 * onCompletion runs when playback ends or finish is pressed. onDownload runs when the
	 * recording has no local copy, and onDownloadSuccessed receives the file name from the
	 * download callback.
	 */
	public interface RecordCompleteListener {

		public void onCompletion();

		/**
		 * 当文件不在本地，需要下载前调用
		 */
		public void onDownload();

		public void onDownloadSuccessed(String recordPath);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater
				.inflate(R.layout.notebook_playrecodeview, null);

		btn_playOrStop = (ImageButton) rootView.findViewById(R.id.button1);

		mSeekBar = (SeekBar) rootView.findViewById(R.id.seekBar1);

		tv_nowPlayTime = (TextView) rootView.findViewById(R.id.textView1);
		tv_totalTime = (TextView) rootView.findViewById(R.id.textView2);

		// Dragging only records a target; the player seeks once, when the finger lifts, using the
		// millisecond position computed in onProgressChanged.
		mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			int progress;

			public void onStopTrackingTouch(SeekBar seekBar) {
				if (mMediaPlayer != null) {
					mMediaPlayer.seekTo(progress);
				}
			}

			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				if (mMediaPlayer != null) {
					// The bar position is converted to milliseconds, e.g. progress 25 of max 100
					// on a 180000 ms clip gives 25 * 180000 / 100 = 45000 ms.
					this.progress = progress * mMediaPlayer.getDuration()
							/ seekBar.getMax();
				}
			}
		});

		btn_complete = (Button) rootView.findViewById(R.id.btn_complete);
		// Finishing releases the player and sets it to null, so the play button does nothing until
		// setVoicePath or onResume prepares a new one.
		btn_complete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mTimer != null) {
					mTimer.cancel();
				}
				isPlaying = false;
				btn_playOrStop.setImageResource(R.drawable.btn_ic_play);

				if (mMediaPlayer != null) {
					mMediaPlayer.stop();
					mMediaPlayer.release();
					mMediaPlayer = null;
				}

				if (myListener != null) {
					myListener.onCompletion();
				}
			}
		});

		btn_playOrStop.setOnClickListener(onClick);

		return rootView;
	}

	private View.OnClickListener onClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// 播放停止
			if (v == btn_playOrStop) {
				PlayOrStopOneRecode();
			}
		}
	};

	/**
	 * 给播放器设置播放路径
	 * 
	 * @param path
	 */
	public boolean setVoicePath(String path) {
		boolean isSuss = false;
		if (voicePath == null || !voicePath.equals(path)) {
			voicePath = path;

			if (mTimer != null) {
				mTimer.cancel();
			}
			if (mMediaPlayer != null) {
				mMediaPlayer.stop();
				mMediaPlayer.release();
				mMediaPlayer = null;
			}
			isPlaying = false;

			if (mSeekBar != null)
				mSeekBar.setProgress(0);
			if (tv_nowPlayTime != null)
				tv_nowPlayTime.setText("00:00");
			if (tv_totalTime != null)
				tv_totalTime.setText("00:00");

			// A path listed in FileManager.downList is not loaded here; the listener is only told
			// that a download is needed.
			if (FileManager.downList.contains(path)) {
				if (myListener != null) {
					myListener.onDownload();
				}
			} else {
				// voicePath is overwritten with the resolved result, so the equality check at the
				// top compares later calls against this value, not the path passed in. A null
				// result triggers onDownload.
				voicePath = FileManager.loadRecord(path,
						MidData.recordBasePath, record);
				if (voicePath != null) {
					prePareOneAudio(voicePath);
					isSuss = true;
				} else {
					if (myListener != null) {
						myListener.onDownload();
					}
				}
			}
		}

		return isSuss;
	}

	/**
	 * 播放或者停止一个录音
	 */
	public void PlayOrStopOneRecode() {
		if (mMediaPlayer != null) {
			if (isPlaying) {
				mTimer.cancel();
				mMediaPlayer.pause();
				isPlaying = false;
				btn_playOrStop.setImageResource(R.drawable.btn_ic_play);
			} else {
				try {
					mTimer = new Timer();
					TimerTask mTimerTask = new TimerTask() {

						@Override
						public void run() {
							if (mMediaPlayer != null && isAudioPrepared) {
								handleProgress.sendEmptyMessage(0);

							}
						}
					};

					// The first tick runs at once and then every 1000 ms. The task runs on the
					// timer thread, so it posts to handleProgress instead of touching views
					// itself.
					mTimer.schedule(mTimerTask, 0, 1000);

					mMediaPlayer.start();
					isPlaying = true;
					btn_playOrStop.setImageResource(R.drawable.btn_ic_pause);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * prepare() blocks until the file is ready. The handler message right after it shows the total
	 * length and 00:00 before playback starts. On any failure the player is released and nulled,
	 * so PlayOrStopOneRecode ignores taps.
	 */
	private void prePareOneAudio(final String path) {

		isAudioPrepared = false;
		mMediaPlayer = new MediaPlayer();
		mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mMediaPlayer.setOnBufferingUpdateListener(NoteBookPlayRecordView.this);
		mMediaPlayer.setOnPreparedListener(NoteBookPlayRecordView.this);
		mMediaPlayer.setOnCompletionListener(NoteBookPlayRecordView.this);
		try {
			mMediaPlayer.reset();
			mMediaPlayer.setDataSource(path);

			mMediaPlayer.prepare();

			handleProgress.sendEmptyMessage(0);
		} catch (Exception e) {
			e.printStackTrace();

			if (mMediaPlayer != null) {
				mMediaPlayer.stop();
				mMediaPlayer.release();
				mMediaPlayer = null;
			}
		}

	}

	@Override
	public void onPrepared(MediaPlayer mp) {

		isAudioPrepared = true;

		if (isNeedPlayWhenPrepared) {
			mp.start();
			isPlaying = true;
			btn_playOrStop.setImageResource(R.drawable.btn_ic_pause);
		}
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {

		mSeekBar.setSecondaryProgress(percent);
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		UtilsManager.println("complete................");
		if (mTimer != null) {
			mTimer.cancel();
		}
		mMediaPlayer.seekTo(0);
		handleProgress.sendEmptyMessage(0);
		btn_playOrStop.setImageResource(R.drawable.btn_ic_play);
		isPlaying = false;

		if (myListener != null) {
			myListener.onCompletion();
		}
	}

	/**
	 * Built without an explicit Looper, so it runs on the looper of the thread that creates the
	 * fragment. For example, position 125400 ms of 180000 ms with a bar max of 100 gives progress
	 * 100 * 125400 / 180000 = 69. The labels then receive 2 and 5 for 125 s, and 3 and 0 for 180
	 * s. The duration > 0 check avoids a division by zero.
	 */
	Handler handleProgress = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			UtilsManager.println("更新进度条....");
			if (mMediaPlayer != null) {

				int position = mMediaPlayer.getCurrentPosition();
				int duration = mMediaPlayer.getDuration();

				if (duration > 0 && mSeekBar != null) {
					long pos = mSeekBar.getMax() * position / duration;
					mSeekBar.setProgress((int) pos);
				}

				position = position / 1000;
				duration = duration / 1000;

				if (tv_nowPlayTime != null)
					tv_nowPlayTime.setText(UtilsManager.intTo2String(position
							/ 60)
							+ ":"
							+ UtilsManager.intTo2String(position % 60));
				if (tv_totalTime != null)
					tv_totalTime.setText(UtilsManager.intTo2String(duration
							/ 60)
							+ ":"
							+ UtilsManager.intTo2String(duration % 60));

			}
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onStop() {
		super.onStop();
		if (mTimer != null) {
			mTimer.cancel();
		}
		isPlaying = false;
		btn_playOrStop.setImageResource(R.drawable.btn_ic_play);
		if (mMediaPlayer != null) {
			mMediaPlayer.stop();
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		try {
			if (mMediaPlayer != null) {
				mMediaPlayer.reset();
				mMediaPlayer.setDataSource(voicePath);

				mMediaPlayer.prepare();

				handleProgress.sendEmptyMessage(0);
			} else {
				voicePath = FileManager.loadRecord(voicePath,
						MidData.recordBasePath, null);
				if (voicePath != null && !"".equals(voicePath)) {
					prePareOneAudio(voicePath);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 当界面不显示时调用
	 */
	public void pause() {
		mTimer.cancel();
		mMediaPlayer.pause();
		isPlaying = false;
		btn_playOrStop.setImageResource(R.drawable.btn_ic_play);
	}

	// 录音文件下载回调函数
	FileManager.RecordCallBack record = new FileManager.RecordCallBack() {

		@Override
		public void recordLoadFinished(String filename, String filePath) {
			if (myListener != null)
				myListener.onDownloadSuccessed(filename);

		}
	};
}
