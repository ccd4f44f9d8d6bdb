package cn.ralvitor.ecalendar.tools.notice;

import android.view.View;
import android.widget.AdapterView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.tools.wheel.CalendarDatePickerDialogNew;

/**
 * A tapped time opens the time dialog set to it; OK replaces that time. Row 0 is the header.
 */
class _OnItemClickListener implements AdapterView.OnItemClickListener {
	private final WaterDrugActivity activity;

	_OnItemClickListener(WaterDrugActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		final int index = position - 1;
		if (index < 0 || index >= activity.noticeData.noticeTimes.size()) {
			return;
		}
		int minutes = ((Number) activity.noticeData.noticeTimes.get(index)).intValue();
		final CalendarDatePickerDialogNew dialog = new CalendarDatePickerDialogNew(activity, minutes / 60, minutes % 60);
		dialog.setOkButton(activity.getString(R.string.btn_ok), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.noticeData.noticeTimes.remove(index);
				Integer time = Integer.valueOf(dialog.now_hour * 60 + dialog.now_min);
				if (!activity.noticeData.noticeTimes.contains(time)) {
					activity.noticeData.noticeTimes.add(time);
				}
				java.util.Collections.sort(activity.noticeData.noticeTimes);
				activity.handler.sendEmptyMessage(0);
				dialog.dismiss();
			}
		});
		dialog.setCancelButton(activity.getString(R.string.btn_cancel), null);
	}
}
