/*
 * Wraps an activity's content in a slide-out menu: a menu view sits at the bottom, a sliding door
 * view holding the inflated layout covers it, and an overlay with an exit button goes on top,
 * shown only while the door is open. The door's change listener keeps the overlay and content
 * visibility in step with its motion, and menu item clicks are handled only while the menu is
 * open. onCreate must run before setMyContentView, which must run before openOrCloseSlide or
 * getIsSlideViewShow, since each step creates the views the next one uses. Subclasses adjust
 * behaviour by overriding isUseSlideView, getAsSlideViewScale, onClosed and onsynCompleted.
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

public class EFragMentSlideActivity extends EFragmentActivity {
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
		// The menu view is built here so that setMyContentView and onDestroy can use it later.
		slideView = new MySlideView(this);
		this.activity = this;
	}
	
	public void setMyContentView(int layoutResID){
		// When this returns false, only the plain layout is set and the door, overlay and exit
		// button fields stay null.
		if(this.isUseSlideView()){
			//设置主菜单栏
			slideView.InitTheView(slideViewOnClick);
			slideDoorBehindView = new MySlideViewDoorBehind(this);
			slideDoorBehindView.addOneView(slideView);
			// The menu is set as the base content first; each later addContentView call stacks
			// above it, so the door covers the menu and the overlay covers the door.
			setContentView(slideDoorBehindView);
			
			//设置搭盖
			slideDoorAboveView = new MySlideViewDoorAbove(this);
			addContentView(slideDoorAboveView, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
			slideDoorAboveView.setSlideViewDoorChangeListener(slideDoorChanged);
			slideDoorAboveView.setMySlideViewDoorBehind(slideDoorBehindView);
			// The scale comes from the overridable getAsSlideViewScale, which returns 1 here.
			slideDoorAboveView.setAsSlideViewScale(getAsSlideViewScale());
			
			theMainContentView = LayoutInflater.from(this).inflate(layoutResID, null);
			slideDoorAboveView.addOneView(theMainContentView);
			
			//添加覆盖层
			slideViewDoorButtonView = LayoutInflater.from(this).inflate(R.layout.the_slide_door_button, null);
			btn_exit = (Button)slideViewDoorButtonView.findViewById(R.id.button_exit);
			btn_exit.setOnClickListener(mySlideActivityOnClick);
			addContentView(slideViewDoorButtonView, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
			// The overlay starts hidden; slideDoorChanged shows it once the door starts to open.
			slideViewDoorButtonView.setVisibility(View.GONE);
		}else{
			setContentView(layoutResID);
		}
	}
	/**
	 * Keeps the overlay visible from the start of opening until closing starts, and runs the
	 * onClosed hook after the door has fully closed.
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
			// The content view is set visible before the subclass hook runs.
			theMainContentView.setVisibility(View.VISIBLE);
			EFragMentSlideActivity.this.onClosed();
		}
	};
	
	public void openOrCloseSlide(){
		// Toggles on the door's current state: an open door is closed, a closed one is shown.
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
			// Clicks are ignored unless the menu is actually open.
			if(getIsSlideViewShow()){
				String fromClass = activity.getComponentName().getClassName();
				ComponentName cn=activity.getComponentName();
				String className=cn.getClassName();
				boolean finishSelf;
				
				// finishSelf is false only on the ECalendar screen, so opening tasks or weather
				// from the calendar keeps it on the back stack, while from any other screen the
				// current screen is finished after the new one starts.
				if(className.equals(ECalendar.class.getName())){
					finishSelf=false;
				}else{
					finishSelf=true;
				}
				
				if(id == 1){
					// Item 1 returns to the calendar: on ECalendar it just toggles the menu;
					// elsewhere it finishes this screen to reveal the one below.
					if (activity.getComponentName().getClassName().equals(ECalendar.class.getName())) {
						openOrCloseSlide();
					} else {
						finish();
						overridePendingTransition(R.anim.push_right_in_slide, R.anim.push_left_out_slide);
					} 
				}else if(id == 2){

				}else if(id == 3){
					// If the user is already on the target screen, the menu is toggled instead of
					// starting a second copy.
					if (fromClass.equals(MyTaskActivity.class.getName())) {
						openOrCloseSlide();
					} else {
						Intent in = new Intent(EFragMentSlideActivity.this, MyTaskActivity.class);
						startActivity(in);
						overridePendingTransition(R.anim.push_right_in_slide, R.anim.push_left_out_slide);
						if (finishSelf)
							EFragMentSlideActivity.this.finish();
					}
	
				}else if(id == 5){
					if (fromClass.equals(WeatherMainActivity.class.getName())) {
						openOrCloseSlide();
					} else {
						Intent in = new Intent(EFragMentSlideActivity.this, WeatherMainActivity.class);
						startActivity(in);
						overridePendingTransition(R.anim.push_right_in_slide, R.anim.push_left_out_slide);
						if (finishSelf)
							EFragMentSlideActivity.this.finish();
					}
				}else if(id == 6){					
					// Links with this prefix are first sent as a VIEW intent to a fixed component
					// of another app; if startActivity throws, for example because that app is
					// missing, the catch opens the same page in WebViewActivity instead.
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
							Intent in = new Intent(EFragMentSlideActivity.this, WebViewActivity.class);
							// The item's type string becomes the page title, and the ad id and
							// RTPType are passed along unchanged.
							in.putExtra("webTitle", type);
							in.putExtra("webUrl", url);
							in.putExtra("adId", adId);
							in.putExtra("RTPType",RTPType);
							startActivity(in);
							overridePendingTransition(R.anim.push_right_in_slide, R.anim.push_left_out_slide);
						}
					}else{
						Intent in = new Intent(EFragMentSlideActivity.this, WebViewActivity.class);
						in.putExtra("webTitle", type);
						in.putExtra("webUrl", url);
						in.putExtra("adId", adId);
						in.putExtra("RTPType",RTPType);
						startActivity(in);
						overridePendingTransition(R.anim.push_right_in_slide, R.anim.push_left_out_slide);
					}
					
				}else if(id == 7){
					// Items 7 to 9 neither check the current screen nor finish it, so settings and
					// theme screens open on top of this one.
					SharePopWindow sharePopWindow = new SharePopWindow(EFragMentSlideActivity.this);
					sharePopWindow.setShareContent("",getResources().getString(R.string.settings_shareContent),"");
					sharePopWindow.showAtCenter(slideDoorBehindView);
				}else if(id == 8){
					Intent in = new Intent(EFragMentSlideActivity.this, SettingsActivity.class);
					startActivity(in);
					overridePendingTransition(R.anim.push_right_in_slide, R.anim.push_left_out_slide);
				}else if(id == 9){
					Intent in = new Intent(EFragMentSlideActivity.this, ThemeSkinSettingActivity.class);
					startActivity(in);
					overridePendingTransition(R.anim.push_right_in_slide, R.anim.push_left_out_slide);
				}
			}
		}

		@Override
		public void synCompleted() {
			// Forwards the menu's sync notice to the onsynCompleted hook, which does nothing here.
			EFragMentSlideActivity.this.onsynCompleted();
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
		// This reads slideDoorAboveView, which only exists after setMyContentView ran with the
		// slide view enabled.
		return slideDoorAboveView.getIsSlideViewDoorOpened();
	}
	
	public void onClosed(){
		// A subclass that overrides onClosed without calling super skips telling the menu view
		// that closing has finished.
		slideView.slideViewEndClose();
	}
	public void onsynCompleted(){
		
	}
}
