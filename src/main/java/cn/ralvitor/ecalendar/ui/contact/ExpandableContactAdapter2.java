/*
 * Backs a sticky-header contact list in which each row can slide open an option row with common
 * and delete actions. Rows follow keys, whose strings look up ContactBean objects in contactMap,
 * and getView binds each row with fresh per-row listeners. expandedKey records the open row.
 * ItemClickListener sets it after calling expand, and collapseExpandedItem animates that row shut
 * and resets it to empty. listView must be assigned before collapseExpandedItem runs, since that
 * method searches it by tag.
 */
package cn.ralvitor.ecalendar.ui.contact;

import cn.ralvitor.ecalendar.common.util.LocaleUtils;
import android.app.Activity;
import android.text.TextUtils;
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
import cn.ralvitor.ecalendar.net.contact.InviteSender;
import cn.ralvitor.ecalendar.ui.base.views.AvatarView;
import cn.ralvitor.ecalendar.ui.base.views.stickylist.StickyHeaderAdapter;
import cn.ralvitor.eloader.image.ImageDisplayOptions;

import java.util.ArrayList;
import java.util.HashMap;

final class ExpandableContactAdapter2 extends BaseAdapter implements StickyHeaderAdapter {
    /**
     * Never assigned in this class; collapseExpandedItem calls findViewWithTag on it, so it must
     * be set from outside first.
     */
    public View listView;
    Activity activity;
    /**
     * Defines row order: position i shows contactMap.get(keys.get(i)), and getCount is its size.
     */
    ArrayList<String> keys;
    HashMap<String, ContactBean> contactMap;
    public InviteSender contactManager;
    OnContactRemovedListener removeListener;
    /**
     * Set by ItemClickListener to unique tag plus position, also stored on the row background;
     * empty means no row is open.
     */
    public String expandedKey = "";

    // Animates an item's option row open from zero height and alpha.
    static void expand(ExpandableContactAdapter2 adapter, LinearLayout layout, int height) {
        // The same params object goes to the update listener, which rewrites its height each frame
        // from 0 up to height as the value runs 0 to 1.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layout.getLayoutParams();
        com.nineoldandroids.animation.ValueAnimator anim = com.nineoldandroids.animation.ValueAnimator.ofFloat(0.0f, 1.0f);
        anim.setInterpolator(new DecelerateInterpolator());
        anim.addUpdateListener(new ExpandUpdateListener(adapter, params, height, layout));
        anim.addListener(new ExpandAnimatorListener(adapter, params, layout));
        // Uses the same duration as collapseExpandedItem, so opening and closing take equal time.
        anim.setDuration(StoragePaths.ANIMATION_DURATION);
        anim.start();
    }

    public ExpandableContactAdapter2(Activity activity, ArrayList<String> keys, HashMap<String, ContactBean> contacts, OnContactRemovedListener listener) {
        this.activity = activity;
        this.keys = keys;
        this.contactMap = contacts;
        this.removeListener = listener;
    }

    @Override // android.widget.Adapter
    public final int getCount() {
        return this.keys.size();
    }

    @Override // android.widget.Adapter
    public final Object getItem(int position) {
        return Integer.valueOf(position);
    }

    @Override // android.widget.Adapter
    public final long getItemId(int position) {
        return position;
    }

