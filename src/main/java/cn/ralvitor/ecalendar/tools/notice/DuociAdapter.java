package cn.ralvitor.ecalendar.tools.notice;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.NoticeItem;

import java.util.Calendar;

/**
 * Rows of the reminder list: next time, title, date, and a switch that turns the reminder on or
 * off.
 */
class DuociAdapter extends BaseAdapter {
	private final DuociActivity activity;

	DuociAdapter(DuociActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.noticeList.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.noticeList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.notice_list_item, parent, false);
		}
		NoticeItem notice = (NoticeItem) activity.noticeList.get(position);
		TextView timeText = (TextView) convertView.findViewById(R.id.tv_time);
		TextView titleText = (TextView) convertView.findViewById(R.id.tv_title);
		TextView dateText = (TextView) convertView.findViewById(R.id.tv_date);
		CheckBox switchBox = (CheckBox) convertView.findViewById(R.id.cb_notice_switch);
		Calendar next = Calendar.getInstance();
		next.setTimeInMillis(notice.nextTime);
		timeText.setText(String.format("%02d:%02d", next.get(Calendar.HOUR_OF_DAY), next.get(Calendar.MINUTE)));
		if (activity.typeface != null) {
			timeText.setTypeface(activity.typeface);
		}
		titleText.setText(notice.title);
		dateText.setText(next.get(Calendar.YEAR) + "-" + (next.get(Calendar.MONTH) + 1) + "-" + next.get(Calendar.DAY_OF_MONTH));
		switchBox.setOnCheckedChangeListener(null);
		switchBox.setChecked(notice.remindState != 0);
		switchBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.toggleStatus(position);
			}
		});
		return convertView;
	}
}
