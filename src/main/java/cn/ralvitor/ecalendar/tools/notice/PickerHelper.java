package cn.ralvitor.ecalendar.tools.notice;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.ralvitor.ecalendar.R;

/**
 * The times of a water or medicine reminder (minutes of the day, e.g. 510 is 08:30), each with a
 * delete button that the screen handles.
 */
class PickerHelper extends BaseAdapter {
	private final WaterDrugActivity activity;

	PickerHelper(WaterDrugActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.noticeData.noticeTimes.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.noticeData.noticeTimes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = activity.inflater.inflate(R.layout.waterdrug_time_item, null);
		}
		int minutes = ((Number) activity.noticeData.noticeTimes.get(position)).intValue();
		((TextView) convertView.findViewById(R.id.tv_time)).setText(String.format("%02d:%02d", minutes / 60, minutes % 60));
		View delete = convertView.findViewById(R.id.btn_deletethis);
		delete.setTag(Integer.valueOf(position));
		delete.setOnClickListener(activity);
		return convertView;
	}
}
