package cn.ralvitor.ecalendar.tools.notice;

import android.view.View;

import cn.ralvitor.ecalendar.tools.wheel.CalendarDatePickerDialogNew;

/**
 * OK in a reminder editor's time dialog: the reminder takes the picked time (the water and
 * medicine reminder adds it to its times), the editor shows it and the dialog closes.
 */
class TimeSetListener implements View.OnClickListener {
	private ByTimeNoticeActivity byTime;
	private DiyNoticeActivity diy;
	private WaterDrugActivity waterDrug;

	TimeSetListener(ByTimeNoticeActivity activity) {
		byTime = activity;
	}

	TimeSetListener(DiyNoticeActivity activity) {
		diy = activity;
	}

	TimeSetListener(WaterDrugActivity activity) {
		waterDrug = activity;
	}

	@Override
	public void onClick(View v) {
		CalendarDatePickerDialogNew dialog;
		if (byTime != null) {
			dialog = byTime.timePicker;
			byTime.noticeData.hour = dialog.now_hour;
			byTime.noticeData.minute = dialog.now_min;
			byTime.selectTimeView.setText(byTime.noticeData.getTimeText());
		} else if (diy != null) {
			dialog = diy.timeDialog;
			diy.notice.hour = dialog.now_hour;
			diy.notice.minute = dialog.now_min;
			diy.selectTimeText.setText(diy.notice.getTimeText());
		} else {
			dialog = waterDrug.timePicker;
			Integer time = Integer.valueOf(dialog.now_hour * 60 + dialog.now_min);
			if (!waterDrug.noticeData.noticeTimes.contains(time)) {
				waterDrug.noticeData.noticeTimes.add(time);
				java.util.Collections.sort(waterDrug.noticeData.noticeTimes);
			}
			waterDrug.handler.sendEmptyMessage(0);
		}
		dialog.dismiss();
	}
}
