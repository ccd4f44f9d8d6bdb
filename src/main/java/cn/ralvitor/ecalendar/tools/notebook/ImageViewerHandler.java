package cn.ralvitor.ecalendar.tools.notebook;

import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import im.ecloud.ecalendar.R;

/**
 * The viewer on the main thread: 1 the pictures are decoded and shown as pages, 3 a picture could
 * not be read.
 */
class ImageViewerHandler extends android.os.Handler {
	private final ImageViewer activity;

	ImageViewerHandler(ImageViewer activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(android.os.Message msg) {
		switch (msg.what) {
		case 1:
			activity.viewList.clear();
			for (Object o : activity.bitmapList) {
				ImageView page = new ImageView(activity);
				page.setScaleType(ImageView.ScaleType.FIT_CENTER);
				page.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));
				if (o != null) {
					page.setImageBitmap((Bitmap) o);
				}
				activity.viewList.add(page);
			}
			activity.adapter = new ImageViewerAdapter(activity);
			activity.viewPager.setAdapter(activity.adapter);
			activity.viewPager.setCurrentItem(activity.currentPosition);
			break;
		case 3:
			Toast.makeText(activity, R.string.image_load_failed, Toast.LENGTH_SHORT).show();
			break;
		}
	}
}
