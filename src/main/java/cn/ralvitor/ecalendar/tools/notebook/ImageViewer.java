/*
 * Full-screen pager for a set of image paths passed as the "pic_paths" extra, opened at the
 * "position" extra. onCreate builds a ScrollViewPager inside the image container and wires the
 * page listener, the click listener and ImageViewerHandler, each of which gets this activity. It
 * then starts a BitmapLoadThread over the paths. That thread can call decodeBitmap, which decodes
 * one image at screen width and sends message 3 to the handler on failure. On back, any collected
 * positions are returned under "positionArray", and bitmaps in bitmapList are recycled when the
 * activity is destroyed.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.common.StoragePaths;
import cn.ralvitor.ecalendar.manager.AvatarLoader;
import cn.ralvitor.ecalendar.tools.imagescroll.ScrollViewPager;
import cn.ralvitor.ecalendar.common.EFragmentActivity;

import java.util.ArrayList;

@Deprecated
public class ImageViewer extends EFragmentActivity{

	
	ViewPager viewPager;
	
	private LinearLayout imageContainer;

	private String[] picPaths;
	ArrayList<Bitmap> bitmapList;
	
	ArrayList<String> pathList;
	TextView counterText;
	Button deleteButton;
	View actionView;
	RelativeLayout bottomBar;
	ArrayList<View> viewList = new ArrayList<View>();
	ImageViewerAdapter adapter;
	ArrayList<Integer> positions;
	
	private RelativeLayout titleBar;
	private boolean isAddNoteMode = false;
	int currentPosition = 0;
	
	private float screenHeight = 480;
	private float screenWidth = 320;

	private DisplayMetrics displayMetrics;
	
	AvatarLoader imageLoader = null;
	boolean isDeletable = true;
	boolean hasPendingPosition;
	
	Handler handler = new ImageViewerHandler(this);
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_pager);
		
		
		String[] paths = getIntent().getStringArrayExtra("pic_paths");
		picPaths = paths;
		// Returning here matters: the rest of onCreate reads picPaths.length and would fail on a
		// null array.
		if (picPaths == null || picPaths.length <=0) {
			finish();
			return;
		}
		isAddNoteMode = getIntent().getBooleanExtra("isAddNoteActivity",true);
		currentPosition = getIntent().getIntExtra("position", 0);
		
		displayMetrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

		// Subtracts 24 dp converted to pixels, for example 1920 - 24 * 480 / 160 = 1920 - 72 =
		// 1848 on a 480 dpi screen.
		screenHeight = displayMetrics.heightPixels - 24 * displayMetrics.densityDpi / 160f;

		screenWidth = displayMetrics.widthPixels;

		titleBar = (RelativeLayout) findViewById(R.id.rl_root);
		applyBackgroundAndInset(titleBar);
		imageContainer = (LinearLayout) findViewById(R.id.image_container);
		viewPager = new ScrollViewPager(this);
		viewPager.addOnPageChangeListener(new PageChangeListener(this));
		imageContainer.addView(viewPager);
		bottomBar = (RelativeLayout) findViewById(R.id.bottom_bar);
		counterText = (TextView) findViewById(R.id.counter_text);
		deleteButton = (Button) findViewById(R.id.button_delete);
		actionView = findViewById(R.id.action);
		deleteButton.setOnClickListener(createClickListener());
		actionView.setOnClickListener(createClickListener());
		// The addition runs before the concatenation, so position 0 of 5 paths shows "1/5".
		counterText.setText(currentPosition + 1 + "/" + picPaths.length);

		deleteButton.setVisibility(View.VISIBLE);
		// isAddNoteMode defaults to true when the extra is absent, so the delete button shows
		// unless the caller passes false.
		if (isAddNoteMode) {
			deleteButton.setVisibility(View.VISIBLE);
		} else {
			deleteButton.setVisibility(View.GONE);
		}
		
		imageLoader = new AvatarLoader(StoragePaths.imageCachePath);
		BitmapLoadThread bitmapLoadThread = new BitmapLoadThread(this, paths);
		bitmapLoadThread.start();
		
	}
	
	@Override
	protected final boolean shouldApplyTranslucentStatus() {
		return false;
	}

	Bitmap decodeBitmap(String path) {
		Bitmap bitmap = null;
		try {
			// The screen width in pixels is the only size passed to the loader.
			bitmap = imageLoader.loadBitmap(path,(int) screenWidth);
			if (bitmap != null) {
				return bitmap;
			}
		} catch (Exception e) {
			MLog.d("decode 图片异常:"+e.getMessage());
		} catch (OutOfMemoryError ome){
			MLog.d("decode 图片内存溢出");
		}
		// This is reached only when the loader returned null or threw, so the caller gets null
		// after the handler is notified.
		handler.sendEmptyMessage(3);
		return bitmap;
	}

	private View.OnClickListener createClickListener() {
		return new ImageViewerClickListener(this);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode ==KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN){
			// positions must be non-null whenever hasPendingPosition is set, because trimToSize is
			// called on it unguarded.
			if(this.hasPendingPosition){
				positions.trimToSize(); 
				Intent data = new Intent();
				data.putIntegerArrayListExtra("positionArray", positions);
				this.setResult(RESULT_OK,data);
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public final boolean isSwipeBackEnabled() {
		return false;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// bitmapList is null when the activity finished early in onCreate or nothing assigned it,
		// and recycled entries are skipped so none is recycled twice.
		if(bitmapList != null){
			for (int i = 0; i < bitmapList.size(); i++) {
				Bitmap bitmap = bitmapList.get(i);
				if (bitmap != null && !bitmap.isRecycled()) {
					bitmap.recycle();
				}
			}
		}
	}

}
