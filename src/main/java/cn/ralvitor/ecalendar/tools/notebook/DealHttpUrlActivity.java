/*
 * Forwards the data URI of the intent that started this activity to CalendarUtils.openUrl, then
 * finishes right away, whether or not a URI was present.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.manager.CalendarUtils;

public class DealHttpUrlActivity extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_deal_http_url);
		
		Intent intent = getIntent();
		Uri uri = intent.getData();
		if (uri != null) {
			CalendarUtils.openUrl(this, uri.toString());
		}
		finish();
	}

}
