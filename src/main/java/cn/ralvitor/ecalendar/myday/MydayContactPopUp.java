/*
 * Shows a small dropdown PopupWindow under a given view, with mail, dial and SMS actions for one
 * contact. The window and its rows are inflated once in the constructor. Each show variant stores
 * the address or number it is given and sets which rows and divider lines are visible. It also
 * sets the height to fit: 120 dp for three rows, 80 for two, 40 for one. The window is opened only
 * if it is not already showing. onClick later reads the stored fields to build mailto, tel or
 * smsto intents, so a show call must come before any tap.
 */
package cn.ralvitor.ecalendar.myday;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.ralvitor.ecalendar.manager.UtilsManager;

import im.ecloud.ecalendar.R;

import java.util.ArrayList;

public class MydayContactPopUp implements View.OnClickListener {
	
	private PopupWindow mPopWindow;
	private View mAttchView;
	private TextView tx_mail;
	private TextView tx_phone;
	private TextView tx_sms;
	private TextView line0;
	private TextView line1;
	/**
	 * Each show variant overwrites only the fields it takes. After showWithPhone, mEmail may still
	 * hold an earlier address, but the mail row is hidden then.
	 */
	private String mEmail = "";
	private String mPhone = "";
	private Activity mActivity;
	private int mCuttKey;
	private ArrayList<Integer> mKeyList;
	
	public MydayContactPopUp(Activity activity){
		mActivity = activity;
		initView();
	}
	
	private void initView(){
		LayoutInflater layoutInflater = LayoutInflater.from(mActivity);
		View contentView = layoutInflater.inflate(R.layout.view_myday_popup, null);
		// The width stays at 80 dp; the height given here is replaced by every show method before
		// display.
		mPopWindow = new PopupWindow(contentView,
				UtilsManager.dip2px(mActivity.getApplicationContext(), 80),
				UtilsManager.dip2px(mActivity.getApplicationContext(), 120));
		mPopWindow.setFocusable(true);
		// A background drawable is set so that, together with outside-touchable, a touch outside
		// the window dismisses it.
		mPopWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopWindow.setOutsideTouchable(true);
		tx_mail = (TextView) contentView.findViewById(R.id.people_mail);
        tx_phone = (TextView) contentView.findViewById(R.id.people_phone);
        tx_sms = (TextView) contentView.findViewById(R.id.people_sms);
        line0 = (TextView) contentView.findViewById(R.id.people_line0);
        line1 = (TextView) contentView.findViewById(R.id.people_line1);
        
        tx_mail.setOnClickListener(this);
        tx_phone.setOnClickListener(this);
        tx_sms.setOnClickListener(this);
	}
	
	public void show(View attchView,String mail,String phone){
		mEmail = mail;
		mPhone = phone;
		tx_mail.setVisibility(View.VISIBLE);
		tx_phone.setVisibility(View.VISIBLE);
        tx_sms.setVisibility(View.VISIBLE);
        line0.setVisibility(View.VISIBLE);
        line1.setVisibility(View.VISIBLE);
        
        mPopWindow.setHeight(UtilsManager.dip2px(mActivity.getApplicationContext(), 120));
        // A call while the window is already visible does not move it to the new attchView; it
        // only changes rows, height and stored values.
        if(!mPopWindow.isShowing()){
        	mPopWindow.showAsDropDown(attchView);
        }
	}
	
	public void showWithPhone(View attchView,String phone){
		mPhone = phone;
		tx_mail.setVisibility(View.GONE);
        tx_phone.setVisibility(View.VISIBLE);
        tx_sms.setVisibility(View.VISIBLE);
        line0.setVisibility(View.GONE);
        line1.setVisibility(View.VISIBLE);
        // Two rows with one divider, so two thirds of the full 120 dp.
        mPopWindow.setHeight(UtilsManager.dip2px(mActivity.getApplicationContext(), 80));
        if(!mPopWindow.isShowing()){
        	mPopWindow.showAsDropDown(attchView);
        }
	}
	
	public void showWithMail(View attchView,String mail){
		mEmail = mail;
		tx_mail.setVisibility(View.VISIBLE);
		tx_phone.setVisibility(View.GONE);
        tx_sms.setVisibility(View.GONE);
        line0.setVisibility(View.GONE);
        line1.setVisibility(View.GONE);
        // Only the mail row is left, so the height is one third of the three-row size.
        mPopWindow.setHeight(UtilsManager.dip2px(mActivity.getApplicationContext(), 40));
        if(!mPopWindow.isShowing()){
        	mPopWindow.showAsDropDown(attchView);
        }
	}
	
	public void dismiss(){
		if(mPopWindow.isShowing()){
			mPopWindow.dismiss();
		}
	}

	@Override
	public void onClick(View v) {
		 switch (v.getId()) {
		   case R.id.people_mail:
			   try {
                   // Any exception, not only a missing mail app, ends in the toast below; the
                   // subject line comes from a string resource.
                   Uri uri = Uri.parse("mailto:" + mEmail);
               	   Intent it = new Intent(Intent.ACTION_SENDTO, uri);
               	   it.putExtra(Intent.EXTRA_SUBJECT,mActivity.getResources().getString(R.string.imlate));
               	   mActivity.startActivity(it);
               } catch (Exception e) {
                   Toast.makeText(mActivity, mActivity.getResources().getString(R.string.settingsActivity_0), Toast.LENGTH_SHORT).show();
               }
			   break;
		   case R.id.people_phone:
			   Uri uri = Uri.parse("tel:" + mPhone);
               // ACTION_DIAL opens the dialer with the number filled in but does not place the
               // call.
               Intent intent = new Intent(Intent.ACTION_DIAL, uri);
               try {
                   mActivity.startActivity(intent);
               } catch (ActivityNotFoundException e) {
                   // No app on the device handles this action.
               }
			   break;
		   case R.id.people_sms:
			   // The sms_body extra prefills the message text in the messaging app.
			   Uri uri1 = Uri.parse("smsto:" + mPhone);  
               Intent it = new Intent(Intent.ACTION_SENDTO, uri1);
               it.putExtra("sms_body", mActivity.getString(R.string.mailtext));
               try {
                   mActivity.startActivity(it);
               } catch (ActivityNotFoundException e) {
                   // No app on the device handles this action.
               }
			   break;
		  }
		
	}
}
