package cn.ralvitor.ecalendar.ui.contact;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.ralvitor.ecalendar.manager.store.LocationStore;
import cn.ralvitor.ecalendar.tools.task.util.ContactBean;

import java.util.ArrayList;

/**
 * ContactActivity's list: the contacts kept in the local store, by name; shown again each time
 * the screen comes back.
 */
public class ContactListFragment extends Fragment {
    RecyclerView listView;
    final ArrayList<ContactBean> contacts = new ArrayList<ContactBean>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        listView = new RecyclerView(getActivity());
        listView.setLayoutManager(new LinearLayoutManager(getActivity()));
        return listView;
    }

    @Override
    public void onResume() {
        super.onResume();
        loadContacts();
        listView.setAdapter(new ContactListAdapter(getActivity(), contacts));
    }

    /** Reads the contacts of the local store, sorted by name. */
    final void loadContacts() {
        contacts.clear();
        Cursor c = LocationStore.getInstance(getActivity()).getWritableDatabase().query(LocationStore.TABLE_CONTACT, null, null, null, null, null, "name");
        while (c.moveToNext()) {
            ContactBean bean = new ContactBean();
            bean.uid = c.getString(c.getColumnIndex("uid"));
            bean.name = c.getString(c.getColumnIndex("name"));
            bean.contactId = c.getString(c.getColumnIndex("contact_id"));
            bean.icon = c.getString(c.getColumnIndex("icon"));
            bean.phone = c.getString(c.getColumnIndex("phone"));
            bean.email = c.getString(c.getColumnIndex("email"));
            bean.areaCode = c.getString(c.getColumnIndex("area_code"));
            bean.status = c.getInt(c.getColumnIndex("status"));
            contacts.add(bean);
        }
        c.close();
    }
}
