package cn.ralvitor.ecalendar.settings;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * A titled single-choice list: the checked item shows checked; a tap checks the row, closes the
 * dialog and tells the listener the row's position.
 */
public class ChoiceDialog extends Dialog implements AdapterView.OnItemClickListener {
	private final TextView titleView;
	private final ListView listView;
	private ArrayList<ChoiceItem> items = new ArrayList<ChoiceItem>();
	private AdapterView.OnItemClickListener listener;

	public ChoiceDialog(Context context) {
		super(context);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		titleView = new TextView(context);
		titleView.setVisibility(View.GONE);
		root.addView(titleView);
		listView = new ListView(context);
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		listView.setOnItemClickListener(this);
		root.addView(listView);
		setContentView(root);
	}

	public void setTitleText(String title) {
		titleView.setText(title);
		titleView.setVisibility(View.VISIBLE);
	}

	public void setItems(ArrayList<ChoiceItem> items) {
		this.items = items;
		ArrayList<String> texts = new ArrayList<String>();
		for (ChoiceItem item : items) {
			texts.add(item.text);
		}
		listView.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_single_choice, texts));
		for (int i = 0; i < items.size(); i++) {
			listView.setItemChecked(i, items.get(i).checked);
		}
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		for (int i = 0; i < items.size(); i++) {
			items.get(i).checked = i == position;
		}
		dismiss();
		if (listener != null) {
			listener.onItemClick(parent, view, position, id);
		}
	}
}