    @Override // android.widget.Adapter
    public final View getView(int position, View convertView, ViewGroup parent) {
        SubItemViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(this.activity).inflate(R.layout.mycontact_subitem_for_sort, (ViewGroup) null);
            holder = new SubItemViewHolder(this);
            holder.nameView = (TextView) convertView.findViewById(R.id.textView_name);
            holder.phoneView = (TextView) convertView.findViewById(R.id.textView_phone);
            holder.avatarView = (AvatarView) convertView.findViewById(R.id.imageView_photo_def);
            holder.photoImage = (ETNetworkImageView) convertView.findViewById(R.id.imageView_photo);
            holder.photoImage.setDisplayMode(ImageDisplayOptions.AVATAR);
            holder.commonView = (TextView) convertView.findViewById(R.id.textView_common);
            holder.deleteView = (TextView) convertView.findViewById(R.id.textView_delete);
            holder.itemBackground = (RelativeLayout) convertView.findViewById(R.id.rl_contact_item_bg);
            holder.optionLayout = (LinearLayout) convertView.findViewById(R.id.layout_option);
            convertView.setTag(holder);
        } else {
            holder = (SubItemViewHolder) convertView.getTag();
        }
        // A key with no map entry yields null here, and the icon check on the next line would then
        // throw.
        ContactBean contact = this.contactMap.get(this.keys.get(position));
        // Fills a missing icon from phoneIconMap by phone, writing it into the shared bean so
        // later binds already have it.
        if (TextUtils.isEmpty(contact.icon) && !TextUtils.isEmpty(contact.phone) && LocaleUtils.phoneIconMap.containsKey(contact.phone)) {
            contact.icon = LocaleUtils.phoneIconMap.get(contact.phone);
        }
        // Falls back to LocaleUtils.getDisplayName when the contact has no display name of its
        // own.
        if (!TextUtils.isEmpty(contact.getDisplayName())) {
            holder.nameView.setText(contact.getDisplayName());
        } else {
            holder.nameView.setText(LocaleUtils.getDisplayName(contact));
        }
        holder.phoneView.setText(LocaleUtils.getSubtitle(this.activity, contact));
        // Values 8, 0 and 4 are GONE, VISIBLE and INVISIBLE; the avatar is INVISIBLE, not GONE,
        // when a photo shows, so it keeps its space.
        if (!LocaleUtils.hasIcon(contact)) {
            holder.photoImage.setVisibility(8);
            holder.avatarView.setVisibility(0);
            holder.avatarView.setContact(contact);
        } else {
            holder.photoImage.setVisibility(0);
            holder.avatarView.setVisibility(4);
            holder.photoImage.loadImage(contact.icon, R.drawable.default_photo);
        }
        // For tag "abc" at position 3 this is "abc3", the form ItemClickListener stores in
        // expandedKey and collapseExpandedItem finds with findViewWithTag.
        holder.itemBackground.setTag(contact.getUniTag() + position);
        // Listeners are rebuilt on every bind so a recycled view never acts on the contact or
        // position it showed before.
        holder.itemBackground.setOnClickListener(new ItemClickListener(this, holder, contact, position));
        ViewGroup.LayoutParams params = holder.optionLayout.getLayoutParams();
        // Compares the contact's unique tag against expandedKey. A match is drawn fully open at
        // contact_option_height and alpha 1 with no animation. Any other row is forced to height 0
        // and GONE, which also closes recycled views that were open.
        if (contact.getUniTag().equals(this.expandedKey)) {
            params.height = (int) this.activity.getResources().getDimension(R.dimen.contact_option_height);
            com.nineoldandroids.view.ViewHelper.setAlpha(holder.optionLayout, 1.0f);
            holder.optionLayout.setLayoutParams(params);
            holder.optionLayout.setVisibility(0);
        } else {
            params.height = 0;
            holder.optionLayout.setLayoutParams(params);
            holder.optionLayout.setVisibility(8);
        }
        holder.commonView.setOnClickListener(new CommonContactClickListener(this, contact));
        holder.deleteView.setOnClickListener(new DeleteClickListener(this, contact));
        return convertView;
    }

    @Override // cn.ralvitor.ecalendar.ui.base.views.stickylist.StickyHeaderAdapter
    public final View getHeaderView(int position, View convertView, ViewGroup parent) {
        SectionHeaderHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(this.activity).inflate(R.layout.section_header, (ViewGroup) null);
            holder = new SectionHeaderHolder(this);
            holder.letterView = (TextView) convertView.findViewById(R.id.section_text);
            convertView.setTag(holder);
        } else {
            holder = (SectionHeaderHolder) convertView.getTag();
        }
        // The header shows the upper-cased first character of fullSpell; an empty fullSpell makes
        // substring throw.
        String letter = this.contactMap.get(this.keys.get(position)).fullSpell.substring(0, 1).toUpperCase();
        holder.letterView.setText(letter);
        return convertView;
    }

    @Override // cn.ralvitor.ecalendar.ui.base.views.stickylist.StickyHeaderAdapter
    public final long getHeaderId(int position) {
        // Rows with equal getFirstChar2Long values share one sticky header.
        return this.contactMap.get(this.keys.get(position)).getFirstChar2Long();
    }

    public final int getPositionForHeaderId(long sectionIndex) {
        // Id 0 maps straight to the first row without scanning.
        if (sectionIndex == 0) {
            return 0;
        }
        // Linear scan returning the first row whose header id matches, or -1 when none does.
        for (int i = 0; i < getCount(); i++) {
            if (sectionIndex == this.contactMap.get(this.keys.get(i)).getFirstChar2Long()) {
                return i;
            }
        }
        return -1;
    }

    // Animates the currently expanded option row closed and clears the expanded key.
    public final void collapseExpandedItem() {
        // The background carries the tag, and its parent holds the SubItemViewHolder. When no view
        // has the tag, as after the row scrolls away, nothing animates, but expandedKey is still
        // cleared.
        View view = this.listView.findViewWithTag(this.expandedKey);
        if (view != null) {
            SubItemViewHolder expandedView = (SubItemViewHolder) ((View) view.getParent()).getTag();
            int height = (int) this.activity.getResources().getDimension(R.dimen.contact_option_height);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) expandedView.optionLayout.getLayoutParams();
            // Runs 1 to 0, so CollapseUpdateListener shrinks the height from full to 0 while
            // fading alpha to match.
            com.nineoldandroids.animation.ValueAnimator anim = com.nineoldandroids.animation.ValueAnimator.ofFloat(1.0f, 0.0f);
            anim.setInterpolator(new DecelerateInterpolator());
            anim.addUpdateListener(new CollapseUpdateListener(this, params, height, expandedView));
            anim.addListener(new CollapseAnimatorListener(this, expandedView));
            anim.setDuration(StoragePaths.ANIMATION_DURATION);
            anim.start();
        }
        // Cleared immediately rather than when the animation ends, so a following getView or click
        // already sees no open row.
        this.expandedKey = "";
    }
}
