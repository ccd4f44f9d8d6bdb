/*
 * Shows a small popup under an anchor view with five color buttons and one picture button, and
 * reports the chosen color. The constructor builds and shows the popup, turns the incoming hex
 * string into a color resource id and marks that button. A color click updates the target
 * ImageView, stores the hex string in its tag and passes it to SubmitColor2Bean. The picture
 * button opens a SelectPicDialog whose options start DealImageActivity for a result. mColors and
 * mColorsStr are parallel arrays matched by index, and mBtn_color follows the same order.
 */
package cn.ralvitor.ecalendar.tools.task.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;

import cn.ralvitor.ecalendar.common.SelectPicDialog;
import cn.ralvitor.ecalendar.manager.UtilsManager;
import cn.ralvitor.ecalendar.tools.notebook.imagelvjing.DealImageActivity;

import im.ecloud.ecalendar.R;

import java.util.HashMap;

public class ColorChoisePopWindow {
	private static final String TAG = "ColorChoisePopWindow";
	private Activity mActivity;
	private Fragment mFragment = null;
	/**
	 * Filled by initPopWindow; index i stands for mColors[i], so showColorSelected and the click
	 * handler can walk both arrays together.
	 */
	private ImageButton[] mBtn_color = new ImageButton[5];
	private ImageView faceImage;
	private int[] mColors = { R.color.color1, R.color.color2, R.color.color3,
			R.color.color4, R.color.color5 };
	/**
	 * Hex forms of mColors at the same index; the two getStringColor overloads convert between
	 * them, so both arrays must keep the same length and order.
	 */
	private String[] mColorsStr = { "#00ccff", "#ff9933", "#33cc99", "#ff0099",
			"#9966ff" };
	/**
	 * Holds a color resource id from mColors, not an index.
	 */
	private int mCurrentColor = 0;
	private SubmitColor2Bean mSubmitColor2Bean;
	private HashMap<String, Integer> mColorStr_int;
	private PopupWindow popWindow = null;
	private SelectPicDialog selectPicDialog;
	private ImageView mSetColorView = null;

	/**
	 * Order matters: mActivity must be set before initPopWindow inflates with it, and the buttons
	 * exist only after initPopWindow, so showColorSelected runs last. For "#33cc99",
	 * getStringColor finds index 2, mCurrentColor becomes R.color.color3 and mBtn_color[2] gets
	 * btn_sel.
	 */
	public ColorChoisePopWindow(View attchView, ImageView setColorView,
			Activity parentActivity, Fragment fragment, String color,
			SubmitColor2Bean submitColor2Bean) {
		int parentWidth = UtilsManager.dip2px(parentActivity, 320);
		int parentHeight = UtilsManager.dip2px(parentActivity, 60);
		mActivity = parentActivity;
		mFragment = fragment;
		mSetColorView = setColorView;
		initPopWindow(attchView, parentWidth, parentHeight);
		mCurrentColor = getStringColor(color);
		mSubmitColor2Bean = submitColor2Bean;
		showColorSelected(mCurrentColor);
	}

	public void dismiss() {
		if (isShowing())
			popWindow.dismiss();
	}

	/**
	 * Returns false when the popup was never built as well as when it is hidden.
	 */
	public boolean isShowing() {
		boolean isShowing = false;
		if (popWindow != null) {
			if (popWindow.isShowing())
				isShowing = true;
		}
		return isShowing;
	}

	public void show(View anchor) {
		if (popWindow != null) {
			popWindow.setFocusable(true);
			popWindow.showAsDropDown(anchor);
		}
	}

	/**
	 * Marks the button whose color id equals the argument and resets every other one; an id not in
	 * mColors leaves all five unmarked.
	 */
	private void showColorSelected(int currentColorTemp) {
		UtilsManager.printlog4zxl("i", TAG,
				"showColorSelected->currentColorTemp:" + currentColorTemp);
		for (int i = 0; i < mColors.length; i++) {
			if (currentColorTemp == mColors[i]) {
				mBtn_color[i].setImageResource(R.drawable.btn_sel);
				UtilsManager.printlog4zxl("i", TAG,
						"showColorSelected->i:" + i);
			} else {
				mBtn_color[i].setImageResource(R.drawable.menu_bg);
			}
		}
	}

