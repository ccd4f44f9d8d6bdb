package cn.ralvitor.ecalendar.settings;

import android.widget.TextView;

/**
 * The views of one ManageBirthdayAdapter row.
 */
final class ManageBirthdayViewHolder {
	TextView nameText;
	TextView jiangeText;
	TextView nextText;
}
