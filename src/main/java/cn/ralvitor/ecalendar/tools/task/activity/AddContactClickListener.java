/*
 * Handles a tap on a member row's add-contact action by opening the platform's insert-contact
 * screen, prefilled with the member's name and phone. It then marks that phone as added and stores
 * the contact. MembersAdapter reads the same addedPhones map and hides the add action for any
 * phone already in it.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.content.Intent;
import android.view.View;

import cn.ralvitor.ecalendar.tools.task.util.ContactBean;
import cn.ralvitor.ecalendar.manager.EventTracker;
import cn.ralvitor.ecalendar.manager.store.ContactRepository;
import cn.ralvitor.ecalendar.manager.store.LocationStore;
import im.ecloud.ecalendar.R;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class AddContactClickListener implements View.OnClickListener {
    final MemberViewHolder holder;
    final ContactBean bean;

    AddContactClickListener(MemberViewHolder holder, ContactBean bean) {
        this.holder = holder;
        this.bean = bean;
    }

    @Override
    @Instrumented
    public final void onClick(View view) {
        VdsAgent.onClick(this, view);
        // An INSERT action with the raw-contact directory type asks the contacts app to create a
        // new contact, and the name and phone extras prefill its form.
        Intent intent = new Intent("android.intent.action.INSERT");
        intent.setType("vnd.android.cursor.dir/raw_contact");
        intent.putExtra("name", this.bean.getDisplayName());
        intent.putExtra("phone", this.bean.phone);
        this.holder.activity.startActivity(intent);
        EventTracker.onEvent("people", "listViewItemAddClick");
        MembersActivity.collapseExpandedItem(this.holder.activity);
        // The text is greyed and its listener dropped, so a second tap cannot open the insert
        // screen again before the row is rebound.
        this.holder.addContactText.setTextColor(this.holder.activity.context.getResources().getColor(R.color.gray_new3));
        this.holder.addContactText.setOnClickListener(null);
        // Once the phone is recorded here, the next bind hides this action and opens the expanded
        // area one row shorter.
        this.holder.activity.addedPhones.put(this.bean.phone, true);
        ContactRepository.insertContact(LocationStore.getInstance(this.holder.activity.context).getWritableDatabase(), this.bean);
    }
}
