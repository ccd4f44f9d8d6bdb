/*
 * Binds contacts into attention-item rows much as ContactListAdapter2 does, but invites are shared
 * through a ShareChannelDialog instead of an SMS to the row's number, so the invite path carries
 * no phone. A tap on a row's invite text goes to SimpleInviteClickListener. That listener either
 * calls shareInvite directly or calls requestInviteLink, whose SimpleInviteLinkCallback answers
 * later; shareInvite reads the link held in InviteLinkHolder. Row contents come from the shared
 * LocaleUtils maps and from each bean's status.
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
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.net.request.RequestSender;
import cn.ralvitor.ecalendar.sync.SyncManager;
import cn.ralvitor.ecalendar.sync.account.AccountPrefs;
import cn.ralvitor.ecalendar.tools.task.activity.ContactCheckListener;
import cn.ralvitor.ecalendar.tools.task.activity.ShareChannelDialog;
import cn.ralvitor.ecalendar.ui.base.views.AvatarView;
import cn.ralvitor.ecalendar.ui.base.dialog.TipDialog;
import cn.ralvitor.eloader.image.ImageDisplayOptions;

import java.util.ArrayList;

public final class SimpleContactAdapter extends BaseAdapter {
    Activity activity;
    private ArrayList<ContactBean> contacts;
    /**
     * getView indexes this array with contact.status, so every status must be 0, 1 or 2.
     */
    int[] iconResIds = new int[]{R.drawable.icon_add_8, R.drawable.icon_add_2, R.drawable.icon_add};
    RequestSender linkLoader;
    TipDialog inviteDialog;
    /**
     * Read when a row is inflated, for status-icon visibility, and on each bind, to decide whether
     * the row gets a click listener.
     */
    private boolean showInviteButton = true;
    ContactCheckListener inviteCallback;

    // Opens the share dialog with the invite link, falling back to the default link.
    static void shareInvite(SimpleContactAdapter adapter) {
        ShareChannelDialog shareDialog = new ShareChannelDialog(adapter.activity);
        // The title is the nickname followed by a resource string; the URL is the cached link, or
        // INVITE_URL when that link is empty.
        shareDialog.setShareInfo(AccountPrefs.getInstance(adapter.activity).getNickName() + adapter.activity.getString(R.string.invite_sub_title_right),
                TextUtils.isEmpty(InviteLinkHolder.inviteLink) ? StoragePaths.INVITE_URL : InviteLinkHolder.inviteLink);
        shareDialog.show();
        // The event is recorded when the dialog opens, whatever the user then picks.
        EventTracker.onEvent("contacts", "invite");
    }

    // Loads the invite link first; the callback shares it once it arrives.
    static void requestInviteLink(SimpleContactAdapter adapter) {
        // The loader and dialog are created on first use and reused afterwards; the listener is
        // replaced on each call.
        if (adapter.linkLoader == null) {
            adapter.linkLoader = new RequestSender(adapter.activity);
        }
        if (adapter.inviteDialog == null) {
            adapter.inviteDialog = new TipDialog(adapter.activity);
        }
        adapter.inviteDialog.show();
        adapter.linkLoader.setListener(new SimpleInviteLinkCallback(adapter));
        adapter.linkLoader.request("", SyncManager.getInstance(adapter.activity).getUid());
    }

    public SimpleContactAdapter(Activity activity, ArrayList<ContactBean> contacts) {
        this.activity = activity;
        this.contacts = contacts;
    }

    /**
     * The flags are read only when rows are inflated or bound, so rows already drawn keep their
     * status-icon visibility.
     */
    public final void setInviteOptions(boolean showInviteButton, ContactCheckListener callback) {
        this.showInviteButton = showInviteButton;
        inviteCallback = callback;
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
        SimpleItemHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.lv_contact_attention_item, null);
            holder = new SimpleItemHolder(this);
            holder.avatarView = (AvatarView) convertView.findViewById(R.id.iv_thumb);
            holder.iconView = (ETNetworkImageView) convertView.findViewById(R.id.iv_thumb2);
            holder.iconView.setDisplayMode(ImageDisplayOptions.AVATAR);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.phoneView = (TextView) convertView.findViewById(R.id.tv_phone);
            holder.inviteView = (TextView) convertView.findViewById(R.id.tv_invite);
            holder.statusView = (ImageView) convertView.findViewById(R.id.iv_status);
            // This visibility is set only at inflation, never on rebind.
            holder.statusView.setVisibility(showInviteButton ? View.VISIBLE : View.GONE);
            convertView.setTag(holder);
        } else {
            holder = (SimpleItemHolder) convertView.getTag();
        }
        ContactBean contact = contacts.get(pos);

        holder.nameView.setText(LocaleUtils.getDisplayName(contact));
        holder.phoneView.setText(contact.phone);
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
        // A null map, or a phone that is not in it, hides the invite text; a status of 0 shows it.
        if (LocaleUtils.statusByPhone != null && LocaleUtils.statusByPhone.containsKey(contact.phone)) {
            // 0 means the contact has not activated an account yet
            if (LocaleUtils.statusByPhone.get(contact.phone) == 0) {
                holder.inviteView.setVisibility(View.VISIBLE);
                holder.inviteView.setText(R.string.invite_to_contact);
            } else {
                holder.inviteView.setVisibility(View.GONE);
                holder.inviteView.setText("");
                MLog.i(contact.phone + "已激活");
            }
        } else {
            holder.inviteView.setVisibility(View.GONE);
        }
        // The listener is attached on every bind, even when the invite text is hidden, and it
        // holds no contact because the share is not tied to a number.
        holder.inviteView.setOnClickListener(new SimpleInviteClickListener(this));
        if (showInviteButton) {
            convertView.setOnClickListener(new SimpleItemClickListener(this, contact, holder));
        }
        // A width of -1 is MATCH_PARENT; the height is fixed to list_item_height_56.
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(-1, activity.getResources().getDimensionPixelSize(R.dimen.list_item_height_56));
        convertView.setLayoutParams(params);

        return convertView;
    }

    public final ContactBean getContact(int pos) {
        return contacts.get(pos);
    }
}
