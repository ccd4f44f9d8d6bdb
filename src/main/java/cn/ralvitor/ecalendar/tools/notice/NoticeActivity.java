/*
 * Hosts three pages in a MyViewPager, with radio buttons as tabs: an AlarmController page, an
 * AllNoticeFragment list and an AddNoticeFragment. It sends results from screens it started back
 * to the page they concern. The "action" extra picks the start page and whether the alarm page
 * follows the app's alarm setting. Lifecycle calls are passed on to the pages: pause and refresh
 * only reach the list, and release and destoryView run on destroy.
 */
package cn.ralvitor.ecalendar.tools.notice;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.common.MyViewPager;
import cn.ralvitor.ecalendar.tools.alarm.AlarmController;

import im.ecloud.ecalendar.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 预约提醒activity
 * 
 */
public class NoticeActivity extends EFragmentActivity {
	MyViewPager viewPager;
	private RadioButton quitRadio;
	RadioButton allNoticeRadio;
	private RadioButton allNoticeOtherRadio;
	private RadioButton addRadio;
	private List pendingList = new ArrayList();
	/**
	 * Radio ids in the same order as fragments: alarm page, list, add page.
	 */
	List tabIds = new ArrayList();
	private int action = -1;

	boolean alarmEnabled = true;
	AlarmController allNoticeFragment;
	AllNoticeFragment allNoticeOtherFragment;
	AddNoticeFragment addNoticeFragment;

	/**
	 * Empty and without a call to super, so nothing is written to outState.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}

	@Override
	protected final void onBeforeFinish() {
		super.onBeforeFinish();
		if (allNoticeFragment != null) {
			allNoticeFragment.release();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		int alarmId = -1;
		int position = -1;
		Boolean isDelete = false;
		if (resultCode == RESULT_OK) {
			if (intent != null) {
				isDelete = intent.getBooleanExtra("isDelete", false);
				alarmId = intent.getIntExtra("alarmId", -1);
				position = intent.getIntExtra("position", -1);
			}
			// Results for request codes 1, 2, 6 and 101 update the list page and show it; 3, 99
			// and 100 update the alarm page and show it. Only RESULT_OK is acted on. Missing
			// extras leave position and alarmId at -1 and isDelete false.
			switch (requestCode) {
			case 1:
			case 2:
			case 6:
			case 101:
				allNoticeOtherFragment.onItemChanged(position, isDelete.booleanValue());
				viewPager.setCurrentItem(1);
				allNoticeOtherRadio.setChecked(true);
				break;
			case 3:
			case 99:
			case 100:
				allNoticeFragment.updateAlarm(alarmId);
				viewPager.setCurrentItem(0);
				allNoticeRadio.setChecked(true);
				break;
			default:
				break;
			}
		}
		// Code 6 refreshes the list whatever the result code, including a cancel.
		if (requestCode == 6) {
			allNoticeOtherFragment.refresh();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notice);
		applyBackgroundAndInset((RelativeLayout) findViewById(R.id.rl_notice_layout));

		action = getIntent().getIntExtra("action", -1);
		alarmEnabled = ((ApplicationManager) getApplication()).isAlarmEnabled();

		allNoticeOtherFragment = new AllNoticeFragment(this);
		if(action == 1){
			allNoticeFragment = new AlarmController(this, 0L);
		}else{
			allNoticeFragment = new AlarmController(this, 500L);
		}
		addNoticeFragment = new AddNoticeFragment(this);
		// Added in page order 0, 1, 2. The fragments list already exists here because field
		// initializers run before onCreate, even though it is declared further down.
		fragments.add(allNoticeFragment);
		fragments.add(allNoticeOtherFragment);
		fragments.add(addNoticeFragment);

		quitRadio = (RadioButton) this.findViewById(R.id.rb_notice_quit);
		allNoticeRadio = (RadioButton) this.findViewById(R.id.rb_notice_allnotice);
		allNoticeOtherRadio = (RadioButton) this.findViewById(R.id.rb_notice_allnoticeother);
		addRadio = (RadioButton) this.findViewById(R.id.rb_notice_add);

		TabClickListener listener = new TabClickListener(this);
		quitRadio.setOnClickListener(listener);
		allNoticeRadio.setOnClickListener(listener);
		allNoticeOtherRadio.setOnClickListener(listener);
		addRadio.setOnClickListener(listener);

		tabIds.add(allNoticeRadio.getId());
		tabIds.add(allNoticeOtherRadio.getId());
		tabIds.add(addRadio.getId());

		viewPager = (MyViewPager) this.findViewById(R.id.vp_notice_viewPager);
		viewPager.setAdapter(pagerAdapter);
		// action 1 opens on the alarm page with the app's alarm setting. Any other value opens the
		// list page with alarms turned off.
		if(action == 1){
			viewPager.setCurrentItem(0);
			setAlarmEnabled(alarmEnabled);
			allNoticeRadio.setChecked(true);
		}else{
			viewPager.setCurrentItem(1);
			setAlarmEnabled(false);
		}
		viewPager.setOnPageChangeListener(new NoticePageListener(this));
	}

	List fragments = new ArrayList();
	/**
	 * Built during construction with the activity, before onCreate fills fragments.
	 */
	PagerAdapter pagerAdapter = new NoticePagerAdapter(this);

	/** Lets the alarm page follow the alarm setting, or turns it off. */
	void setAlarmEnabled(boolean enabled) {
		allNoticeFragment.setAlarmEnabled(enabled);
	}

	@Override
	protected void onDestroy() {
		if (allNoticeFragment != null) {
			allNoticeFragment.release();
		}
		if (allNoticeOtherFragment != null) {
			allNoticeOtherFragment.destoryView();
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Only the list page is paused or refreshed, and only when it is the current page.
		if (viewPager.getCurrentItem() == 1) {
			allNoticeOtherFragment.pause();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (viewPager.getCurrentItem() == 1) {
			allNoticeOtherFragment.refresh();
		}
	}
}
