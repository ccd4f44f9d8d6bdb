/*
 * Shows a help page where each item opens a fixed web page in WebViewActivity. The public handlers
 * take a View, matching the signature that android:onClick in a layout expects. Each handler
 * passes one of the URL constants to openWebUrl, which sends it under the "webUrl" extra.
 * onBackClicked only finishes the activity.
 */
package cn.ralvitor.ecalendar.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.WebViewActivity;
import cn.ralvitor.ecalendar.common.EFragmentActivity;

public class HelpActivity extends EFragmentActivity {
	private final String urlPermission = "http://www.calendar.example/share/6nhpa4k8za082jxysta48zp";
	private final String urlAppWidget = "http://www.calendar.example/share/i1ajllz74082jxysta48zq";
	private final String urlNotebook = "http://www.calendar.example/share/x154pkcb082jxysta48zo";
	private final String urlShare = "http://www.calendar.example/share/u1if2h082jxysta48zr";
	private final String urlTimeSetting = "http://www.calendar.example/share/93s35mt0w082jxysta48zs";
	private final String urlLongPress = "http://www.calendar.example/share/d1os3cc4a082jxysta48zt";
	private final String urlScroll = "http://www.calendar.example/share/ne1spxdv082jxysta48zu";
	private final String urlQA = "http://www.calendar.example/share/y1aspmpbv082jxysta48zv";

	private LinearLayout contentLayout;

	/**
	 * A new WebViewActivity is started on every click and stacked above this one, so back returns
	 * to the help page.
	 */
	private void openWebUrl(String url) {
		Intent intent = new Intent(HelpActivity.this, WebViewActivity.class);
		intent.putExtra("webUrl", url);
		startActivity(intent);
	}

	public void onAppWidgetClicked(View v) {
		openWebUrl(urlAppWidget);
	}

	public void onBackClicked(View v) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_help);
		contentLayout = (LinearLayout) findViewById(R.id.help_content);
		// contentLayout comes from the layout set just above, so this has to follow
		// setContentView.
		applyBackgroundAndInset(contentLayout);

	}

	public void onLongPressClicked(View v) {
		openWebUrl(urlLongPress);
	}

	public void onNotebookClicked(View v) {
		openWebUrl(urlNotebook);
	}

	public void onPermissionClicked(View v) {
		openWebUrl(urlPermission);
	}

	public void onQAClicked(View v) {
		openWebUrl(urlQA);
	}

	public void onScrollClicked(View v) {
		openWebUrl(urlScroll);
	}

	public void onShareClicked(View v) {
		openWebUrl(urlShare);
	}

	public void onTimeSettingClicked(View v) {
		openWebUrl(urlTimeSetting);
	}
}
