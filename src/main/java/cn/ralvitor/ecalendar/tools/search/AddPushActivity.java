/*
 * Screen that inflates activity_addpush and places one AddPushView in the ll_addpush_area
 * container; the view then launches FastAddContentActivity for results back to this activity.
 */
package cn.ralvitor.ecalendar.tools.search;

import android.os.Bundle;
import android.widget.LinearLayout;

import cn.ralvitor.ecalendar.common.EActivity;

import im.ecloud.ecalendar.R;

public class AddPushActivity extends EActivity {
	private LinearLayout ll_addpush_area;
	private AddPushView addPushView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addpush);
		ll_addpush_area = (LinearLayout) findViewById(R.id.ll_addpush_area);
		// The view takes an Activity rather than a plain Context because it calls
		// startActivityForResult on it.
		addPushView = new AddPushView(this);
		ll_addpush_area.addView(addPushView);
	}

}
