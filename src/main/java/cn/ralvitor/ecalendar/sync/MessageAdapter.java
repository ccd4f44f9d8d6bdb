package cn.ralvitor.ecalendar.sync;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ralvitor.ecalendar.bean.MapMessageBean;
import cn.ralvitor.ecalendar.bean.MapMessageListBean;
import cn.ralvitor.ecalendar.common.EBaseAdapter;
import cn.ralvitor.ecalendar.manager.ImageLoader2;
import cn.ralvitor.ecalendar.manager.ImageViewCustom;
import cn.ralvitor.ecalendar.manager.UtilsManager;

import im.ecloud.ecalendar.R;

/**
 * List adapter for the message feed. Each row's texts and image depend on msg_type, and only types
 * 22, 20, 10, 11, 21, 12, 13 and 24 have a layout here.
 */
public class MessageAdapter extends EBaseAdapter {
	private Activity _activity;
	private MapMessageListBean listBean;
	private String str_task;
	private String str_cooperate;
	private String str_editTask;
	private String str_delTask;
	private String str_comment;
	private Context ctx;
	private Holder holder;
	/**
	 * The five notice labels are loaded once here and reused for every row.
	 */
	public MessageAdapter(MapMessageListBean msgListBean, Activity activity){
		listBean = msgListBean;
		_activity = activity;
		ctx = _activity.getApplicationContext();
		str_task = ctx.getString(R.string.user_invite);
		str_cooperate = ctx.getString(R.string.user_cooperate);
		str_editTask = ctx.getString(R.string.user_editTask);
		str_delTask = ctx.getString(R.string.user_delTask);
		str_comment = ctx.getString(R.string.user_comment);
	}

	/**
	 * Only swaps the backing list; the list is not redrawn by this call.
	 */
	public void setNewResource(MapMessageListBean msgListBean){
		listBean = msgListBean;
	}

	public int getCount() {
		return listBean.list.size();
	}

