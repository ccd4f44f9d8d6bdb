/*
 * Binds one message record to a swipeable list row. The constructor looks up the child views once,
 * and bind fills them from the record and from state owned by the adapter: the message list,
 * positionMap, indexMap and the activity. Section headers and dividers depend on whether
 * positionMap has an entry for this row or the next. The read count and delete button appear only
 * when indexMap holds the message's contentId, and the action line is built three different ways
 * depending on the message type.
 */
package cn.ralvitor.ecalendar.ui.schedule;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.text.Spanned;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.gson.ActionUser;
import cn.ralvitor.ecalendar.bean.gson.MessageCollectResponseBean;
import cn.ralvitor.ecalendar.common.util.LocaleUtils;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.tools.task.activity.ScheduleUtils;
import cn.ralvitor.ecalendar.ui.base.views.swipelayout.SwipeEdge;
import cn.ralvitor.ecalendar.ui.base.views.swipelayout.SwipeLayout;
import cn.ralvitor.ecalendar.ui.viewholder.ItemViewHolder;
import cn.ralvitor.eloader.image.ImageDisplayOptions;

final class MessageViewHolder extends RecyclerView.ViewHolder implements ItemViewHolder {

	private ETNetworkImageView avatarView;
	private TextView contentView;
	private TextView titleView;
	private TextView timeView;
	private TextView createTimeView;
	private TextView dateView;
	private RelativeLayout headerLayout;
	private SwipeLayout swipeLayout;
	TextView countView;
	private TextView shareButton;
	private TextView deleteButton;
	private View dividerView;
	/**
	 * Shared owner of the row data; bind reads its messages, positionMap, indexMap and activity,
	 * and each click listener receives this holder.
	 */
	final SwipeMessageAdapter adapter;

	public MessageViewHolder(SwipeMessageAdapter adapter, View view) {
		super(view);
		this.adapter = adapter;
		dividerView = view.findViewById(R.id.one_px_divider);
		headerLayout = (RelativeLayout) view.findViewById(R.id.header);
		contentView = (TextView) view.findViewById(R.id.tv_action_content);
		titleView = (TextView) view.findViewById(R.id.tv_message_title);
		timeView = (TextView) view.findViewById(R.id.tv_message_time);
		createTimeView = (TextView) view.findViewById(R.id.tv_create_time);
		dateView = (TextView) view.findViewById(R.id.tv_msg_date);
		avatarView = (ETNetworkImageView) view.findViewById(R.id.iv_message_avatar);
		avatarView.setDisplayMode(ImageDisplayOptions.AVATAR);
		swipeLayout = (SwipeLayout) view.findViewById(R.id.swipelayout);
		// The child tagged "action_menu" becomes the menu revealed from the right edge; the share
		// and delete buttons are then looked up inside the swipe layout.
		swipeLayout.setMenu(SwipeEdge.Right, swipeLayout.findViewWithTag("action_menu"));
		shareButton = (TextView) swipeLayout.findViewById(R.id.tv_share);
		deleteButton = (TextView) swipeLayout.findViewById(R.id.tv_delete);
		countView = (TextView) view.findViewById(R.id.tv_msg_count);
	}

