package cn.ralvitor.ecalendar.group;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import im.ecloud.ecalendar.R;

public class GroupContentFilterPopWindow implements View.OnClickListener {
	private Activity ctx = null;
	private LayoutInflater inflater = null;
	private PopupWindow popWindow = null;
	private LinearLayout layout_filter_all = null;
	private LinearLayout layout_filter_note = null;
	private LinearLayout layout_filter_task = null;
	private LinearLayout layout_filter_notice = null;
	private LinearLayout layout_filter_todo = null;
	private OnSelectedListener listener = null;
	
	public GroupContentFilterPopWindow() {
	}
	
	public GroupContentFilterPopWindow(View attchView, Activity ctx, int width, int height) {
		this.ctx = ctx;
		initPopWindow(attchView, width, height);
	}
	
	public void dismiss() {
		if(popWindow != null && popWindow.isShowing())
			popWindow.dismiss();
	}
	
	public boolean isShowing() {
		if(popWindow != null)
			return popWindow.isShowing();
		return false;
	}
	
	/**
	 * Shows the same popup again below the given anchor.
	 */
	public void show(View anchor) {
		if (popWindow != null) {
			popWindow.setFocusable(true);
			popWindow.showAsDropDown(anchor);
		}
	}

	private void initPopWindow(View attchView, int width, int height) {
		inflater = LayoutInflater.from(ctx);
		View view = inflater.inflate(R.layout.popup_group_content_filter, null);
		view.setBackgroundResource(R.drawable.action_bg);
		popWindow = new PopupWindow(view, width, height);
		// With a background drawable and outside touch enabled, a tap outside the popup closes it.
		popWindow.setBackgroundDrawable(new BitmapDrawable());
		popWindow.setOutsideTouchable(true);
		
		layout_filter_all = (LinearLayout) view.findViewById(R.id.layout_filter_all);
		layout_filter_all.setOnClickListener(this);
		layout_filter_note = (LinearLayout) view.findViewById(R.id.layout_filter_note);
		layout_filter_note.setOnClickListener(this);
		layout_filter_task = (LinearLayout) view.findViewById(R.id.layout_filter_task);
		layout_filter_task.setOnClickListener(this);
		layout_filter_notice = (LinearLayout) view.findViewById(R.id.layout_filter_notice);
		layout_filter_notice.setOnClickListener(this);
		layout_filter_todo = (LinearLayout) view.findViewById(R.id.layout_filter_todo);
		layout_filter_todo.setOnClickListener(this);
		// Focusable lets the popup take key input, so the back key can close it.
		popWindow.setFocusable(true);
		popWindow.showAsDropDown(attchView);
	}

	public void setOnSelectedListener(OnSelectedListener listener) {
		this.listener = listener;
	}
	
	@Override
	public void onClick(View v) {
		// With no listener set, taps on the entries do nothing and the popup stays open.
		if (listener != null) {
			if (v == layout_filter_all) {
				listener.onSelected(0);
			} else if (v == layout_filter_note) {
				listener.onSelected(1);
			} else if (v == layout_filter_task) {
				listener.onSelected(2);
			} else if (v == layout_filter_notice) {
				listener.onSelected(3);
			} else if( v == layout_filter_todo) {
			    listener.onSelected(4);
			}
		}
	}
	
	/**
	 * Receives the selected filter index, from 0 to 4, in the order of the entries in onClick.
	 */
	public interface OnSelectedListener {
		void onSelected(int position);
	}
}
