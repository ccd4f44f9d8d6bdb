/*
 * Sets up a three-layer slide-out menu around an activity's layout: the menu underneath, a door
 * view with the inflated content that slides to reveal it, and a full-size overlay with an exit
 * button. The overlay is shown only while the door is open, as driven by the door's change
 * listener. Menu item clicks are routed by id to return to the calendar, open tasks, weather, a
 * web page, sharing, settings or themes. Call order matters: onCreate creates the menu view that
 * setMyContentView needs, and setMyContentView creates the door used by the toggling code.
 */
package cn.ralvitor.ecalendar.common;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import cn.ralvitor.ecalendar.ECalendar;
import cn.ralvitor.ecalendar.WebViewActivity;
import cn.ralvitor.ecalendar.manager.UtilsManager;
import cn.ralvitor.ecalendar.settings.SettingsActivity;
import cn.ralvitor.ecalendar.settings.ThemeSkinSettingActivity;
import cn.ralvitor.ecalendar.tools.share.SharePopWindow;
import cn.ralvitor.ecalendar.tools.task.activity.MyTaskActivity;
import cn.ralvitor.ecalendar.tools.weather.WeatherMainActivity;

import im.ecloud.ecalendar.R;

public class ESlideActivity extends EActivity {
	private MySlideViewDoorAbove slideDoorAboveView;
	private MySlideViewDoorBehind slideDoorBehindView;
	private MySlideView slideView;
	private View theMainContentView;
	private View slideViewDoorButtonView;
	private Activity activity;
	public Button btn_exit;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created here because setMyContentView and onDestroy both use this menu view.
		slideView = new MySlideView(this);
		this.activity = this;
	}
	
	public void setMyContentView(int layoutResID){
		// If a subclass returns false, only the layout is set and the door, overlay and button
		// stay null.
		if(this.isUseSlideView()){
			//设置主菜单栏
			slideView.InitTheView(slideViewOnClick);
			slideDoorBehindView = new MySlideViewDoorBehind(this);
			slideDoorBehindView.addOneView(slideView);
			// Base content is the menu; the door and overlay are added later and so draw above it
			// in that order.
			setContentView(slideDoorBehindView);
			
			//设置搭盖
			slideDoorAboveView = new MySlideViewDoorAbove(this);
			addContentView(slideDoorAboveView, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
			slideDoorAboveView.setSlideViewDoorChangeListener(slideDoorChanged);
			slideDoorAboveView.setMySlideViewDoorBehind(slideDoorBehindView);
			// The door's scale is whatever getAsSlideViewScale returns, 1 unless overridden.
			slideDoorAboveView.setAsSlideViewScale(getAsSlideViewScale());
			
			theMainContentView = LayoutInflater.from(this).inflate(layoutResID, null);
			slideDoorAboveView.addOneView(theMainContentView);
			
			//添加覆盖层
			slideViewDoorButtonView = LayoutInflater.from(this).inflate(R.layout.the_slide_door_button, null);
			btn_exit = (Button)slideViewDoorButtonView.findViewById(R.id.button_exit);
			btn_exit.setOnClickListener(mySlideActivityOnClick);
			addContentView(slideViewDoorButtonView, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
			// Hidden at first; it becomes visible when the door starts opening.
			slideViewDoorButtonView.setVisibility(View.GONE);
		}else{
			setContentView(layoutResID);
		}
	}
	/**
	 * Overlay visibility follows the door: shown on start and end of opening, hidden when closing
	 * starts; after a full close the content is shown again and onClosed runs.
	 */
	private MySlideViewDoorAbove.MySlideViewDoorChanged slideDoorChanged = new MySlideViewDoorAbove.MySlideViewDoorChanged() {
		
		@Override
		public void startOpen() {
			slideView.slideViewStartOpen();
			slideViewDoorButtonView.setVisibility(View.VISIBLE);
		}
		
		@Override
		public void onOpend() {
			slideViewDoorButtonView.setVisibility(View.VISIBLE);
		}
		@Override
		public void startClose() {
			slideViewDoorButtonView.setVisibility(View.GONE);
		}
		
		@Override
		public void onClosed() {
			theMainContentView.setVisibility(View.VISIBLE);
			ESlideActivity.this.onClosed();
		}
	};
	
	public void openOrCloseSlide(){
		// Closes the door if open, otherwise shows the menu.
		if(slideDoorAboveView.getIsSlideViewDoorOpened()){
			slideDoorAboveView.closeSlideView();
		}else{
			slideDoorAboveView.showSlideView();
		}
	}
	
	private View.OnClickListener mySlideActivityOnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			 if(v == btn_exit){
				 ApplicationManager app = ApplicationManager.getInstance();
				 app.exit();
			 }
		}
	};
	
	private MySlideView.MySlideViewOnClick slideViewOnClick = new MySlideView.MySlideViewOnClick(){
		
		@Override
		public void onItemOnClick(int id, String url, String type,long adId,String RTPType) {
			// Clicks only count while the menu is open.
			if(getIsSlideViewShow()){
				String fromClass = activity.getComponentName().getClassName();
				ComponentName cn=activity.getComponentName();
				String className=cn.getClassName();
				boolean finishSelf;
				
				// From ECalendar, finishSelf is false so the calendar stays on the back stack;
				// from any other screen it is true, and the screen is finished after starting the
				// target.
				if(className.equals(ECalendar.class.getName())){
					finishSelf=false;
				}else{
					finishSelf=true;
				}
				
				if(id == 1){
					// On ECalendar item 1 just toggles the menu; elsewhere finish returns to the
					// screen beneath.
					if (activity.getComponentName().getClassName().equals(ECalendar.class.getName())) {
						openOrCloseSlide();
					} else {
						finish();
						overridePendingTransition(R.anim.push_right_in_slide, R.anim.push_left_out_slide);
					} 
				}else if(id == 2){

				}else if(id == 3){
					// Already on the tasks screen, so only the menu is toggled rather than a
					// duplicate screen being opened.
					if (fromClass.equals(MyTaskActivity.class.getName())) {
						openOrCloseSlide();
					} else {
						Intent in = new Intent(ESlideActivity.this, MyTaskActivity.class);
						startActivity(in);
						overridePendingTransition(R.anim.push_right_in_slide, R.anim.push_left_out_slide);
						if (finishSelf)
							ESlideActivity.this.finish();
					}
	
				}else if(id == 5){
					if (fromClass.equals(WeatherMainActivity.class.getName())) {
						openOrCloseSlide();
					} else {
						Intent in = new Intent(ESlideActivity.this, WeatherMainActivity.class);
						startActivity(in);
						overridePendingTransition(R.anim.push_right_in_slide, R.anim.push_left_out_slide);
						if (finishSelf)
							ESlideActivity.this.finish();
					}
				}else if(id == 6){					
					// A link with this prefix is tried first in another app's fixed component; any
					// exception from startActivity falls back to showing the link in
					// WebViewActivity.
					if(url.startsWith("http://weixin.qq.com/r/")){
						UtilsManager.println("微信URL："+ url);
						try{
						ComponentName cmp = new ComponentName("com.tencent.mm","com.tencent.mm.ui.qrcode.GetQRCodeInfoUI");
						Intent it=new Intent(Intent.ACTION_SEND);
						it.setAction(Intent.ACTION_VIEW);
						it.setData(Uri.parse(url)); 
						it.setComponent(cmp);
						startActivity(it);
						
						}catch(Exception e){
							Intent in = new Intent(ESlideActivity.this, WebViewActivity.class);
							// The type string is used as the page title; the ad id and RTPType
							// travel with it.
							in.putExtra("webTitle", type);
							in.putExtra("webUrl", url);
							in.putExtra("adId", adId);
							in.putExtra("RTPType",RTPType);
							startActivity(in);
							overridePendingTransition(R.anim.push_right_in_slide, R.anim.push_left_out_slide);
						}
					}else{
						Intent in = new Intent(ESlideActivity.this, WebViewActivity.class);
						in.putExtra("webTitle", type);
						in.putExtra("webUrl", url);
						in.putExtra("adId", adId);
						in.putExtra("RTPType",RTPType);
						startActivity(in);
						overridePendingTransition(R.anim.push_right_in_slide, R.anim.push_left_out_slide);
					}
					
				}else if(id == 7){
					// The share popup is centred on the menu view.
					SharePopWindow sharePopWindow = new SharePopWindow(ESlideActivity.this);
					sharePopWindow.setShareContent("",getResources().getString(R.string.settings_shareContent),"");
					sharePopWindow.showAtCenter(slideDoorBehindView);
				}else if(id == 8){
					Intent in = new Intent(ESlideActivity.this, SettingsActivity.class);
					startActivity(in);
					overridePendingTransition(R.anim.push_right_in_slide, R.anim.push_left_out_slide);
				}else if(id == 9){
					Intent in = new Intent(ESlideActivity.this, ThemeSkinSettingActivity.class);
					startActivity(in);
					overridePendingTransition(R.anim.push_right_in_slide, R.anim.push_left_out_slide);
				}
			}
		}

		@Override
		public void synCompleted() {
			// Hands the menu's sync notice to onsynCompleted, empty by default.
			ESlideActivity.this.onsynCompleted();
		}
	};
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		slideView.onDestroy();
	}
	
	public boolean isUseSlideView(){
		return true;
	} 
	
	public int getAsSlideViewScale(){
		return 1;
	}
	
	public boolean getIsSlideViewShow(){
		// Returns false when the door was never built, either because setMyContentView has not run
		// or because the slide view is disabled, so onItemOnClick ignores clicks then.
		return slideDoorAboveView == null ? false : slideDoorAboveView.getIsSlideViewDoorOpened();
	}
	
	public void onClosed(){
		// Signals the menu that closing ended; overriding without super skips this.
		slideView.slideViewEndClose();
	}
	public void onsynCompleted(){
		
	}
}
