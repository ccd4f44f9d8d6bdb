/*
 * A dialog that shows CalendarBean entries in a 280dp-wide ListView and closes on any touch that
 * reaches the dialog itself. It has no content until setDatas builds the list and sets it as the
 * content view. The CalendarAdapter is kept across calls, so later calls only swap its data.
 */
package cn.ralvitor.ecalendar.tools.task.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.MotionEvent;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.ralvitor.ecalendar.manager.UtilsManager;
import cn.ralvitor.ecalendar.tools.task.adapter.CalendarAdapter;
import cn.ralvitor.ecalendar.tools.task.util.CalendarBean;

import im.ecloud.ecalendar.R;

import java.util.ArrayList;

public class ListDialog4CalendarAccount extends Dialog {
	private Activity ctx;
	private CalendarAdapter mCalendarAdapter;
	public ListDialog4CalendarAccount(Activity ctx) {
		super(ctx,R.style.no_background_dialog);
		this.ctx = ctx;
	}
	
	/**
	 * Builds a new ListView on each call and makes it the content view. The adapter is created on
	 * the first call and reused with the new datas on later calls.
	 */
	public void setDatas(ArrayList<CalendarBean> datas,AdapterView.OnItemClickListener onItemClickListener){
		ListView listView = new ListView(ctx);
		listView.setSelector(R.drawable.selector_list_bg);
		listView.setVerticalFadingEdgeEnabled(false);
		listView.setDivider(ctx.getResources().getDrawable(R.drawable.list_bg_sel));
		listView.setDividerHeight(1);
		listView.setBackgroundResource(R.drawable.words_bg);
		
		// On later calls, the existing adapter is attached to the freshly built ListView.
		// notifyDataSetChanged refreshes any views still bound to it.
		if(mCalendarAdapter!=null){
			mCalendarAdapter.setListData4Adapter(datas);
			listView.setAdapter(mCalendarAdapter);
			mCalendarAdapter.notifyDataSetChanged();
		}else{
			mCalendarAdapter = new CalendarAdapter(ctx, false);
			mCalendarAdapter.setListData4Adapter(datas);
			listView.setAdapter(mCalendarAdapter);
		}
		
		listView.setOnItemClickListener(onItemClickListener);
		// Width is 280dp converted to pixels for the screen density, and height fills the window.
		// The click listener is set on each new list, so the latest one passed in is the one used.
		setContentView(listView, new LinearLayout.LayoutParams(UtilsManager.dip2px(getContext(), 280.0F), LinearLayout.LayoutParams.MATCH_PARENT));
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches not consumed by the list reach here and cancel the dialog. The event is still
		// passed on to the default Dialog handling.
		this.cancel();
		return super.onTouchEvent(event);
	}
}
