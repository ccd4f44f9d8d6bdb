package cn.ralvitor.ecalendar.tools.life;

import android.view.View;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.NetworkUtils;

import java.util.Hashtable;

import org.json.JSONObject;

/**
 * Deletes the shown post once the user confirms; message 7 when the server did, else 6 with the
 * reason.
 */
final class PostDeleteConfirmListener implements View.OnClickListener {
	final FeedBackDialogItemClickListener owner;

	PostDeleteConfirmListener(FeedBackDialogItemClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		final FeedBackDetailsActivity activity = owner.parentListener.activity;
		activity.loadingView.setVisibility(View.VISIBLE);
		new Thread() {
			public void run() {
				int status = 0;
				try {
					Hashtable<String, String> params = SendCommentThread.requestParams(activity.context);
					params.put("post_id", activity.detail.id + "");
					params.put("app_sign", CalendarUtils.getAppSign(params));
					String result = NetworkUtils.getInstance().doPost("https://api.example/api/post/delete", params);
					status = new JSONObject(result).optInt("status", 0);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (status == 1000) {
					activity.handler.sendEmptyMessage(7);
				} else {
					activity.handler.obtainMessage(6, activity.context.getString(R.string.str_delete_failed)).sendToTarget();
				}
			}
		}.start();
	}
}
