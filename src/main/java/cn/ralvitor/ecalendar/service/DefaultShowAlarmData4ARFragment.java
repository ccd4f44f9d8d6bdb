/*
 * Shows one alarm reminder: its title, its time, a snooze button labelled with a minute count, and
 * how many minutes have passed since the scheduled time. The two-argument constructor stores the
 * alarm bean in a static field, so an instance created later through the no-argument constructor
 * still sees it. init fills the views only when a bean is present. Snooze and close clicks go to a
 * MyOnclickListener, taken from the constructor or else from the hosting activity.
 * setTvHasSnoozeTime shows the computed delay until setSnoozeTimeSaved supplies a saved one.
 */
package cn.ralvitor.ecalendar.service;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.bean.EcalendarTableAlarmBean;
import cn.ralvitor.ecalendar.common.MyPreferencesSnooze;
import cn.ralvitor.ecalendar.manager.UtilsManager;

import im.ecloud.ecalendar.R;

import java.util.Date;

public class DefaultShowAlarmData4ARFragment extends Fragment implements
		View.OnClickListener {
	public final static int MSG_LOCK_SUCESS = 2;//锁屏成功
	private TextView tv_alarmRemind_title;
	private TextView tv_alarmRemind_time;
	private TextView tv_snoozeTime;
	private Button btn_alarmRemind_snooze;
	private Button btn_alarmRemind_close;
	private RelativeLayout rl_snooze;
	private CharSequence mLabel;
	private View root;
	/**
	 * -1 means nothing has been saved, and any value of 0 or less shows an empty delay.
	 */
	private int snoozeTimeSaved=-1;
	/**
	 * Static, so all instances share it and the most recently constructed alarm wins.
	 */
	static EcalendarTableAlarmBean bean;
	MyOnclickListener onclickListener ;
	public DefaultShowAlarmData4ARFragment(){
		
	}
	/**
	 * A fragment recreated by the system goes through the no-argument constructor and loses this
	 * listener. onClick recovers one from the activity.
	 */
	public  DefaultShowAlarmData4ARFragment(MyOnclickListener onclickListener,EcalendarTableAlarmBean beanTemp) {
		this.onclickListener=onclickListener;
		bean=beanTemp;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		if (args != null) {
			mLabel = args.getCharSequence("label");
		}
	}
	/**
	 * 设置已保存的延后分钟数
	 */
	public void setSnoozeTimeSaved(int snoozeTime){
		this.snoozeTimeSaved=snoozeTime;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		root = inflater.inflate(R.layout.fragment_defaultalarmdata4ar,
				container, false);
		init();
		return root;
	}

	MyPreferencesSnooze myPreferencesSnooze;
	Context ctx;
	private void init() {
		// Runs from onCreateView, when the fragment is attached, so getActivity() is not null
		// here.
		ctx =getActivity().getApplicationContext();
		myPreferencesSnooze = new MyPreferencesSnooze(ctx);
		tv_alarmRemind_title = (TextView) root
				.findViewById(R.id.tv_alarmRemind_title);
		tv_alarmRemind_time = (TextView) root
				.findViewById(R.id.tv_alarmRemind_time);
		tv_snoozeTime = (TextView) root.findViewById(R.id.tv_snoozeTime);
		btn_alarmRemind_snooze = (Button) root
				.findViewById(R.id.btn_alarmRemind_snooze);
		btn_alarmRemind_close = (Button) root
				.findViewById(R.id.btn_alarmRemind_close);
		rl_snooze = (RelativeLayout) root.findViewById(R.id.rl_snooze);
		btn_alarmRemind_snooze.setOnClickListener(this);
		btn_alarmRemind_close.setOnClickListener(this);
		// With no bean, the views keep their layout defaults and the buttons keep their default
		// visibility.
		if (bean == null) {
			return;
		}
		// The interval is divided as an integer, so 600 gives 10 and 90 gives 1.
		setAlarmData2Fragment(bean.title, bean.getHourAndMinute(), bean.interval/60);
		setTvHasSnoozeTime(bean.nextRemindTimeMills);
		showBtn(true, true);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onClick(View v) {

		// The listener is looked up on click rather than once, so it also works after the fragment
		// is recreated.
		if (onclickListener == null && getActivity() instanceof MyOnclickListener) {
			onclickListener = (MyOnclickListener) getActivity();
		}
		if (onclickListener == null) {
			return;
		}
		switch (v.getId()) {
		case R.id.btn_alarmRemind_snooze://提醒过后再次提醒
			onclickListener.snooze();
			break;
		case R.id.btn_alarmRemind_close:
			onclickListener.close();
			break;
		}
	}

	private void setAlarmData2Fragment(String title, String time, int snoozeTime) {
		// An empty title falls back to the category name for the bean's sub_catId.
		tv_alarmRemind_title.setText(TextUtils.isEmpty(title) ? UtilsManager.getNoticeCatName(bean.sub_catId) : title);
		tv_alarmRemind_time.setText(time);
		btn_alarmRemind_snooze.setText(getActivity().getString(R.string.snooze)+snoozeTime+
				getActivity().getString(R.string.min));

	}
	public void setDaojishi(String time){
	}
	/**
	 * 显示为+分钟数：未保存时按提醒时间算出已延后的分钟数，否则用已保存的分钟数。
	 */
	public void setTvHasSnoozeTime(long nextRemindtime){
		// 0 means no next reminder is set, so no delay is shown.
		if(nextRemindtime ==0){
			tv_snoozeTime.setText("");
			return;
		}
		// Builds today's date at the alarm's hour and minute with seconds cleared. The
		// milliseconds of the current moment remain.
		Date date = new Date();
		date.setHours(bean.shour);
		date.setMinutes(bean.sminute);
		date.setSeconds(0);
		// The current time is rounded up to the next whole second before the alarm time is
		// subtracted. For an 08:00 alarm at 08:12:30.400, that is 751,000 ms, giving 12 minutes.
		// An alarm later today gives a negative value and shows nothing.
		int hasSnoozeTime =  (int) (System.currentTimeMillis()+1000-System.currentTimeMillis()%1000-date.getTime())/60000;
		if(snoozeTimeSaved==-1){//首次只能显示为+分钟数
			if(hasSnoozeTime<=0)
				tv_snoozeTime.setText("");
			else 
				tv_snoozeTime.setText("+"+ hasSnoozeTime +" "+ getActivity().getString(R.string.min));
		}
		else{
			if(snoozeTimeSaved<=0)
				tv_snoozeTime.setText("");
			else
				tv_snoozeTime.setText("+"+ snoozeTimeSaved +" "+ getActivity().getString(R.string.min));
		}
	}
	public void showSnoozingArea(boolean isshowsnoozing) {
	}
	
	public void showBtn(boolean isShowSnooze,boolean isShowClose){
		// GONE hides the button and also removes its space from the layout.
		btn_alarmRemind_close.setVisibility(isShowClose?View.VISIBLE:View.GONE);
		btn_alarmRemind_snooze.setVisibility(isShowSnooze?View.VISIBLE:View.GONE);
	}
	/**
	 * Implemented by whoever hosts the fragment: snooze for the snooze button, close for the close
	 * button.
	 */
	public interface MyOnclickListener {

		public void snooze();

		public void close();

	}
}
