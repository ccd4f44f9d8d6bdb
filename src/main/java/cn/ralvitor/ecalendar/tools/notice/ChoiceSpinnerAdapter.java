package cn.ralvitor.ecalendar.tools.notice;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * The spinner's choices; the closed spinner shows the title-bar text when one is set, else the
 * picked choice.
 */
class ChoiceSpinnerAdapter extends BaseAdapter {
	private final Activity activity;
	private final String[] values;
	private String titleBarText;

	ChoiceSpinnerAdapter(NoticeChoiceSpinner spinner, Activity activity, String[] values) {
		this.activity = activity;
		this.values = values;
	}

	void setTitleBarText(String text) {
		titleBarText = text;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return values == null ? 0 : values.length;
	}

	@Override
	public Object getItem(int position) {
		return values[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view = (TextView) (convertView != null ? convertView
				: View.inflate(activity, android.R.layout.simple_spinner_item, null));
		view.setText(titleBarText != null ? titleBarText : values[position]);
		return view;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		TextView view = (TextView) (convertView != null ? convertView
				: View.inflate(activity, android.R.layout.simple_spinner_dropdown_item, null));
		view.setText(values[position]);
		return view;
	}
}
