package cn.ralvitor.ecalendar.settings;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.ralvitor.ecalendar.common.MyPreferences;
import cn.ralvitor.ecalendar.common.MidData;

/**
 * The week start chosen in CalendarSettingActivity (0 Sunday, 1 Monday, the rows of
 * first_day_of_week_type): stored, shown, and the calendar widgets told to redraw.
 */
final class ChoiceDialogListener implements AdapterView.OnItemClickListener {
	final CalendarSettingActivity owner;
	final String[] type;

	ChoiceDialogListener(CalendarSettingActivity owner, String[] type) {
		this.owner = owner;
		this.type = type;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		MyPreferences.getInstance(owner).setWeekFirstDay(position);
		owner.valueText.setText(type[position]);
		owner.sendBroadcast(new Intent(MidData.widgetMonth_update));
	}
}
