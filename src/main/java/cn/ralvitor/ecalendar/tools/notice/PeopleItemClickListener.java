package cn.ralvitor.ecalendar.tools.notice;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import cn.ralvitor.ecalendar.tools.task.util.ContactItem;

/**
 * A tapped participant with a phone number is offered for dialling.
 */
class PeopleItemClickListener implements AdapterView.OnItemClickListener {
	private final NoticeDetailActivity activity;

	PeopleItemClickListener(NoticeDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ContactItem person = (ContactItem) activity.people.get(position);
		if (!TextUtils.isEmpty(person.phone)) {
			activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + person.phone)));
		}
	}
}
