package cn.ralvitor.ecalendar.tools.notice;

import android.view.View;
import android.widget.AdapterView;

/**
 * Passes the spinner's picked choice to its callback once it has been set up.
 */
class ChoiceItemSelectedListener implements AdapterView.OnItemSelectedListener {
	private final NoticeChoiceSpinner spinner;

	ChoiceItemSelectedListener(NoticeChoiceSpinner spinner) {
		this.spinner = spinner;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		if (spinner.initialized && spinner.callback != null) {
			spinner.callback.onItemSelected(position);
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
