/*
 * Shows two tabs, a reminder-advance picker and a repeat-cycle picker, swapping the matching child
 * fragment into one container and highlighting the active tab. Each child reports selections
 * through a listener that stores the chosen index and shows its label. Save passes the stored
 * indices and the cycle child's selection array to an AdvanceAndCycleListener; cancel only
 * notifies it. Values given to setData before the view exists are held and handed to the children
 * when they are created.
 */
package cn.ralvitor.ecalendar.fastadd;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.manager.UtilsManager;
import cn.ralvitor.ecalendar.tools.fragment.AlarmAdvanceFragment;
import cn.ralvitor.ecalendar.tools.fragment.ChoseCycleFragment;

import im.ecloud.ecalendar.R;

public class SelectAdvanceAndCycleFragment extends Fragment {
	private View.OnClickListener onClick=new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				// Both tab branches commit with commitAllowingStateLoss, so a swap made after the
				// activity saved its state is allowed but may be lost on restore.
				case R.id.linearLayout2:
					FragmentManager fragmentManager=getActivity().getSupportFragmentManager();
					//开启事务
					FragmentTransaction fragmentTransaction=fragmentManager.beginTransaction();
					//替换布局
					fragmentTransaction.replace(R.id.linearLayout5, fragment_alarm);
					//提交事务
					fragmentTransaction.commitAllowingStateLoss();
					ll_alarm.setBackgroundColor(Color.LTGRAY);
					ll_cycle.setBackgroundColor(Color.TRANSPARENT);
					break;
				case R.id.linearLayout3:
					FragmentManager fragmentManager2=getActivity().getSupportFragmentManager();
					//开启事务
					FragmentTransaction fragmentTransaction2=fragmentManager2.beginTransaction();
					//替换布局
					fragmentTransaction2.replace(R.id.linearLayout5, fragment_cycle);
					//提交事务
					fragmentTransaction2.commitAllowingStateLoss();
					ll_alarm.setBackgroundColor(Color.TRANSPARENT);
					ll_cycle.setBackgroundColor(Color.LTGRAY);
					break;
				case R.id.Button_save:
					if (listener!=null) {
						// The day array is read from the cycle child, not from the selects field.
						// That child is only created in onCreateView, so this assumes the view has
						// been built.
						listener.ok(advanceP, cycleP, cycleWeekP, fragment_cycle.selects);
					}
					break;
				case R.id.Button_cancel:
					if (listener!=null) {
						listener.cancel();
					}
					break;
			}
		}
	};
	private LinearLayout ll_alarm,ll_cycle;
	private AlarmAdvanceFragment fragment_alarm;
	private ChoseCycleFragment fragment_cycle;
	private TextView tv_alarm,tv_cycle;
	private String[] advancetime;
	private String[] cycles;
	private AdvanceAndCycleListener listener;
	/**
	 * Kept only to seed a newly created cycle child; it is not updated when the user changes days.
	 */
	private boolean[] selects;
	/**
	 * True once setData has run. Children created afterwards are seeded from the stored indices
	 * instead of their own defaults.
	 */
	private boolean dataSet;
	
	/**
	 * Current selections: indices into the advance-name and cycle-name arrays, kept in step by the
	 * child listeners and reported on save.
	 */
	int advanceP,cycleP,cycleWeekP;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fast_add_select_advance_cycle, null);
		view.findViewById(R.id.Button_cancel).setOnClickListener(onClick);
		view.findViewById(R.id.Button_save).setOnClickListener(onClick);
		ll_alarm = (LinearLayout) view.findViewById(R.id.linearLayout2);
		ll_cycle = (LinearLayout) view.findViewById(R.id.linearLayout3);
		ll_alarm.setOnClickListener(onClick);
		ll_cycle.setOnClickListener(onClick);
		tv_alarm = (TextView) view.findViewById(R.id.textView1);
		tv_cycle = (TextView) view.findViewById(R.id.textView2);
		advancetime=getResources().getStringArray(R.array.notice_name_arr);
		cycles=getResources().getStringArray(R.array.noticeCycles2);
		
		FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
		//开启事务
		FragmentTransaction fragmentTransaction=fragmentManager.beginTransaction();
		// The advance child is rebuilt on every view creation. The cycle child below is reused if
		// it already exists and is only shown when its tab is clicked.
		fragment_alarm = new AlarmAdvanceFragment();
		fragment_alarm.setAlarmAdvanceFragmentClickListener(alarmListener);
		if (dataSet) {
			fragment_alarm.setData(advanceP);
		}
		//替换布局
		fragmentTransaction.replace(R.id.linearLayout5, fragment_alarm);
		//提交事务
		fragmentTransaction.commitAllowingStateLoss();
		ll_alarm.setBackgroundColor(Color.LTGRAY);
		view.setOnClickListener(onClick);
		if (fragment_cycle==null) {
			fragment_cycle = new ChoseCycleFragment();
			fragment_cycle.setChoseCycleFragmentClickListener(cycleListener);
			if (dataSet) {
				fragment_cycle.setData(cycleP, cycleWeekP, selects);
			}
		}
		return view;
	}
	
	public void setListener(AdvanceAndCycleListener listener){
		this.listener = listener;
	}
	
	/**
	 * The values are always stored, but they are only pushed to children that already exist.
	 * Calling this before onCreateView stores the fields, which are pushed when the children are created.
	 */
	public void setData(int advanceP, int cycleP, int cycleWeekP, boolean[] selects){
		this.selects = selects;
		this.dataSet = true;
		this.advanceP = advanceP;
		this.cycleP = cycleP;
		this.cycleWeekP = cycleWeekP;
		UtilsManager.printDebuglog4hhj("重新设置cyclePosition："+cycleP);
		if(fragment_alarm != null){
			fragment_alarm.setData(advanceP);
			fragment_alarm.resetWhell();
		}
		if(fragment_cycle != null){
			fragment_cycle.setData(cycleP, cycleWeekP, selects);
		}
	}
	
	
	public interface AdvanceAndCycleListener{
		public void ok(int advanceID, int cycleID, int cycleWeekID, boolean[] selects);
		public void cancel();
	}
	
	private AlarmAdvanceFragment.AlarmAdvanceFragmentClickListener alarmListener = new AlarmAdvanceFragment.AlarmAdvanceFragmentClickListener() {
		
		@Override
		public void refreshAlarmAdvance(int alarmAdvance) {
			advanceP = alarmAdvance;
			// alarmAdvance must be a valid index into notice_name_arr, or this throws.
			tv_alarm.setText(advancetime[alarmAdvance]);
		}
	};
	
	private ChoseCycleFragment.ChoseCycleFragmentClickListener cycleListener = new ChoseCycleFragment.ChoseCycleFragmentClickListener() {
		
		@Override
		public void refreshCycle(int cycle, int cycleWeek) {
			cycleP = cycle;
			cycleWeekP = cycleWeek;
			// cycle must be a valid index into noticeCycles2; cycleWeek is stored but not shown.
			tv_cycle.setText(cycles[cycle]);
		}
	};
}
