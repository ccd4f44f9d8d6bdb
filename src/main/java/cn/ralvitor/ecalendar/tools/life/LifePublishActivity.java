package cn.ralvitor.ecalendar.tools.life;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.NetworkUtils;

import java.util.Hashtable;

import org.json.JSONObject;

/**
 * Writes a new post (feedback) to the community; a sent post closes the screen with RESULT_OK.
 */
public class LifePublishActivity extends EFragmentActivity implements View.OnClickListener {
	LifePublishRelativeLayout rootLayout;
	EditText contentEdit;
	View sendButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.life_publish_activity);
		rootLayout = (LifePublishRelativeLayout) findViewById(R.id.life_publish_root);
		contentEdit = (EditText) findViewById(R.id.life_publish_edit);
		sendButton = findViewById(R.id.life_publish_send);
		sendButton.setOnClickListener(this);
		rootLayout.setTheChildResizeableEditText(contentEdit);
		rootLayout.setResizeableScrollViewListener(new ResizeListener() {
			@Override
			public void onSizeChanged(int w, int h, int oldw, int oldh) {
				rootLayout.handler.sendEmptyMessage(0);
			}
		});
	}

	@Override
	public void onClick(View v) {
		final String content = contentEdit.getText().toString().trim();
		if (TextUtils.isEmpty(content)) {
			CalendarUtils.showToast(this, getString(R.string.toast_content));
			return;
		}
		sendButton.setEnabled(false);
		new Thread() {
			public void run() {
				int status = 0;
				try {
					Hashtable<String, String> params = SendCommentThread.requestParams(getApplicationContext());
					params.put("content", content);
					params.put("type", "TEXT");
					params.put("app_sign", CalendarUtils.getAppSign(params));
					String result = NetworkUtils.getInstance().doPost("https://api.example/api/post/add", params);
					status = new JSONObject(result).optInt("status", 0);
				} catch (Exception e) {
					e.printStackTrace();
				}
				final boolean sent = status == 1000;
				runOnUiThread(new Runnable() {
					public void run() {
						sendButton.setEnabled(true);
						if (sent) {
							CalendarUtils.showToast(LifePublishActivity.this, getString(R.string.send_success));
							setResult(Activity.RESULT_OK);
							finish();
						} else {
							CalendarUtils.showToast(LifePublishActivity.this, getString(R.string.stamp_submit_failed));
						}
					}
				});
			}
		}.start();
	}
}
