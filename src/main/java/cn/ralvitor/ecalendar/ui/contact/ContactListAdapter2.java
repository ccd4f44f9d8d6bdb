/*
 * Binds a list of ContactBean rows into contact items with sticky alphabetical headers, and sends
 * SMS invitations to contacts that the shared status map marks as not yet activated. getView fills
 * each row from the LocaleUtils maps, which hold cached icons and account status keyed by phone.
 * getHeaderId and getPositionForHeaderId group rows by each bean's first-character key. A tap on
 * the invite text goes through InviteClickListener, which calls shareInvite at once or calls
 * requestInviteLink; requestInviteLink's InviteLinkCallback stores the fetched link in
 * InviteLinkHolder and then calls shareInvite.
 */
package cn.ralvitor.ecalendar.ui.contact;

import cn.ralvitor.ecalendar.common.util.LocaleUtils;
import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.tools.task.util.ContactBean;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.common.StoragePaths;
import cn.ralvitor.ecalendar.manager.EventTracker;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.net.request.RequestSender;
import cn.ralvitor.ecalendar.sync.SyncManager;
import cn.ralvitor.ecalendar.sync.account.AccountPrefs;
import cn.ralvitor.ecalendar.tools.task.activity.ContactCheckListener;
import cn.ralvitor.ecalendar.ui.base.dialog.TipDialog;
import cn.ralvitor.ecalendar.ui.base.views.AvatarView;
import cn.ralvitor.ecalendar.ui.base.views.stickylist.StickyHeaderAdapter;
import cn.ralvitor.eloader.image.ImageDisplayOptions;

import java.util.ArrayList;

public final class ContactListAdapter2 extends BaseAdapter implements StickyHeaderAdapter {
    Activity activity;
    private ArrayList<ContactBean> contacts;
    /**
     * The three status icons; getView indexes this array with contact.status, so every status must
     * be 0, 1 or 2.
     */
    int[] iconResIds = new int[]{R.drawable.icon_add_8, R.drawable.icon_add_2, R.drawable.icon_add_13};
    /**
     * Created on the first requestInviteLink call and reused for every later invite request from
     * this adapter.
     */
    RequestSender linkLoader;
    TipDialog inviteDialog;
    /**
     * Read when a row is inflated, to show or hide the status icon, and on each bind, to decide
     * whether the row gets a click listener.
     */
    private boolean inviteEnabled = true;
    private boolean showInviteText = false;
    ContactCheckListener inviteCallback;

    // Shares the invite link with the given phone number, falling back to the default link.
    static void shareInvite(ContactListAdapter2 adapter, String phone) {
        // The title is the user's nickname followed by a resource string. The URL is the cached
        // link when it is non-empty and INVITE_URL otherwise, so an SMS can go out even when no
        // link was ever fetched, as for a logged-out user.
        String shareTitle = AccountPrefs.getInstance(adapter.activity).getNickName() + adapter.activity.getString(R.string.invite_sub_title_right);
        String shareUrl = TextUtils.isEmpty(InviteLinkHolder.inviteLink) ? StoragePaths.INVITE_URL : InviteLinkHolder.inviteLink;
        CalendarUtils.sendInviteSms(adapter.activity, shareTitle, shareUrl, phone);
        EventTracker.onEvent("contacts", "invite");
    }

    // Loads the invite link first; the callback shares it once it arrives.
    static void requestInviteLink(ContactListAdapter2 adapter, String phone) {
        if (adapter.linkLoader == null) {
            adapter.linkLoader = new RequestSender(adapter.activity);
        }
        if (adapter.inviteDialog == null) {
            adapter.inviteDialog = new TipDialog(adapter.activity);
        }
        // The dialog is shown before the request starts; InviteLinkCallback dismisses it on both
        // success and failure.
        adapter.inviteDialog.show();
        // The loader is shared, so its listener is replaced on each call and carries only the
        // latest phone number.
        adapter.linkLoader.setListener(new InviteLinkCallback(adapter, phone));
        adapter.linkLoader.request("", SyncManager.getInstance(adapter.activity).getUid());
    }

    public ContactListAdapter2(Activity activity, ArrayList<ContactBean> contacts, boolean showInviteText) {
        this.activity = activity;
        this.contacts = contacts;
        this.showInviteText = showInviteText;
    }

    /**
     * The flags take effect only when rows are inflated or bound, so rows already inflated keep
     * their earlier status-icon visibility.
     */
    public final void setInviteOptions(boolean enabled, ContactCheckListener callback) {
        inviteEnabled = enabled;
        inviteCallback = callback;
    }

    public final ContactBean getContact(int pos) {
        return contacts.get(pos);
    }

    @Override
    public final int getCount() {
        return contacts.size();
    }