	private void doPickPhotoAction() {
		UtilsManager.printlog4zxl("e", TAG, "doPickPhotoAction->mFragment:"
				+ (mFragment == null));
		// The dialog and its three listeners are built once and reused; later calls only toggle
		// its visibility.
		if (selectPicDialog == null) {
			selectPicDialog = new SelectPicDialog(mActivity);
			selectPicDialog.setShowTuya();
			selectPicDialog.setCamaraListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mActivity,
							DealImageActivity.class);
					intent.putExtra("actionType", 1);
					// With a fragment the request goes through it, so the fragment's
					// onActivityResult receives request code 44; otherwise the activity does.
					if (mFragment == null)
						mActivity.startActivityForResult(intent, 44);
					else
						mFragment.startActivityForResult(intent, 44);
				}
			});
			selectPicDialog.setImgListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mActivity,
							DealImageActivity.class);
					intent.putExtra("only", true);
					intent.putExtra("actionType", 2);
					if (mFragment == null)
						mActivity.startActivityForResult(intent, 44);
					else
						mFragment.startActivityForResult(intent, 44);
				}
			});
			selectPicDialog.setTuyaListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mActivity,
							DealImageActivity.class);
					intent.putExtra("actionType", 4);
					if (mFragment == null)
						mActivity.startActivityForResult(intent, 44);
					else
						mFragment.startActivityForResult(intent, 44);
				}
			});
		}
		if (selectPicDialog.isShowing())
			selectPicDialog.dismiss();
		else
			selectPicDialog.show();
	}

	/**
	 * Each call returns a new listener, but all of them share this object's fields, so any button
	 * click updates the same selection.
	 */
	private View.OnClickListener colorClick() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v == faceImage) {
					doPickPhotoAction();
				} else {
					for (int i = 0; i < mColors.length; i++) {
						if (v == mBtn_color[i]) {
							mBtn_color[i].setImageResource(R.drawable.btn_sel);
							mCurrentColor = mColors[i];
							// Drops any bitmap on the target before showing the color resource;
							// the tag then carries the hex string for callers to read back.
							mSetColorView.setImageBitmap(null);
							mSetColorView.setImageResource(mCurrentColor);
							mSetColorView
									.setTag(getStringColor(mCurrentColor));
							if (mSubmitColor2Bean != null) {
								mSubmitColor2Bean
										.submitColor2Bean(getStringColor(mCurrentColor));
							}
						} else {
							mBtn_color[i]
									.setImageResource(R.drawable.menu_bg);
						}
					}
				}
			}
		};
	}

	/**
	 * Falls back to R.color.color1 when the string matches no entry, so an unknown color selects
	 * the first button.
	 */
	private int getStringColor(String value) {
		int flag = R.color.color1;
		for (int i = 0; i < mColorsStr.length; i++) {
			if (value.equals(mColorsStr[i])) {
				flag = mColors[i];
				break;
			}
		}
		return flag;
	}

	/**
	 * Falls back to "#00ccff", the first hex entry, so both conversions default to index 0.
	 */
	private String getStringColor(int value) {
		String flag = "#00ccff";
		for (int i = 0; i < mColors.length; i++) {
			if (value == mColors[i]) {
				flag = mColorsStr[i];
				break;
			}
		}
		return flag;
	}

	private void initPopWindow(View attchView, int parentWidth, int parentHeight) {
		View view = LayoutInflater.from(mActivity).inflate(
				R.layout.taskchoisecolor_dialog, null);
		view.setBackgroundResource(R.drawable.action_bg);
		popWindow = new PopupWindow(view, parentWidth, parentHeight);
		// Together with setOutsideTouchable, a non-null background lets a touch outside the popup
		// dismiss it.
		popWindow.setBackgroundDrawable(new BitmapDrawable());
		popWindow.setOutsideTouchable(true);
		faceImage = (ImageView) view.findViewById(R.id.btn_task_color00);
		faceImage.setOnClickListener(colorClick());
		mBtn_color[0] = (ImageButton) view.findViewById(R.id.btn_task_color0);
		mBtn_color[1] = (ImageButton) view.findViewById(R.id.btn_task_color1);
		mBtn_color[2] = (ImageButton) view.findViewById(R.id.btn_task_color2);
		mBtn_color[3] = (ImageButton) view.findViewById(R.id.btn_task_color3);
		mBtn_color[4] = (ImageButton) view.findViewById(R.id.btn_task_color4);
		mBtn_color[0].setOnClickListener(colorClick());
		mBtn_color[1].setOnClickListener(colorClick());
		mBtn_color[2].setOnClickListener(colorClick());
		mBtn_color[3].setOnClickListener(colorClick());
		mBtn_color[4].setOnClickListener(colorClick());
		// The popup is already shown here at construction, so callers need not call show first.
		popWindow.setFocusable(true);
		popWindow.showAsDropDown(attchView);
	}

	/**
	 * Receives the chosen hex string after each color button click; a null listener is skipped.
	 */
	public interface SubmitColor2Bean {
		public void submitColor2Bean(String classifyColor);
	}
}
