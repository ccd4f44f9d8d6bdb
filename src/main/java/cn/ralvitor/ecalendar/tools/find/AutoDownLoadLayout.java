/*
 * Shows a bean's banner in one full-size image view inside a frame. initView must run before
 * setImageUrl, since setImageUrl hands that image view to the shared loader; the placeholder
 * drawable shows until a banner loads. recycle passes on to the last bean set.
 */
package cn.ralvitor.ecalendar.tools.find;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.ralvitor.ecalendar.bean.AppsGamesBean;
import cn.ralvitor.ecalendar.manager.ImageLoader2;
import cn.ralvitor.ecalendar.manager.ImageViewCustom;

import im.ecloud.ecalendar.R;

import java.util.concurrent.ExecutorService;

public class AutoDownLoadLayout extends FrameLayout {
	private Handler hander = new Handler();
	private AppsGamesBean bean = null;
	private boolean isLoad = false;
	private ImageViewCustom image = null;
	private Context ctx = null;
	private ImageLoader2 imageLoader2;

	public AutoDownLoadLayout(Context context) {
		super(context);
		ctx = context;
		imageLoader2 = ImageLoader2.getInstance(ctx);
	}

	public AutoDownLoadLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		ctx = context;
		imageLoader2 = ImageLoader2.getInstance(ctx);
	}

	public AutoDownLoadLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		ctx = context;
		imageLoader2 = ImageLoader2.getInstance(ctx);
	}

	/**
	 * Keeps the bean for recycle and asks the loader to draw its banner into the view from
	 * initView, with myday_bg as the placeholder.
	 */
	public void setImageUrl(AppsGamesBean bean, ExecutorService pool) {
		this.bean = bean;
		if (!isLoad) {
			imageLoader2.displayImage(image, bean.banner, R.drawable.myday_bg,
					-1, false);
		}
	}

	public void initView() {
		// The image view fills the frame and is cropped to fit, starting with the placeholder.
		image = new ImageViewCustom(ctx);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				android.widget.FrameLayout.LayoutParams.FILL_PARENT,
				android.widget.FrameLayout.LayoutParams.FILL_PARENT);
		image.setLayoutParams(params);
		image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		addView(image, params);
		image.setImageResource(R.drawable.myday_bg);
	}


	 /**
	  * Does nothing when no bean has been set.
	  */
	 public void recycle(){	
		 if (bean !=null) {
			bean.recycle();
		}
	 }


}
