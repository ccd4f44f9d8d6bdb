/*
 * Adapter that shows ListPopup's items as one text row each, reading the owner's list on every
 * call so its size and contents match ListPopup.items.
 */
package cn.ralvitor.ecalendar.ui.base.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import im.ecloud.ecalendar.R;

final class ListPopupAdapter extends BaseAdapter {
	final ListPopup owner;
	LayoutInflater inflater;

	ListPopupAdapter(ListPopup listPopup) {
		owner = listPopup;
	}

	@Override
	public final int getCount() {
		return owner.items.size();
	}

	@Override
	public final Object getItem(int position) {
		return owner.items.get(position);
	}

	@Override
	public final long getItemId(int id) {
		// The row position doubles as its id.
		return id;
	}

	@Override
	public final View getView(int position, View view, ViewGroup vg) {
		inflater = LayoutInflater.from(this.owner.activity);
		TextHolder holder = null;
		// A recycled row keeps its TextHolder in the tag, so only a fresh row is inflated and has
		// its text view looked up.
		if (view == null) {
			view = inflater.inflate(R.layout.list_dialog_item, null);
			holder = new TextHolder(owner);
			holder.textView = ((TextView) view.findViewById(R.id.name));

			view.setTag(holder);
		} else {
			holder = (TextHolder) view.getTag();
		}
		holder.textView.setText(owner.items.get(position));
		return view;
	}
}
