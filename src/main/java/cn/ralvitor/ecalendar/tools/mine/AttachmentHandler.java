package cn.ralvitor.ecalendar.tools.mine;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.ArrayList;

/**
 * AttachmentActivity's messages: 0 a page is loading, 1 a page (obj, page number arg1) is read, 3
 * there is nothing to show.
 */
public class AttachmentHandler extends Handler {
	private AttachmentActivity activity;

	public AttachmentHandler(AttachmentActivity activity) {
		this.activity = activity;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			activity.loading = true;
			break;
		case 1:
			if (activity.adapter == null) {
				activity.adapter = new AttachmentAdapter(activity);
				activity.gridView.setAdapter(activity.adapter);
			}
			if (msg.arg1 == 1) {
				activity.adapter.dataList.clear();
			}
			activity.adapter.dataList.addAll((ArrayList<AttachmentEntry>) msg.obj);
			activity.adapter.notifyDataSetChanged();
			activity.gridView.setVisibility(View.VISIBLE);
			activity.emptyView.setVisibility(View.GONE);
			activity.loading = false;
			activity.loaded = true;
			break;
		case 3:
			if (activity.adapter != null) {
				activity.adapter.dataList.clear();
				activity.adapter.notifyDataSetChanged();
			}
			activity.gridView.setVisibility(View.GONE);
			activity.emptyView.setVisibility(View.VISIBLE);
			activity.loading = false;
			activity.loaded = true;
			break;
		default:
			break;
		}
	}
}