	/**
	 * Returns the position itself rather than the message at that position.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * A recycled convertView still shows the previous message, so each handled type rewrites every
	 * field it displays.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		// Child views are looked up once per inflated row and cached in its tag; recycled rows
		// reuse that cache.
		if (convertView == null) {
			convertView = _activity.getLayoutInflater().inflate(
					R.layout.adapter_message, null);
			holder = new Holder();
			holder.iv_task = (ImageViewCustom) convertView
					.findViewById(R.id.iv_task);
			holder.tv_message_user = (TextView) convertView
					.findViewById(R.id.tv_message_user);
			holder.tv_message_minutesAgo = (TextView) convertView
					.findViewById(R.id.tv_message_minutesAgo);
			holder.tv_message_notice = (TextView) convertView
					.findViewById(R.id.tv_message_notice);
			holder.tv_message_Name = (TextView) convertView
					.findViewById(R.id.tv_message_Name);
			holder.iv_points = (ImageView)convertView.findViewById(R.id.iv_point_tips);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// Position must be below listBean.list.size(), which is what getCount reports.
		MapMessageBean mp = listBean.list.get(position);
		String msg = mp.message;
		int msg_type = mp.msg_type;
		String minutes = UtilsManager.convertSec2MinOrHour(mp.create_time,ctx);
		holder.tv_message_minutesAgo.setText(minutes);
		String nick = "";
		// A null or empty sender falls back to the unknown-user label, so nick is never null
		// below.
		if (!TextUtils.isEmpty(mp.from_nick))
			nick = mp.from_nick;
		else
			nick = ctx.getString(R.string.unknow_user);
		// Type 22 shows cat_name in the user slot and "nick: title" as the name. It hides the
		// notice and uses the cover image instead of the sender avatar.
		if (msg_type == 22) {
			holder.tv_message_notice.setVisibility(View.GONE);
			holder.tv_message_user
					.setText(TextUtils.isEmpty(mp.cat_name) ? "" : mp.cat_name);
			holder.tv_message_Name.setText(subNick(nick) + ": "
					+ (TextUtils.isEmpty(mp.title) ? "" : mp.title));

			if (!TextUtils.isEmpty(mp.cover))
				ImageLoader2
						.getInstance(ctx)
						.displayImage(holder.iv_task, mp.cover, R.drawable.blank,-1,isLoadOnlyFromCache);
			else
				holder.iv_task.setImageResource(R.drawable.avatar_def);
		} else if (msg_type == 20 || msg_type == 10) {
			holder.tv_message_notice.setVisibility(View.VISIBLE);
			// Type 20 gets the cooperate label and type 10 the invite label; an answered one
			// (resp 1 accepted, 2 refused) says its answer.
			holder.tv_message_notice.setText("1".equals(mp.resp) ? ctx.getString(R.string.msg_already_accept)
					: "2".equals(mp.resp) ? ctx.getString(R.string.msg_already_reject)
					: msg_type == 20 ? str_cooperate : str_task);

			holder.tv_message_Name.setText(TextUtils.isEmpty(mp.title) ? ""
					: mp.title);
			holder.tv_message_user.setText(subNick(nick));

			if (!TextUtils.isEmpty(mp.from_avatar))
				ImageLoader2
						.getInstance(ctx)
						.displayImage(holder.iv_task, mp.from_avatar, R.drawable.blank,-1,isLoadOnlyFromCache);
			else
				holder.iv_task.setImageResource(R.drawable.avatar_def);
		} else if (msg_type == 11 || msg_type == 21) {
			holder.tv_message_notice.setVisibility(View.VISIBLE);
			// Drops the first nick.length() characters of message, which expects message to start
			// with the nick. If nothing is left, the whole message is shown.
			String sub_msg = msg.substring(nick.length());
			holder.tv_message_notice
					.setText(TextUtils.isEmpty(sub_msg) ? msg : sub_msg);
			
			if (!TextUtils.isEmpty(mp.from_avatar))
				ImageLoader2
						.getInstance(ctx)
						.displayImage(holder.iv_task, mp.from_avatar, R.drawable.blank,-1,isLoadOnlyFromCache);
			else
				holder.iv_task.setImageResource(R.drawable.avatar_def);
			
			holder.tv_message_user.setText(subNick(nick));
			holder.tv_message_Name.setText(TextUtils.isEmpty(mp.title) ? ""
					: mp.title);
		} else if (msg_type == 12 || msg_type == 13) {
			holder.tv_message_user.setText(subNick(nick));
			
			if (!TextUtils.isEmpty(mp.from_avatar))
				ImageLoader2
						.getInstance(ctx)
						.displayImage(holder.iv_task, mp.from_avatar, R.drawable.blank,-1,isLoadOnlyFromCache);
			else
				holder.iv_task.setImageResource(R.drawable.avatar_def);
			holder.tv_message_user.setText(subNick(nick));
			holder.tv_message_notice.setVisibility(View.VISIBLE);
			holder.tv_message_notice.setText(msg_type == 12 ? str_editTask
					: str_delTask);
			holder.tv_message_Name.setText(TextUtils.isEmpty(mp.title) ? ""
					: mp.title);
		} else if (msg_type == 24) {
			holder.tv_message_user.setText(subNick(nick));

			if (!TextUtils.isEmpty(mp.from_avatar))
				ImageLoader2
						.getInstance(ctx)
						.displayImage(holder.iv_task, mp.from_avatar, R.drawable.blank,-1,isLoadOnlyFromCache);
			else
				holder.iv_task.setImageResource(R.drawable.avatar_def);
			holder.tv_message_notice.setVisibility(View.VISIBLE);
			holder.tv_message_notice.setText(str_comment);
			// Type 24 shows summary where the other types show title.
			holder.tv_message_Name
					.setText(TextUtils.isEmpty(mp.summary) ? "" : mp.summary);
		}
		// The unread dot is set for every row, whatever its type.
		holder.iv_points.setVisibility(mp.getIsUnReadedMessage() ? View.VISIBLE : View.GONE);
		return convertView;
	}

	/**
	 * Names longer than 18 characters become the first 17 plus "..". A 20-character name becomes
	 * 19 characters, and 18 or fewer pass unchanged.
	 */
	private String subNick(String nick) {
		if (nick.length() > 18)
			return nick.substring(0, 17) + "..";
		else
			return nick;
	}

	/**
	 * Child views of one row, kept in that row's tag.
	 */
	class Holder {
		ImageViewCustom iv_task;
		TextView tv_message_user;
		TextView tv_message_minutesAgo;
		TextView tv_message_notice;
		TextView tv_message_Name;
		ImageView iv_points;
	}

}
