/*
 * Picture-choice dialog whose option rows all share one click dispatcher. The constructor inflates
 * select_pic_dialog, wires every option row and the cancel row to onClick, and stretches the root
 * to the screen width. Callers register a listener for each option and toggle row visibility
 * before showing it. Every click, including cancel, ends by dismissing the dialog, and touches
 * that reach the dialog itself dismiss it too unless that is turned off.
 */
package cn.ralvitor.ecalendar.common;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import im.ecloud.ecalendar.R;

/**
 * 选择图片对话框
 * 
 */
public class SelectPicDialog extends Dialog {
	private Context ctx;
	private TextView tv_title;
	private LinearLayout tv_img;
	private LinearLayout tv_camara;
	private TextView tv_fengmian;
	private TextView tv_cancle;
	private LinearLayout tv_restoreDefault;
	private LinearLayout tv_tuya;
	private LinearLayout rootView;
	private View.OnClickListener imgListener = null;
	private View.OnClickListener camaraListener = null;
	private View.OnClickListener tuyaListener = null;
	private View.OnClickListener go2FengmianListener = null;
	private View.OnClickListener restoreDefaultListener = null;
	/**
	 * Defaults to true, so touches that no view consumes dismiss the dialog unless
	 * setEnableDismissDialogWhenTouch(false) is called.
	 */
	private boolean isDismissDialogWhenTouch = true;

	/**
	 * Matches the clicked view by identity against each option row and forwards the click to that
	 * row's listener if one is set; the cancel row matches none of them, so it only dismisses.
	 */
	private View.OnClickListener onClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v == tv_img) {
				if (imgListener != null) {
					imgListener.onClick(v);
				}
			} else if (v == tv_camara) {
				if (camaraListener != null) {
					camaraListener.onClick(v);
				}
			} else if (v == tv_fengmian) {
				if (go2FengmianListener != null) {
					go2FengmianListener.onClick(v);
				}
			} else if (v == tv_restoreDefault) {
				if (restoreDefaultListener != null) {
					restoreDefaultListener.onClick(v);
				}
			} else if (v == tv_tuya) {
				if (tuyaListener != null) {
					tuyaListener.onClick(v);
				}
			}
			// Runs after the forwarded listener on every click, so callers need not dismiss the
			// dialog themselves.
			dismiss();
		}
	};

	public SelectPicDialog(Context context) {
		super(context, R.style.no_background_dialog);
		ctx = context;
		rootView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.select_pic_dialog, null);
		tv_title = (TextView) rootView.findViewById(R.id.textView1);
		tv_img = (LinearLayout) rootView.findViewById(R.id.tv_img);
		tv_camara = (LinearLayout) rootView.findViewById(R.id.tv_camara);
		tv_fengmian = (TextView) rootView.findViewById(R.id.tv_fengmian);
		tv_cancle = (TextView) rootView.findViewById(R.id.tv_cancle);
		tv_restoreDefault = (LinearLayout) rootView.findViewById(R.id.tv_restoreDefault);
		tv_tuya=(LinearLayout) rootView.findViewById(R.id.tv_tuya);

		tv_img.setOnClickListener(onClick);
		tv_camara.setOnClickListener(onClick);
		tv_cancle.setOnClickListener(onClick);
		tv_fengmian.setOnClickListener(onClick);
		tv_restoreDefault.setOnClickListener(onClick);
		tv_tuya.setOnClickListener(onClick);

		DisplayMetrics dm = new DisplayMetrics();
		dm = ctx.getResources().getDisplayMetrics();
		// Width is the full display width in pixels, and height wraps the content.
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(dm.widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT);
		rootView.setLayoutParams(params);

		setContentView(rootView);
	}

	public void setTitle(String title) {
		tv_title.setText(title);
	}
	
	/**
	 * Swaps the restore-default row for the tuya row; setIsNeedShowRestoreDefault can show the
	 * restore row again afterwards.
	 */
	public void setShowTuya(){
		tv_tuya.setVisibility(View.VISIBLE);
		tv_restoreDefault.setVisibility(View.GONE);
	}

	public void setMessage(String message) {
	}

	public void setMessage(int messageid) {
	}

	public void setCamaraListener(View.OnClickListener listener) {
		camaraListener = listener;
	}

	public void setImgListener(View.OnClickListener listener) {
		imgListener = listener;
	}
	public void setTuyaListener(View.OnClickListener listener) {
		tuyaListener = listener;
	}

	public void setGo2FMListener(View.OnClickListener listener) {
		go2FengmianListener = listener;
	}

	public void setRestoreDefaultListener(View.OnClickListener listener) {
		restoreDefaultListener = listener;
	}

	/**
	 * Only visibility changes; the registered listener stays in place, and a hidden row cannot be
	 * clicked.
	 */
	public void setIsNeedShowFengmian(boolean isNeedShowFengmian) {
		tv_fengmian.setVisibility(isNeedShowFengmian ? View.VISIBLE : View.GONE);
	}

	public void setIsNeedShowRestoreDefault(boolean isNeedShowRestoreDefault) {
		tv_restoreDefault.setVisibility(isNeedShowRestoreDefault ? View.VISIBLE : View.GONE);
	}

	public void setEnableDismissDialogWhenTouch(boolean b) {
		isDismissDialogWhenTouch = b;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Dialog.onTouchEvent receives touches that no view in the window consumed. When the flag
		// is set these close the dialog, and the event is still passed on to the superclass.
		if (isDismissDialogWhenTouch)
			dismiss();
		return super.onTouchEvent(event);
	}

}
