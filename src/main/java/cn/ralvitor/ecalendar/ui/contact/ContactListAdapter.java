/*
 * Feeds a list of contacts to a RecyclerView and picks one of two row layouts by whether the
 * adapter was built with a click listener. Each row is a ContactViewHolder, which reads this
 * adapter's items, editable flag, status icons and listener directly, so these package-visible
 * fields are state shared between the two classes.
 */
package cn.ralvitor.ecalendar.ui.contact;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.tools.task.util.ContactBean;

import java.util.ArrayList;

public final class ContactListAdapter extends RecyclerView.Adapter<ContactViewHolder> {
    
    ArrayList<ContactBean> items = new ArrayList<ContactBean>();
    /**
     * Indexed by a contact's status in ContactViewHolder.bind, so a status must be 0, 1 or 2.
     */
    int[] statusIcons = new int[]{R.drawable.wx_icon_normal_s, R.drawable.wx_icon_followch_s, R.drawable.wx_icon_followed_s};
    ContactItemClickListener itemListener;
    private Context context;
    boolean editable = true;

    /**
     * Keeps the caller's list object itself, so later changes to that list show in the adapter;
     * rows are read-only, with no listener and no status icon.
     */
    public ContactListAdapter(Context ctx, ArrayList<ContactBean> items) {
        this.context = ctx;
        this.items = items;
        editable = false;
    }

    /**
     * Copies the given items into the adapter's own list, so later changes to the caller's list do
     * not reach it, and turns on the editable layout with row clicks and status icons.
     */
    public ContactListAdapter(Context ctx, ArrayList<ContactBean> items, ContactItemClickListener itemListener){
        this.context = ctx;
        this.items.addAll(items);
        this.editable = true;
        this.itemListener = itemListener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public ContactViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The editable flag picks the layout; the holder looks up the status view only in the
        // editable case, so the two must agree.
        if(editable){
            View contentView = LayoutInflater.from(context).inflate(R.layout.contact_view_holder2, null);
            return new ContactViewHolder(this, contentView);
        }else{
            View contentView = LayoutInflater.from(context).inflate(R.layout.contact_view_holder, null);
            return new ContactViewHolder(this, contentView);
        }
    }

    @Override
    public void onBindViewHolder(ContactViewHolder viewHolder, int position) {
        viewHolder.bind(position, items.get(position));
    }
}
