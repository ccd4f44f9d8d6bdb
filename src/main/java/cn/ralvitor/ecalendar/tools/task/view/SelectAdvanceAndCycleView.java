/*
 * A two-tab panel for picking a reminder's advance notice and its repeat cycle. Tapping the alarm
 * or cycle row replaces the fragment in the container view with the matching picker and highlights
 * that row. The pickers report choices through callbacks that update the stored indexes and the
 * row labels. Submit passes the advance index, cycle index, week-cycle index and an encoded
 * weekday string to AdvanceAndCycleListener.ok, and back calls cancel. The host must be a
 * FragmentActivity. setData shows the alarm tab again but leaves the tab flags alone; reset clears
 * them.
 */
package cn.ralvitor.ecalendar.tools.task.view;

import android.app.Activity;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.manager.UtilsManager;
import cn.ralvitor.ecalendar.tools.fragment.AlarmAdvanceFragment;
import cn.ralvitor.ecalendar.tools.fragment.ChoseCycleFragment;
import cn.ralvitor.ecalendar.tools.fragment.ChoseCycleSimpleFragment;

import im.ecloud.ecalendar.R;

public class SelectAdvanceAndCycleView extends LinearLayout {
	private static final String TAG = "SelectAdvanceAndCycleView";
	private TextView tv_alarm,tv_cycle;
	private LinearLayout ll_alarm,ll_cycle;
	private String advance[],cycles[];
	/**
	 * advanceP indexes advance (notice_name_arr), and cycleP indexes cycles (noticeCycles2). Both
	 * must be in range, or setText throws.
	 */
	private int advanceP,cycleP,cycleWeekP;
	private Activity mActivity;
	private boolean mSelectedWeek[];
	private boolean mIsNongli = false;
	public SelectAdvanceAndCycleView(Activity context,int advanceP,int cycleP,int cycleWeekP,String selectedWeek,boolean isNongli) {
		super(context);
		mActivity = context;
		this.advanceP = advanceP;
		this.cycleP = cycleP;
		this.cycleWeekP = cycleWeekP;
		// The flags decoded from selectedWeek are re-encoded on submit, one character per flag.
		this.mSelectedWeek = UtilsManager.showWeekChecked2(selectedWeek);
		this.mIsNongli = isNongli;
		initView();
	}
	private AdvanceAndCycleListener listener;
	private void initView() {
		setOrientation(LinearLayout.VERTICAL);
		// Inflated with no parent, so the root's own layout params are dropped; addView below
		// supplies MATCH_PARENT for both sizes.
		View thisView = LayoutInflater.from(mActivity).inflate(R.layout.select_advance_cycle_view, null);
		thisView.findViewById(R.id.btn_back_cyclering).setOnClickListener(onClick);
		thisView.findViewById(R.id.btn_submit_cyclering).setOnClickListener(onClick);
		ll_alarm = (LinearLayout)thisView.findViewById(R.id.task_ll_ring_cyclering);
		ll_cycle = (LinearLayout)thisView.findViewById(R.id.task_ll_cycle_cyclering);
		ll_alarm.setOnClickListener(onClick);
		ll_cycle.setOnClickListener(onClick);
		tv_alarm = (TextView)thisView.findViewById(R.id.task_tv_ring_cyclering12);
		tv_cycle = (TextView)thisView.findViewById(R.id.task_tv_ring_cyclering22);
		advance = getResources().getStringArray(R.array.notice_name_arr);
		cycles = getResources().getStringArray(R.array.noticeCycles2);
		tv_alarm.setText(advance[advanceP]);
		tv_cycle.setText(cycles[cycleP]);
		initAlarmAdvanceFragment();
		ll_alarm.setBackgroundResource(R.color.light_green);
		ll_cycle.setBackgroundColor(Color.TRANSPARENT);
		// Clicks on the panel background go to onClick. No case matches them, so they are consumed
		// and do nothing.
		thisView.setOnClickListener(onClick);  
		addView(thisView,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}
	
	public void setListener(AdvanceAndCycleListener l){
		listener = l;
	}
	
	public interface AdvanceAndCycleListener{
		public void ok(int advanceP,int cycleP,int cycleWeekP,String selectedWeek);
		public void cancel();
	}
	
	/**
	 * These flags record which tab is showing, so tapping the active row again does not rebuild
	 * its fragment.
	 */
	private boolean isCheakedAdvance = true;
	private boolean isCheakedCycle = false;
	private int container_layout = R.id.ll_addnotice_container_new;
	
	
	
	private void initAlarmAdvanceFragment() {
		// A new alarm fragment is created each time this tab is shown, seeded with the current
		// advanceP.
		fragment_alarm = AlarmAdvanceFragment.newInstance("AlarmAdvanceFragment");
		fragment_alarm.setAlarmAdvanceFragmentClickListener(alarmListener);
		fragment_alarm.setData(advanceP);
		((FragmentActivity) mActivity).getSupportFragmentManager()
			.beginTransaction().replace(container_layout, fragment_alarm).commitAllowingStateLoss();
	}

	
	private void initChoseCycleFragment() {
		// The full cycle fragment is created once and reused. setData reseeds it with the latest
		// cycleP, cycleWeekP and week flags, so it reflects picks made since it was last shown.
		if(fragment_cycle == null){
			fragment_cycle = ChoseCycleFragment.newInstance();
			fragment_cycle.setChoseCycleFragmentClickListener(cycleListener);
			fragment_cycle.setData(cycleP,cycleWeekP,mSelectedWeek);
		}else{
			fragment_cycle.setData(cycleP,cycleWeekP,mSelectedWeek);
		}
		((FragmentActivity) mActivity).getSupportFragmentManager()
				.beginTransaction().replace(container_layout, fragment_cycle).commitAllowingStateLoss();
	}
	
	private AlarmAdvanceFragment fragment_alarm;
	private ChoseCycleFragment fragment_cycle;
	
	private void initChoseCycleSimpleFragment(){
		// In lunar mode, a new simple-cycle fragment is built on each visit, seeded only with
		// cycleP.
		ChoseCycleSimpleFragment fragment_cycle_nongli = ChoseCycleSimpleFragment.newInstance(cycleP);
		fragment_cycle_nongli.setCallback(cycleNnListener);
		((FragmentActivity) mActivity).getSupportFragmentManager()
		.beginTransaction().replace(container_layout, fragment_cycle_nongli).commitAllowingStateLoss();
	}
	
	private View.OnClickListener onClick = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.btn_back_cyclering:
				if(listener!=null){
					listener.cancel();
				}
				break;
			case R.id.task_ll_ring_cyclering:
				isCheakedCycle = false;
				if (!isCheakedAdvance) {
					initAlarmAdvanceFragment();
					ll_alarm.setBackgroundResource(R.color.light_green);
					// Resource 0 removes the background, which un-highlights the alarm row.
					ll_cycle.setBackgroundResource(0);
					isCheakedAdvance = true;
				}
				break;
			case R.id.task_ll_cycle_cyclering:
				isCheakedAdvance = false;
				if (!isCheakedCycle) {
					if(mIsNongli){
						initChoseCycleSimpleFragment();
					}else{
						initChoseCycleFragment();
					}
					ll_alarm.setBackgroundResource(0);
					ll_cycle.setBackgroundResource(R.color.light_green);
					isCheakedCycle = true;
				}
				break;
			case R.id.btn_submit_cyclering:
				if(listener!=null){
					StringBuilder sb = new StringBuilder();
					// Each flag becomes one character; for example, flags {true, false, true} give
					// "101".
					for(int i = 0; i < mSelectedWeek.length; ++i) {
						if(mSelectedWeek[i]) sb.append("1");
						else sb.append("0");
					}
					listener.ok(advanceP,cycleP,cycleWeekP,sb.toString());
				}
				break;
			}
		}
		
	};
	
	private AlarmAdvanceFragment.AlarmAdvanceFragmentClickListener alarmListener = new AlarmAdvanceFragment.AlarmAdvanceFragmentClickListener() {

		@Override
		public void refreshAlarmAdvance(int which) {
			advanceP = which;
			tv_alarm.setText(advance[which]);
		}

	};
	private ChoseCycleSimpleFragment.CycleSimpleFragmentClickListener cycleNnListener = new ChoseCycleSimpleFragment.CycleSimpleFragmentClickListener() {
		
		@Override
		public void refreshCycleSimple(int which) {
			// In lunar mode, choice 4 is stored and shown as cycles index 2. A simple-cycle pick
			// always resets cycleWeekP to 0.
			if(which == 4 && mIsNongli){
				which = 2;
			}
			tv_cycle.setText(cycles[which]);
			cycleP = which;
			cycleWeekP = 0;
		}
	};
	private ChoseCycleFragment.ChoseCycleFragmentClickListener cycleListener = new ChoseCycleFragment.ChoseCycleFragmentClickListener() {

		@Override
		public void refreshCycle(int which, int which2) {
			// The full picker reports both the cycle index and the week-cycle index, and both are
			// kept for submit.
			cycleP = which;
			cycleWeekP = which2;
			tv_cycle.setText(cycles[which]);
		}
	};
	
	public void setData(int advanceP,int cycleP,int cycleWeekP,String selectedWeek,boolean isNongli){
		UtilsManager.printlog4zxl("d", TAG, "advanceP:"+advanceP+" cycleP:"+cycleP+" cycleWeekP:"+cycleWeekP);
		this.advanceP = advanceP;
		this.cycleP = cycleP;
		this.cycleWeekP = cycleWeekP;
		// The week flags are decoded again from the new string, replacing any picks left from the
		// previous use.
		this.mSelectedWeek = UtilsManager.showWeekChecked2(selectedWeek);
		this.mIsNongli = isNongli;
		tv_alarm.setText(advance[advanceP]);
		tv_cycle.setText(cycles[cycleP]);
		
		// The alarm fragment and highlight are restored, but isCheakedAdvance and isCheakedCycle
		// are left as they were. If the cycle tab was last active, a tap on the alarm row is
		// needed to reach the cycle picker again unless reset is called first.
		initAlarmAdvanceFragment();
		ll_alarm.setBackgroundResource(R.color.light_green);
		ll_cycle.setBackgroundColor(Color.TRANSPARENT);
	}
	
	public void reset(){
		// Matches the alarm tab that setData shows, so the next tap on the cycle row opens its
		// picker.
		isCheakedAdvance = true;
		isCheakedCycle = false;
	}

}
