/*
 * A LinearLayout that acts as its own click listener for two alarm buttons, picked out by resource
 * id, and holds a handler and a hide runnable. Both the handler and the runnable are built at
 * field initialization with this view passed in.
 */
package cn.ralvitor.ecalendar.service;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import im.ecloud.ecalendar.R;

public class ShowAlarmDataView extends LinearLayout implements View.OnClickListener{
	
	
	Context context;
	SliderRelativeLayout sliderLayout = null;
	AlarmCallback callback;

	AnimationDrawable flashAnimation = null;
	/**
	 * Created during field initialization, before either constructor body runs, with this view as
	 * its argument.
	 */
	Runnable hideRunnable = new HideRunnable(this);
	Handler handler = new FlashHandler(this);
	

			
	public ShowAlarmDataView(Context context,AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}
	
	public ShowAlarmDataView(Context context,AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	
	
	@Override
	public void onClick(View v) {
		// Branches on the clicked view's id; ids other than snooze and close fall through to
		// default.
		switch(v.getId()){
		case R.id.btn_alarmRemind_snooze:
			break;
		case R.id.btn_alarmRemind_close:
			break;
		default:break;
		}
	}


}
