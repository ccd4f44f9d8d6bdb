package cn.ralvitor.ecalendar.sync;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import im.ecloud.ecalendar.R;

/**
 * The account header of the "more" list: the signed-in user and the last sync, or the login
 * prompt. A tap syncs now when signed in, else opens LoginActivity. resume() re-reads both.
 */
public class SyncHeaderView extends LinearLayout implements View.OnClickListener {
	private final Activity activity;
	private final TextView userText;
	private final TextView syncText;

	public SyncHeaderView(Activity activity) {
		super(activity);
		this.activity = activity;
		setOrientation(VERTICAL);
		userText = new TextView(activity);
		syncText = new TextView(activity);
		addView(userText);
		addView(syncText);
		setOnClickListener(this);
		resume();
	}

	/** Shows the current user and the time of the last sync. */
	public void resume() {
		SyncManager manager = SyncManager.getInstance(activity);
		boolean signedIn = !TextUtils.isEmpty(manager.getUid());
		userText.setText(signedIn ? manager.getUserName() : activity.getString(R.string.login_prompt_text));
		long last = manager.getLastSyncTime();
		syncText.setText(signedIn && last > 0 ? DateFormat.format("yyyy-MM-dd HH:mm", last) : "");
	}

	/** Nothing runs between resume() calls, so there is nothing to stop. */
	public void pause() {
	}

	@Override
	public void onClick(View v) {
		if (!TextUtils.isEmpty(SyncManager.getInstance(activity).getUid())) {
			SynService.startSync(activity);
		} else {
			activity.startActivity(new Intent(activity, LoginActivity.class));
		}
	}
}
