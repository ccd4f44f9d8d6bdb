package cn.ralvitor.ecalendar.tools.notice;

import android.view.View;

import cn.ralvitor.ecalendar.tools.wheel.CalendarDatePickerDialogNew;

/**
 * OK in a reminder editor's date dialog: the reminder takes the picked date, the editor shows it
 * and the dialog closes.
 */
class DateSetListener implements View.OnClickListener {
	private ByTimeNoticeActivity byTime;
	private DiyNoticeActivity diy;
	private WaterDrugActivity waterDrug;

	DateSetListener(ByTimeNoticeActivity activity) {
		byTime = activity;
	}

	DateSetListener(DiyNoticeActivity activity) {
		diy = activity;
	}

	DateSetListener(WaterDrugActivity activity) {
		waterDrug = activity;
	}

	@Override
	public void onClick(View v) {
		CalendarDatePickerDialogNew dialog;
		if (byTime != null) {
			dialog = byTime.datePicker;
			byTime.noticeData.year = dialog.now_year;
			byTime.noticeData.month = dialog.now_month;
			byTime.noticeData.date = dialog.now_date;
			byTime.selectDateView.setText(byTime.noticeData.getDateText());
		} else if (diy != null) {
			dialog = diy.dateDialog;
			diy.notice.year = dialog.now_year;
			diy.notice.month = dialog.now_month;
			diy.notice.date = dialog.now_date;
			diy.selectDateText.setText(diy.notice.getDateText());
		} else {
			dialog = waterDrug.datePicker;
			waterDrug.noticeData.year = dialog.now_year;
			waterDrug.noticeData.month = dialog.now_month;
			waterDrug.noticeData.date = dialog.now_date;
			waterDrug.updateHeader();
		}
		dialog.dismiss();
	}
}