	@Override
	public final void bind(int position, Object object) {
		MessageCollectResponseBean.MessageData message = (MessageCollectResponseBean.MessageData) object;
		// A null object leaves every view as it was, so a recycled row keeps whatever it showed
		// last.
		if (message != null) {
			timeView.setText(message.getTimeStr());
			// The date comes from adapter.messages at this position, not from the bound object.
			dateView.setText(adapter.messages.get(position).getDateStr());
			createTimeView.setText(CalendarUtils.formatCreateTime(message.createTime));
			// The header is shown on the first row and on any position that has a positionMap
			// entry; INVISIBLE keeps its space. With keys {0, 3}, rows 0 and 3 show a header and
			// rows 1 and 2 hide it.
			if (position == 0) {
				headerLayout.setVisibility(View.VISIBLE);
			} else if (adapter.positionMap.get(position) != null) {
				headerLayout.setVisibility(View.VISIBLE);
			} else {
				headerLayout.setVisibility(View.INVISIBLE);
			}

			// The divider is hidden only when a next row exists and has no positionMap entry. With
			// four rows and keys {0, 3}: row 1 has no entry at 2, so GONE; row 2 has an entry at
			// 3, so VISIBLE; row 3 is last, so VISIBLE.
			if (position < adapter.messages.size() - 1 && adapter.positionMap.get(position + 1) == null) {
				dividerView.setVisibility(View.GONE);
			} else {
				dividerView.setVisibility(View.VISIBLE);
			}
			// Both the count and the delete button are set to GONE in every other case, which also
			// clears them on a recycled row.
			if (adapter.indexMap != null && adapter.indexMap.size() > 0) {
				if (adapter.indexMap.containsKey(message.contentId)) {
					countView.setVisibility(View.VISIBLE);
					// The value mapped to contentId fills the placeholder in messageReadCount.
					countView.setText(String.format(adapter.activity.getString(R.string.messageReadCount),
							adapter.indexMap.get(message.contentId)));
					deleteButton.setVisibility(View.VISIBLE);
				} else {
					countView.setVisibility(View.GONE);
					deleteButton.setVisibility(View.GONE);
				}
			} else {
				countView.setVisibility(View.GONE);
				deleteButton.setVisibility(View.GONE);
			}
			final Resources resources = adapter.activity.getResources();
			CharSequence content = null;
			// parseContent runs before type, toUsers, text and contentType are read below.
			message.parseContent();
			// Type 2 gets fixed chat text parsed as HTML, type 1 gets the name and action in two
			// colours, and any other type is handed to buildSimpleActionText.
			if (message.type == 2) {
				content = Html.fromHtml(resources.getString(R.string.msg_chat_content));
			} else if (message.type == 1) {
				// With a non-empty recipient list, contentType 1 and 4 map to share_msg, 2 and 5
				// to commentLike, and anything else falls back to share_msg.
				if (message.toUsers != null && message.toUsers.size() > 0) {
					String name = LocaleUtils.getDisplayName(message.phone, message.name);
					Context context = adapter.activity.getApplicationContext();
					int contentType = message.contentType;
					name = LocaleUtils.getDisplayName(message.phone, name);
					String actionName = null;
					switch (contentType) {
					case 1:
					case 4:
						actionName = context.getString(R.string.share_msg);
						break;
					case 2:
					case 5:
						actionName = context.getString(R.string.commentLike);
						break;
					default:
						actionName = context.getString(R.string.share_msg);
						break;
					}
					// A remark's words say what was remarked.
					if (!TextUtils.isEmpty(message.text)) {
						actionName = context.getString(R.string.msg_remark_text, message.text);
					}
					// The name is drawn in #333333 and the action, prefixed by a space, in
					// theme_accent_1.
					content = ScheduleUtils.buildColoredText(name.toString(), Color.parseColor("#333333"),
							" " + actionName, context.getResources().getColor(R.color.theme_accent_1));
				} else {
					// Without recipients, contentType 4 and 5 become "@" followed by the single
					// toUser's name, or a bare "@" when toUser is null.
					String name = LocaleUtils.getDisplayName(message.phone, message.name);
					Context context = adapter.activity.getApplicationContext();
					int contentType = message.contentType;
					String phone = message.phone;
					ActionUser toUser = message.toUser;
					name = LocaleUtils.getDisplayName(phone, name);
					String actionName = null;
					switch (contentType) {
					case 1:
						actionName = context.getString(R.string.share_msg);
						break;
					case 2:
						actionName = context.getString(R.string.commentLike);
						break;
					case 4:
					case 5:
						actionName = "@";
						if (toUser != null) {
							actionName += LocaleUtils.getUserName(toUser);
						}
						break;
					default:
						actionName = context.getString(R.string.share_msg);
						break;
					}
					// A remark's words say what was remarked.
					if (!TextUtils.isEmpty(message.text)) {
						actionName = context.getString(R.string.msg_remark_text, message.text);
					}
					content = ScheduleUtils.buildColoredText(name.toString(), Color.parseColor("#333333"),
							" " + actionName, context.getResources().getColor(R.color.theme_accent_1));
				}
			} else {
				String name = LocaleUtils.getDisplayName(message.phone, message.name);
				content = ScheduleUtils.buildSimpleActionText(adapter.activity.getApplicationContext(),
						message.contentType, name, message.phone, message.toUsers);
			}
			contentView.setText(content);
			titleView.setText(message.title);
			avatarView.loadImage(message.avatar, R.drawable.person_default);
			// Listeners are created on every bind so they capture the current message, and a
			// recycled row does not act on the record it showed before.
			swipeLayout.getContentView().setOnClickListener(new MessageContentClickListener(this, message));
			shareButton.setOnClickListener(new MessageShareClickListener(this, message));
			deleteButton.setOnClickListener(new MessageDeleteClickListener(this, message));
		}
	}
}
