/*
 * Shows contacts as rows whose edit and attention panel slides open beneath a tapped row, with one
 * open row at a time. Which row is open is tracked only by expandedUniTag, matched against the
 * uniTag that each row's itemLayout carries. getView uses it to restore panel height and
 * visibility on recycled views, and collapseExpanded uses it to find the on-screen row to animate
 * shut. ExpandItemClickListener drives expanding and collapsing; edit and attention taps go to
 * EditClickListener and AttentionClickListener.
 */
package cn.ralvitor.ecalendar.ui.contact;

import cn.ralvitor.ecalendar.common.util.LocaleUtils;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.tools.task.util.ContactBean;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.common.StoragePaths;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.net.request.InviteSender;
import cn.ralvitor.ecalendar.ui.base.views.AvatarView;
import cn.ralvitor.eloader.image.ImageDisplayOptions;

import java.util.ArrayList;

final class ExpandableContactAdapter extends BaseAdapter {
    Activity activity;
    ArrayList<ContactBean> contacts;
    ArrayList<String> selectedUniTags;
    public ContactActionListener listener;
    private int[] iconResIds = new int[]{R.drawable.icon_add_8, R.drawable.icon_add_2, R.drawable.icon_add};
    /**
     * Root view that collapseExpanded searches by tag; it must be set before any collapse runs.
     */
    public View expandedView;
    /**
     * An empty string means no row is open.
     */
    public String expandedUniTag = "";
    public InviteSender expandAnimator;

    // Animates the currently expanded row closed and clears the expanded tag.
    static void collapseExpanded(ExpandableContactAdapter adapter) {
        // Finds the itemLayout tagged with the open uniTag. Its parent is the row view whose tag
        // holds the ExpandItemHolder, so itemLayout must be a direct child of the row view.
        View oldView = adapter.expandedView.findViewWithTag(adapter.expandedUniTag);
        // If the open row has scrolled away and been recycled, nothing is animated; clearing the
        // tag below still makes getView draw that row closed when it returns.
        if (oldView != null) {
            ExpandItemHolder oldHolder = (ExpandItemHolder) ((View) oldView.getParent()).getTag();
            int expand_height = (int) adapter.activity.getResources().getDimension(R.dimen.list_item_height_48);
            LinearLayout.LayoutParams layoutparam = (LinearLayout.LayoutParams) oldHolder.editPanel.getLayoutParams();
            // The value runs from 1 down to 0 over ANIM_DURATION with deceleration. The update
            // listener gets the panel's layout params and full height, and the end listener gets
            // the old holder.
            com.nineoldandroids.animation.ValueAnimator am = com.nineoldandroids.animation.ValueAnimator.ofFloat(1.0f, 0.0f);
            am.setInterpolator(new DecelerateInterpolator());
            am.addUpdateListener(new CollapseUpdateListener(adapter, layoutparam, expand_height, oldHolder));
            am.addListener(new CollapseEndListener(adapter, oldHolder));
            am.setDuration(StoragePaths.ANIM_DURATION);
            am.start();
        }
        // The tag is cleared at once, before the animation ends, so a getView during the animation
        // already binds that row as closed.
        adapter.expandedUniTag = "";
    }

    // Animates the given panel open up to the given height.
    static void expand(ExpandableContactAdapter adapter, LinearLayout panel, int expand_height) {
        LinearLayout.LayoutParams layoutparam = (LinearLayout.LayoutParams) panel.getLayoutParams();
        // Mirrors collapseExpanded, with the value running from 0 up to 1.
        com.nineoldandroids.animation.ValueAnimator am = com.nineoldandroids.animation.ValueAnimator.ofFloat(0.0f, 1.0f);
        am.setInterpolator(new DecelerateInterpolator());
        am.addUpdateListener(new ExpandUpdateListener(adapter, layoutparam, expand_height, panel));
        am.addListener(new ExpandEndListener(adapter, layoutparam, panel));
        am.setDuration(StoragePaths.ANIM_DURATION);
        am.start();
    }

    public ExpandableContactAdapter(Activity activity, ArrayList<ContactBean> contacts, ArrayList<String> selectedUniTags, ContactActionListener listener) {
        this.activity = activity;
        this.contacts = contacts;
        this.selectedUniTags = selectedUniTags;
        this.listener = listener;
    }

    @Override
    public final int getCount() {
        return contacts.size();
    }

    @Override
    public final Object getItem(int pos) {
        return pos;
    }

    @Override
    public final long getItemId(int pos) {
        return pos;
    }

    @Override
    public final View getView(int pos, View convertView, ViewGroup parent) {
        ExpandItemHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.lv_contact_list_item, null);
            holder = new ExpandItemHolder(this);
            holder.avatarView = (AvatarView) convertView.findViewById(R.id.iv_thumb);
            holder.iconView = (ETNetworkImageView) convertView.findViewById(R.id.iv_thumb2);
            holder.iconView.setDisplayMode(ImageDisplayOptions.AVATAR);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.phoneView = (TextView) convertView.findViewById(R.id.tv_phone);
            holder.editView = (TextView) convertView.findViewById(R.id.tv_edit);
            holder.attentionView = (TextView) convertView.findViewById(R.id.tv_attention);
            holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.rl_contact_item);
            holder.editPanel = (LinearLayout) convertView.findViewById(R.id.ll_edit_attention);
            // New rows start closed; the state check further down sets the real state on every
            // bind.
            holder.editPanel.setVisibility(View.GONE);
            convertView.setTag(holder);
        } else {
            holder = (ExpandItemHolder) convertView.getTag();
        }

        ContactBean contact = contacts.get(pos);
        holder.nameView.setText(contact.getDisplayName());
        holder.phoneView.setText(LocaleUtils.getSubtitle(activity, contact));
        if (!LocaleUtils.hasIcon(contact)) {
            holder.iconView.setVisibility(View.GONE);
            holder.avatarView.setVisibility(View.VISIBLE);
            holder.avatarView.setContact(contact);
        } else {
            holder.iconView.setVisibility(View.VISIBLE);
            holder.avatarView.setVisibility(View.INVISIBLE);
            holder.iconView.loadImage(contact.icon, R.drawable.person_default_image);
        }
        // This tag is what findViewWithTag matches in collapseExpanded.
        holder.itemLayout.setTag(contact.getUniTag());
        holder.itemLayout.setOnClickListener(new ExpandItemClickListener(this, holder, contact));

        // Panel state is rebuilt on every bind because a recycled view may still show another
        // contact's open panel. The matching row gets the full list_item_height_48 height with
        // alpha forced to 1; any other row gets height 0 and GONE.
        ViewGroup.LayoutParams lp = holder.editPanel.getLayoutParams();
        if (contact.getUniTag().equals(expandedUniTag)) {
            lp.height = (int) activity.getResources().getDimension(R.dimen.list_item_height_48);
            com.nineoldandroids.view.ViewHelper.setAlpha(holder.editPanel, 1.0f);
            holder.editPanel.setLayoutParams(lp);
            holder.editPanel.setVisibility(View.VISIBLE);
        } else {
            lp.height = 0;
            holder.editPanel.setLayoutParams(lp);
            holder.editPanel.setVisibility(View.GONE);
        }
        // New listeners are made on each bind so that edit and attention act on the contact the
        // row now shows.
        holder.editView.setOnClickListener(new EditClickListener(this, contact));
        holder.attentionView.setOnClickListener(new AttentionClickListener(this, contact));
        return convertView;
    }
}
