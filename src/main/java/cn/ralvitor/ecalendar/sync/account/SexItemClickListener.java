package cn.ralvitor.ecalendar.sync.account;

import android.view.View;
import android.widget.AdapterView;

/**
 * The sex dialog's rows are male (0) and female (1), in the order the server's sex values run.
 */
final class SexItemClickListener implements AdapterView.OnItemClickListener {
	private final PersonalInfoActivity activity;

	SexItemClickListener(PersonalInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.updateSex(position);
	}
}
