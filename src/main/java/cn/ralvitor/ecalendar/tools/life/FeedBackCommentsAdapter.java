/*
 * Renders the activity's reply list as rows of name, avatar, content and time, reusing row views
 * through a holder stored in each view's tag. Every row reads its data from activity.replyList, so
 * the row count and contents follow that list. A delete icon appears only on the user's own
 * replies, and it carries its row position for the activity's shared click listener.
 */
package cn.ralvitor.ecalendar.tools.life;

import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ralvitor.eloader.image.ImageDisplayOptions;
import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;

final class FeedBackCommentsAdapter extends BaseAdapter {
    /**
     * Points at the holder of the row most recently bound. It is reassigned on every getView call,
     * so it is only valid during that call.
     */
    FeedBackCommentHolder holder;
    final FeedBackDetailsActivity activity;

    FeedBackCommentsAdapter(FeedBackDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final int getCount() {
        return this.activity.replyList.size();
    }

    @Override
    public final Object getItem(int pos) {
        // Returns the position itself rather than the comment, so callers that need a comment must
        // index replyList themselves.
        return Integer.valueOf(pos);
    }

    @Override
    public final long getItemId(int pos) {
        return (long) pos;
    }

    @Override
    public final View getView(int pos, View view, ViewGroup parent) {
        // A view is inflated only when none is recycled; the holder goes into the tag so later
        // calls skip the findViewById lookups.
        if (view == null) {
            view = LayoutInflater.from(this.activity.context)
                    .inflate(R.layout.item_reply_details, null);
            this.holder = new FeedBackCommentHolder(this);
            this.holder.tvName = (TextView) view.findViewById(R.id.tv_name);
            this.holder.tvContent = (TextView) view.findViewById(R.id.tv_content);
            this.holder.tvTime = (TextView) view.findViewById(R.id.tv_time);
            this.holder.ivAvatar = (ETNetworkImageView) view.findViewById(R.id.round_view);
            this.holder.ivAvatar.setDisplayMode(ImageDisplayOptions.ROUND);
            this.holder.ivDelete = (ImageView) view.findViewById(R.id.iv_delete);
            view.setTag(this.holder);
        } else {
            this.holder = (FeedBackCommentHolder) view.getTag();
        }
        // Binding errors, such as a position past the list's end, are printed, and the partly
        // bound view is still returned.
        try {
            FeedBackComment reply = this.activity.replyList.get(pos);
            // Recycled rows may come from an own reply, so the icon is hidden explicitly (GONE)
            // when own is not 1.
            if (reply.own == 1) {
                this.holder.ivDelete.setVisibility(View.VISIBLE);
                this.holder.ivDelete.setOnClickListener(this.activity.itemClickListener);
            } else {
                this.holder.ivDelete.setVisibility(View.GONE);
            }
            this.holder.tvName.setText(reply.nick);
            this.holder.ivAvatar.loadImage(reply.avatar, R.drawable.avatar_default);
            // The text is cleared first because the code below appends, and a recycled TextView
            // still holds the previous row's text.
            this.holder.tvContent.setText("");
            // A reply gets a coloured prefix, so replyToNick "Li" with content "ok" shows
            // "@Li:ok".
            if (!TextUtils.isEmpty(reply.replyToNick)) {
                this.holder.tvContent.append(
                        Html.fromHtml("<font color='#00a1f2'>@" + reply.replyToNick + ":</font>"));
            }
            this.holder.tvContent.append(reply.content);
            this.holder.tvTime.setText(reply.time);
            // The tag is reset on every bind because recycled views change position, and the
            // delete click needs to know which reply it belongs to.
            this.holder.ivDelete.setTag(Integer.valueOf(pos));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }
}
