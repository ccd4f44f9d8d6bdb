/*
 * Popup menu offering three picture sources. A click on the take-photo, gallery or custom row is
 * reported to the registered callback as id 0, 1 or 2, and the popup is then dismissed. The
 * two-argument constructor builds a wrap-content popup that is focusable and closes on an outside
 * touch. show places it relative to a given view. With the no-argument constructor the popup stays
 * null, so show and dismiss do nothing and isShowing returns false.
 */
package cn.ralvitor.ecalendar.common;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import cn.ralvitor.ecalendar.manager.UtilsManager;

import im.ecloud.ecalendar.R;

public class PicturePopWindow {
	
	private LayoutInflater inflater = null;
	private LinearLayout ll_takePhoto,ll_gallery,ll_diy;
	private PopupWindow popWindow = null;
	private View mView = null;
	private PopWindowClickCallback callback;
	private Activity ctx;
	
	public PicturePopWindow(){
		
	}
	public PicturePopWindow(View attchView,Activity ctx){
		int width =  UtilsManager.dip2px(ctx, 200);
		int height = UtilsManager.dip2px(ctx, 300);
		this.ctx = ctx;
		mView = attchView;
		// ctx must be assigned before this call, because initPopWindow builds its inflater from
		// it.
		initPopWindow(attchView,width,height);
	}
	
	public void dismiss(){
		if(popWindow != null && popWindow.isShowing()){
			popWindow.dismiss();
		}
	}
	
	public boolean isShowing(){
		boolean isShowing = false;
		if(popWindow != null){
			if(popWindow.isShowing()){
				isShowing = true;
			}
		}
		return isShowing;
	}
	
	public void show(View windowToken){
		if(popWindow != null){
			popWindow.setFocusable(true);
			Rect rect = new Rect();
			windowToken.getWindowVisibleDisplayFrame(rect);
			int[] location = new int[2];
			windowToken.getLocationOnScreen(location);
			// The y offset is the anchor's screen top minus twice its height minus the top of the
			// visible frame. For example, an anchor at y 1500 with height 100 and frame top 60
			// gives 1500 - 100 - 100 - 60 = 1240.
			popWindow.showAtLocation(windowToken, Gravity.NO_GRAVITY , location[0], location[1]-windowToken.getHeight()-windowToken.getHeight()-rect.top);
		}
	}
	
	private void initPopWindow(View attchView,int width,int height) {
		inflater = LayoutInflater.from(ctx);
		View view = inflater.inflate(R.layout.popupwindow_picture_choice, null);
		ll_takePhoto = (LinearLayout) view.findViewById(R.id.pop_picture_takePhoto);
		ll_gallery = (LinearLayout) view.findViewById(R.id.pop_picture_gallery);
		ll_diy = (LinearLayout) view.findViewById(R.id.pop_picture_diy);
		ll_takePhoto.setOnClickListener(onClick());
		ll_gallery.setOnClickListener(onClick());
		ll_diy.setOnClickListener(onClick());
		
		view.setBackgroundResource(R.drawable.action_bg);
		popWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// A background drawable is set so that outside touches and the back key can dismiss the
		// popup.
		popWindow.setBackgroundDrawable(new BitmapDrawable());
		popWindow.setOutsideTouchable(true);
		popWindow.setFocusable(true);
	}
	
	private View.OnClickListener onClick(){
		return new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(v == ll_takePhoto){
					if(callback != null){
						callback.onClick(0);
					}
				}else if(v == ll_gallery){
					if(callback != null){
						callback.onClick(1);
					}
				}else if(v == ll_diy){
					if(callback != null){
						callback.onClick(2);
					}
				}
				// The popup is dismissed on any row click, even when no callback is set.
				dismiss();
			}
		};
	}
	
	
	
	
	public void setPopWindowCallback(PopWindowClickCallback callback){
		this.callback  = callback;
	}
	
	public interface PopWindowClickCallback{
		void onClick(int clickId);
	}
	
	
}
