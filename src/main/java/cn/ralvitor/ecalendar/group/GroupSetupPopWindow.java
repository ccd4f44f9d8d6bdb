/*
 * Builds and at once shows a dropdown popup with five filter rows and a list/grid mode toggle, and
 * passes taps on to a registered listener. The constructor inflates the layout, makes this object
 * the click handler for every option view, paints the mode indicators and shows the window under
 * the given view. Later calls to show, dismiss and isShowing act on that same PopupWindow. Filter
 * taps are reported as indexes 0 to 4, and the toggle reports only a real change of mode, keeping
 * isGridMode in step with the indicator images.
 */
package cn.ralvitor.ecalendar.group;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import im.ecloud.ecalendar.R;

public class GroupSetupPopWindow implements View.OnClickListener{

	/**
	 * onSelected gets the index of the tapped filter row (0 for layout_select0 through 4 for
	 * layout_select4); onListModeChanged gets the new mode only when it differs from the current
	 * one.
	 */
	public interface OnSelectedListener{
		public void onSelected(int position);
		public void onListModeChanged(boolean isGridMode);
	}
	
	private LayoutInflater inflater = null;
	private PopupWindow popWindow = null;
	private OnSelectedListener listener;

	private LinearLayout layout_mode_list;
	private LinearLayout layout_mode_grid;
	private RelativeLayout layout_select_all;
	private RelativeLayout layout_select_find;
	private RelativeLayout layout_select_private;
	private RelativeLayout layout_select_open;
	private RelativeLayout layout_select_follow;
	private ImageView iv_mode_list;
	private ImageView iv_mode_grid;
	private Activity ctx;
	private boolean isGridMode = false;
	
	/**
	 * This constructor leaves popWindow null, so show and dismiss do nothing and isShowing returns
	 * false; setGridMode uses image views that only initPopWindow assigns.
	 */
	public GroupSetupPopWindow(){
		
	}
	
	/**
	 * The popup is already showing when this returns, so register the listener right after
	 * construction to receive taps.
	 */
	public GroupSetupPopWindow(View attchView, Activity context,boolean isGridMode, int width, int height) {
		this.ctx = context;
		this.isGridMode = isGridMode;
		initPopWindow(attchView, width, height);
	}

	public void dismiss() {
		if (popWindow != null && popWindow.isShowing()) {
			popWindow.dismiss();
		}
	}

	public boolean isShowing() {
		return popWindow != null ? popWindow.isShowing() : false;
	}

	/**
	 * Reopens the window built in the constructor; focusable is set before showing so it applies
	 * to this showing.
	 */
	public void show(View anchor) {
		if (popWindow != null) {
			popWindow.setFocusable(true);
			popWindow.showAsDropDown(anchor);
		}
	}

	private void initPopWindow(View attchView, int width, int height) {
		inflater = LayoutInflater.from(ctx);
		View view = inflater.inflate(R.layout.popup_group_setup, null);

		popWindow = new PopupWindow(view, width, height);
		// A non-null background together with outside-touchable lets a tap outside the popup
		// dismiss it.
		popWindow.setBackgroundDrawable(new BitmapDrawable());
		popWindow.setOutsideTouchable(true);
		popWindow.setAnimationStyle(android.R.style.Animation_Dialog);
		
		layout_mode_list = (LinearLayout) view.findViewById(R.id.layout_mode_list);
		layout_mode_list.setOnClickListener(this);
		layout_mode_grid = (LinearLayout) view.findViewById(R.id.layout_mode_grid);
		layout_mode_grid.setOnClickListener(this);
		
		layout_select_all = (RelativeLayout)view.findViewById(R.id.layout_select0);
		layout_select_all.setOnClickListener(this);
		layout_select_find = (RelativeLayout)view.findViewById(R.id.layout_select1);
		layout_select_find.setOnClickListener(this);
		layout_select_private= (RelativeLayout)view.findViewById(R.id.layout_select2);
		layout_select_private.setOnClickListener(this);
		layout_select_open= (RelativeLayout)view.findViewById(R.id.layout_select3);
		layout_select_open.setOnClickListener(this);
		layout_select_follow = (RelativeLayout)view.findViewById(R.id.layout_select4);
		layout_select_follow.setOnClickListener(this);
		iv_mode_list = (ImageView) view.findViewById(R.id.iv_mode_list);
		iv_mode_grid = (ImageView) view.findViewById(R.id.iv_mode_grid);
		// Paints the indicators for the constructor's mode before the window first appears.
		setGridMode(isGridMode);
		
		popWindow.setFocusable(true);
		popWindow.showAsDropDown(attchView);
	}

	@Override
	public void onClick(View v) {
		// With no listener, taps are ignored entirely, and isGridMode is not updated even by the
		// mode rows.
		if(listener != null){
			//设置属性
			if(v==layout_select_all){
				listener.onSelected(0);
			}else if(v==layout_select_find){
				listener.onSelected(1);
			}else if(v==layout_select_private){
				listener.onSelected(2);
			}else if(v==layout_select_open){
				listener.onSelected(3);
			}else if(v==layout_select_follow){
				listener.onSelected(4);
			}
			//列表样式
			if(v==layout_mode_list){
				if(isGridMode){
					isGridMode = false;
					listener.onListModeChanged(isGridMode);
					setGridMode(isGridMode);
				}
			}else if(v==layout_mode_grid){
				if(!isGridMode){
					isGridMode = true;
					listener.onListModeChanged(isGridMode);
					setGridMode(isGridMode);
				}
			}
			
		}
		
	}
	
	public void setOnSelectedListener(OnSelectedListener listener){
		this.listener = listener;
	}
	
	/**
	 * Only repaints the indicators, white for the active mode and transparent for the other; it
	 * does not change the isGridMode field that onClick compares against.
	 */
	public void setGridMode(boolean isGridMode){
		if(isGridMode){
			iv_mode_list.setImageResource(R.color.trans);
			iv_mode_grid.setImageResource(R.color.white);
		}else{
			iv_mode_grid.setImageResource(R.color.trans);
			iv_mode_list.setImageResource(R.color.white);
		}
	}

}
