package cn.ralvitor.ecalendar.ui.contact;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.view.View;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.manager.store.ContactRepository;
import cn.ralvitor.ecalendar.manager.store.LocationStore;
import cn.ralvitor.ecalendar.tools.task.util.ContactBean;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * ContactActivity's action: keeps every phone contact that has a number in the local store (one
 * per number) and shows the list again.
 */
final class ActionClickListener implements View.OnClickListener {
    final ContactActivity owner;

    ActionClickListener(ContactActivity owner) {
        this.owner = owner;
    }

    @Override
    @Instrumented
    public final void onClick(View v) {
        VdsAgent.onClick(this, v);
        Cursor c = owner.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, new String[] {
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER }, null, null, null);
        if (c != null) {
            SQLiteDatabase db = LocationStore.getInstance(owner).getWritableDatabase();
            while (c.moveToNext()) {
                ContactBean bean = new ContactBean();
                bean.contactId = c.getString(0);
                bean.name = c.getString(1);
                bean.phone = c.getString(2) == null ? "" : c.getString(2).replaceAll("[^0-9+]", "");
                ContactRepository.insertContact(db, bean);
            }
            c.close();
        }
        Fragment list = owner.getSupportFragmentManager().findFragmentById(R.id.view_container);
        if (list instanceof ContactListFragment) {
            list.onResume();
        }
    }
}
