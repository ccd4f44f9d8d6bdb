/*
 * Lets the user pick videos stored on the device and show them in a grid with thumbnails. onCreate
 * inflates the layout, wires the confirm button to ConfirmClickListener and calls loadVideos,
 * which empties videoList and starts a thread running LoadVideosRunnable. getThumbnail fetches a
 * micro-size thumbnail from MediaStore for a video id. The bitmaps list is created in initViews,
 * and onDestroy recycles every entry that is non-null and not yet recycled.
 */
package cn.ralvitor.ecalendar.tools.mine;

import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.common.MyImageGridView;
import cn.ralvitor.ecalendar.tools.notebook.imagelvjing.StatisticsAgent;

import java.util.ArrayList;

public class SelectVideosFromDeviceActivity extends EFragmentActivity {
	LayoutInflater inflater;
	VideoAdapter videoAdapter;
	Cursor cursor;
	MyImageGridView gridView = null;
	Button confirmButton;
	private RelativeLayout titleBar;
	ArrayList videoList = new ArrayList();
	ArrayList bitmaps;
	private View.OnClickListener confirmListener = new ConfirmClickListener(this);
	Handler handler = new VideoHandler(this);

	private void initViews() {
		titleBar = (RelativeLayout) findViewById(R.id.layout_titlebar);
		applyBackgroundAndInset(titleBar);

		confirmButton = (Button) findViewById(R.id.btn_ok);
		confirmButton.setOnClickListener(confirmListener);

		gridView = (MyImageGridView) findViewById(R.id.photo_select_grid);

		// bitmaps is created in initViews, which onCreate runs before loadVideos, so the list
		// exists before any loading starts.
		bitmaps = new ArrayList();
	}

	private void loadVideos() {
		// videoList is emptied before the thread starts, so a load never appends to an earlier
		// result.
		videoList.clear();
		Thread readVideoThread = new Thread(new LoadVideosRunnable(this));
		readVideoThread.start();
	}

	/**
	 * id is the MediaStore row id of the video. The bitmap is decoded as ARGB_8888 without
	 * dithering.
	 */
	public Bitmap getThumbnail(long id) {
		ContentResolver cr = getContentResolver();
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inDither = false;
		opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
		Bitmap bitmap = MediaStore.Video.Thumbnails.getThumbnail(cr, id, MediaStore.Video.Thumbnails.MICRO_KIND, opts);
		return bitmap;
	}

	public boolean isCustomStyle() {
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_select_videos_from_device);

		inflater = LayoutInflater.from(this);

		initViews();
		loadVideos();
		StatisticsAgent.getInstance().init(2014, 3);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (bitmaps != null) {
			Bitmap bitmap;
			for (int i = 0, size = bitmaps.size(); i < size; i++) {
				bitmap = (Bitmap) bitmaps.get(i);
				if (bitmap != null && !bitmap.isRecycled()) {
					bitmap.recycle();
				}
			}

			// Nulling the list after recycling makes the null check skip the loop on any later
			// call.
			bitmaps = null;
		}

		System.gc();
	}
}