    /**
     * Returns the position, not the contact; getContact gives the bean.
     */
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
        ContactItemHolder holder;
        // A new row is inflated only when there is no recycled view, and its holder is kept in the
        // view tag so later binds skip the findViewById lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.lv_contact_attention_item, null);
            holder = new ContactItemHolder(this);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.phoneView = (TextView) convertView.findViewById(R.id.tv_phone);
            holder.statusView = (ImageView) convertView.findViewById(R.id.iv_status);
            holder.avatarView = (AvatarView) convertView.findViewById(R.id.iv_thumb);
            holder.iconView = (ETNetworkImageView) convertView.findViewById(R.id.iv_thumb2);
            holder.iconView.setDisplayMode(ImageDisplayOptions.AVATAR);
            holder.inviteView = (TextView) convertView.findViewById(R.id.tv_invite);
            // This visibility is set once per inflated view; on rebind it is adjusted only when
            // showInviteText is true.
            if (showInviteText) {
                holder.inviteView.setVisibility(View.VISIBLE);
            } else {
                holder.inviteView.setVisibility(View.GONE);
            }

            if (inviteEnabled) {
                holder.statusView.setVisibility(View.VISIBLE);
            } else {
                holder.statusView.setVisibility(View.GONE);
            }
            convertView.setTag(holder);
        } else {
            holder = (ContactItemHolder) convertView.getTag();
        }
        ContactBean contact = getContact(pos);
        // If the bean has no icon but its phone has an entry in iconByPhone, the cached URL is
        // written into the bean itself, so hasIcon and later binds see it without another lookup.
        if (TextUtils.isEmpty(contact.icon)) {
            if (!TextUtils.isEmpty(contact.phone)) {
                if (LocaleUtils.iconByPhone.containsKey(contact.phone)) {
                    contact.icon = LocaleUtils.iconByPhone.get(contact.phone);
                }
            }
        }
        holder.nameView.setText(LocaleUtils.getDisplayName(contact));
        holder.phoneView.setText(contact.phone);
        // Only one image view shows: either the AvatarView drawn from the contact, or the network
        // image loaded from contact.icon with person_default_image as the placeholder. The avatar
        // is made INVISIBLE rather than GONE, so it keeps its space.
        if (!LocaleUtils.hasIcon(contact)) {
            holder.iconView.setVisibility(View.GONE);
            holder.avatarView.setVisibility(View.VISIBLE);
            holder.avatarView.setContact(contact);
        } else {
            holder.iconView.setVisibility(View.VISIBLE);
            holder.avatarView.setVisibility(View.INVISIBLE);
            holder.iconView.loadImage(contact.icon, R.drawable.person_default_image);
        }
        holder.statusView.setImageResource(iconResIds[contact.status]);
        // Each branch sets the visibility and listener again, because a recycled row may still
        // show the previous contact's invite button.
        if (showInviteText) {
            if (LocaleUtils.statusByPhone.containsKey(contact.phone)) {
                // 0 means the contact has not activated an account yet
                if (LocaleUtils.statusByPhone.get(contact.phone) == 0) {
                    holder.inviteView.setVisibility(View.VISIBLE);
                    holder.inviteView.setText(R.string.invite_to_contact);
                    // A new listener is made on each bind, so the tap acts on this row's contact
                    // and not on the one the recycled view last showed.
                    holder.inviteView.setOnClickListener(new InviteClickListener(this, contact));
                } else {
                    holder.inviteView.setVisibility(View.GONE);
                    holder.inviteView.setText("");
                    holder.inviteView.setOnClickListener(null);
                    MLog.i(contact.phone + "已激活");
                }
            } else {
                holder.inviteView.setOnClickListener(null);
                holder.inviteView.setVisibility(View.GONE);
            }
        }
        if (inviteEnabled) {
            convertView.setOnClickListener(new ContactItemClickListener(this, contact, holder));
        }
        // A width of -1 is MATCH_PARENT; the height is fixed to list_item_height_56 on every bind.
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(-1, activity.getResources().getDimensionPixelSize(R.dimen.list_item_height_56));
        convertView.setLayoutParams(params);
        return convertView;
    }

    @Override
    public final View getHeaderView(int pos, View convertView, ViewGroup parent) {
        HeaderHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.lv_contact_index_item, null);
            holder = new HeaderHolder(this);
            holder.indexView = (TextView) convertView.findViewById(R.id.tv_index);
            convertView.setTag(holder);
        } else {
            holder = (HeaderHolder) convertView.getTag();
        }
        // The header letter is the upper-cased first character of fullSpell, so fullSpell must be
        // non-empty; for example "zhang" gives "Z".
        String index = contacts.get(pos).fullSpell.substring(0, 1).toUpperCase();
        holder.indexView.setText(index);
        return convertView;
    }

    @Override
    public final long getHeaderId(int pos) {
        // Rows with the same first-character key share one sticky header.
        return contacts.get(pos).getFirstChar2Long();
    }

    // First position with the given header id; 0 for id 0, -1 if none matches.
    public final int getPositionForHeaderId(long id) {
        int pos = 0;
        // Any id other than 0 triggers a linear scan from the top that stops at the first row with
        // that key.
        if (id != 0) {
            pos = -1;
            for (int i = 0; i < getCount(); i++) {
                if (id == contacts.get(i).getFirstChar2Long()) {
                    pos = i;
                    break;
                }
            }
        }
        return pos;
    }
}
