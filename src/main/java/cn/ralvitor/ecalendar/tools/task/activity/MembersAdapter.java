/*
 * Binds the members of MembersActivity to expandable RecyclerView rows, one MemberViewHolder per
 * entry in activity.members. For each row, binding computes the height of the action area from the
 * actions that apply and sets the name and subtitle. It then shows either the network photo or an
 * initials avatar and attaches fresh listeners for each action. Row 0 is special: it shows the
 * header and a 1dp border and has no expand or remove control. The state shared with the listeners
 * lives on the activity: deleteMode, expandedTag, invitedContacts, addedPhones, pendingMembers and
 * canRemoveMembers.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.ralvitor.ecalendar.tools.task.util.ContactBean;
import cn.ralvitor.ecalendar.common.util.LocaleUtils;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import im.ecloud.ecalendar.R;

final class MembersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    final MembersActivity activity;

    MembersAdapter(MembersActivity activity) {
        this.activity = activity;
    }

    @Override
    public final int getItemCount() {
        // The count reads activity.members directly, so a change to that list appears only after a
        // notify call.
        return this.activity.members.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        MemberViewHolder holder = (MemberViewHolder)viewHolder;
        ContactBean bean = this.activity.members.get(position);
        int height;
        // In delete mode the action area is never shown, so its height is 0.
        if(holder.activity.deleteMode) {
            height = 0;
        } else {
            // one row of the expanded area per visible action
            int rows;
            // For a member with a phone: call and sms give 2 rows, not yet invited adds invite for
            // 3, a phone not yet in addedPhones adds a 4th, and a removable member past position 0
            // adds a 5th.
            if(!TextUtils.isEmpty(bean.phone)) {
                rows = 2;
                if(!holder.activity.invitedContacts.containsKey(bean.getUniTag())) {
                    rows = 3;
                }

                if(!holder.activity.addedPhones.containsKey(bean.phone)) {
                    rows++;
                }

                if(holder.activity.canRemoveMembers && position != 0) {
                    rows++;
                }
            } else {
                // Without a phone, only invite and remove can appear, so an already invited member
                // at position 0 gets 0 rows.
                rows = holder.activity.invitedContacts.containsKey(bean.getUniTag())?0:1;
                if(holder.activity.canRemoveMembers && position != 0) {
                    rows++;
                }
            }

            // The product of rows and the action row dimension is truncated to int, then 2 and
            // 16dp are added. For example, 3 rows of 48px with 16dp converting to 32px give 144 +
            // 2 + 32 = 178.
            height = (int)(rows * holder.activity.context.getResources().getDimension(R.dimen.people_action_item_height)) + 2
                    + CalendarUtils.dipToPx(holder.activity.context, 16.0F);
        }

        holder.itemHeight = height;
        holder.itemView.setTag(bean.getUniTag());
        holder.nameView.setText(LocaleUtils.getDisplayName(bean));
        holder.subtitleView.setText(LocaleUtils.getSubtitle(holder.activity.context, bean));
        // A member without an icon gets the avatar view and the photo is hidden. A member with one
        // loads the photo, and the avatar is set INVISIBLE so it still takes up its space.
        if(!LocaleUtils.hasIcon(bean)) {
            holder.photoView.setVisibility(View.GONE);
            holder.avatarView.setVisibility(View.VISIBLE);
            // Holders are recycled, so rows other than the first must reset the border to 0.
            if(position == 0) {
                holder.avatarView.setBorderWidth(CalendarUtils.dipToPx(holder.activity.thisActivity, 1.0F));
            } else {
                holder.avatarView.setBorderWidth(0);
            }

            // If LocaleUtils renders a name that differs from the bean's own display name, the
            // avatar is built from the shown text; otherwise it is built from the whole contact.
            if(!bean.getDisplayName().equals(holder.nameView.getText().toString())) {
                holder.avatarView.setName(holder.nameView.getText().toString());
            } else {
                holder.avatarView.setContact(bean);
            }
        } else {
            holder.photoView.setVisibility(View.VISIBLE);
            holder.avatarView.setVisibility(View.INVISIBLE);
            if(position == 0) {
                holder.photoView.setBorder(holder.activity.thisActivity.getResources().getColor(R.color.theme2), CalendarUtils.dipToPx(holder.activity.thisActivity, 1.0F));
            } else {
                // Rows other than the first reset the photo to a transparent, zero-width border.
                holder.photoView.setBorder(holder.activity.thisActivity.getResources().getColor(R.color.trans), CalendarUtils.dipToPx(holder.activity.thisActivity, 0.0F));
            }

            holder.photoView.loadImage(bean.icon, R.drawable.avatar_placeholder);
        }

        if(position == 0) {
            holder.headerView.setVisibility(View.VISIBLE);
        } else {
            holder.headerView.setVisibility(View.GONE);
        }

        // Delete mode offers only a remove icon, on rows after the first, and disables row taps.
        if(holder.activity.deleteMode) {
            holder.expandLayout.setVisibility(View.GONE);
            holder.itemLayout.setOnClickListener(null);
            if(position == 0) {
                holder.addIcon.setVisibility(View.GONE);
            } else {
                holder.addIcon.setImageResource(R.drawable.member_remove_icon);
                holder.addIcon.setOnClickListener(new RemoveMemberClickListener(holder, bean));
                holder.addIcon.setVisibility(View.VISIBLE);
            }
        } else {
            // Every action listener is rebuilt for this bean because a recycled holder still
            // carries the previous member's listeners.
            holder.expandLayout.setVisibility(View.VISIBLE);
            // This resets the grey that AddContactClickListener applies after a tap, since the
            // holder may now show another member.
            holder.addContactText.setTextColor(holder.activity.context.getResources().getColor(R.color.gray_new2));
            holder.addContactText.setOnClickListener(new AddContactClickListener(holder, bean));
            holder.inviteButton.setTextColor(holder.activity.context.getResources().getColor(R.color.gray_new2));
            holder.inviteButton.setOnClickListener(new InviteClickListener(holder, bean, position));
            // One expand listener is shared by the icon and by the whole row.
            ExpandClickListener expandListener = new ExpandClickListener(holder, bean);
            holder.removeText.setOnClickListener(new RemoveMemberClickListener(holder, bean));
            holder.smsText.setOnClickListener(new SmsClickListener(holder, bean));
            holder.callText.setOnClickListener(new CallClickListener(holder, bean));
            if(position != 0) {
                holder.addIcon.setVisibility(View.VISIBLE);
                // For a pending member the icon removes instead of expanding, and its row tap is
                // cleared further down.
                if(holder.activity.pendingMembers.containsKey(bean.getUniTag())) {
                    holder.addIcon.setImageResource(R.drawable.member_remove_icon);
                    holder.addIcon.setOnClickListener(new RemoveMemberClickListener(holder, bean));
                } else {
                    holder.addIcon.setOnClickListener(expandListener);
                    // The icon shows collapse only for the member recorded in expandedTag.
                    if(bean.getUniTag().equals(holder.activity.expandedTag)) {
                        holder.addIcon.setImageResource(R.drawable.member_collapse_icon);
                    } else {
                        holder.addIcon.setImageResource(R.drawable.member_expand_icon);
                    }
                }
            } else {
                holder.addIcon.setVisibility(View.GONE);
            }

            // These visibility rules match the row count above. Call and sms need a phone, invite
            // needs the member not yet invited, and add-contact needs a phone that is not in
            // addedPhones. Remove needs canRemoveMembers and a position other than 0.
            if(!TextUtils.isEmpty(bean.phone)) {
                holder.callText.setVisibility(View.VISIBLE);
                holder.smsText.setVisibility(View.VISIBLE);
                if(holder.activity.invitedContacts.containsKey(bean.getUniTag())) {
                    holder.inviteButton.setVisibility(View.GONE);
                } else {
                    holder.inviteButton.setVisibility(View.VISIBLE);
                }

                if(!holder.activity.addedPhones.containsKey(bean.phone)) {
                    holder.addContactText.setVisibility(View.VISIBLE);
                } else {
                    holder.addContactText.setVisibility(View.GONE);
                }
            } else {
                holder.callText.setVisibility(View.GONE);
                holder.smsText.setVisibility(View.GONE);
                if(holder.activity.invitedContacts.containsKey(bean.getUniTag())) {
                    holder.inviteButton.setVisibility(View.GONE);
                } else {
                    holder.inviteButton.setVisibility(View.VISIBLE);
                }

                holder.addContactText.setVisibility(View.GONE);
            }

            if(holder.activity.canRemoveMembers && position != 0) {
                holder.removeText.setVisibility(View.VISIBLE);
            } else {
                holder.removeText.setVisibility(View.GONE);
            }

            // deleteMode is always false in this branch, so only pendingMembers decides whether a
            // tap on the row expands it.
            if(!holder.activity.deleteMode && !holder.activity.pendingMembers.containsKey(bean.getUniTag())) {
                holder.itemLayout.setOnClickListener(expandListener);
            } else {
                holder.itemLayout.setOnClickListener(null);
            }

            // only the currently expanded member shows its action area
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)holder.expandLayout.getLayoutParams();
            // The member in expandedTag gets its area back at full itemHeight and full opacity,
            // without animation. Every other row is set to height 0 and GONE, which overrides the
            // VISIBLE set earlier in this branch.
            if(bean.getUniTag().equals(holder.activity.expandedTag)) {
                layoutParams.height = holder.itemHeight;
                com.nineoldandroids.view.ViewHelper.setAlpha(holder.expandLayout, 1.0F);
                holder.expandLayout.setLayoutParams(layoutParams);
                holder.expandLayout.setVisibility(View.VISIBLE);
            } else {
                layoutParams.height = 0;
                holder.expandLayout.setLayoutParams(layoutParams);
                holder.expandLayout.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Because the inflate call has a null parent, the layout params from the row's XML root
        // are not applied.
        View view = LayoutInflater.from(this.activity.thisActivity).inflate(R.layout.adapter_contact4member_expand, null);
        return new MemberViewHolder(this.activity, view);
    }
}
