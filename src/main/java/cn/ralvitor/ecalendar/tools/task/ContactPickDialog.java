package cn.ralvitor.ecalendar.tools.task;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.ralvitor.ecalendar.bean.WeekDayItem;

import java.text.DateFormatSymbols;
import java.util.List;

/**
 * The weekday choice of the reminder editors: the seven weekdays (Monday first) with a check on
 * the chosen ones, and OK / Cancel. A tapped day goes to the item listener (which turns it on or
 * off); a button goes to its listener, then the dialog closes.
 */
public class ContactPickDialog extends Dialog {
	private final ListView listView;
	private final Button okButton;
	private final Button cancelButton;
	private List items;
	private final String[] dayNames;

	public ContactPickDialog(Context context) {
		super(context);
		String[] shortDays = new DateFormatSymbols().getWeekdays();
		dayNames = new String[7];
		for (int i = 0; i < 7; i++) {
			// Calendar weekdays run Sunday (1) to Saturday (7); the list starts on Monday.
			dayNames[i] = shortDays[i == 6 ? 1 : i + 2];
		}
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		listView = new ListView(context);
		listView.setChoiceMode(ListView.CHOICE_MODE_NONE);
		root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		LinearLayout buttons = new LinearLayout(context);
		okButton = new Button(context);
		okButton.setText(android.R.string.ok);
		cancelButton = new Button(context);
		cancelButton.setText(android.R.string.cancel);
		buttons.addView(okButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		buttons.addView(cancelButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		root.addView(buttons);
		setContentView(root);
		setPositiveListener(null);
		setNegativeListener(null);
	}

	private static boolean isChosen(Object item) {
		if (item instanceof WeekDayItem) {
			return ((WeekDayItem) item).selected;
		}
		return false;
	}

	/** The weekday items (Monday first) and what a tap on one does. */
	public void setItems(List items, final AdapterView.OnItemClickListener listener) {
		this.items = items;
		final BaseAdapter adapter = new BaseAdapter() {
			@Override
			public int getCount() {
				return ContactPickDialog.this.items.size();
			}

			@Override
			public Object getItem(int position) {
				return ContactPickDialog.this.items.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				CheckedTextView row = convertView instanceof CheckedTextView ? (CheckedTextView) convertView
						: (CheckedTextView) View.inflate(getContext(), android.R.layout.simple_list_item_multiple_choice, null);
				Object item = getItem(position);
				String name = item instanceof WeekDayItem ? ((WeekDayItem) item).name : null;
				row.setText(name != null && name.length() > 0 ? name
						: position < dayNames.length ? dayNames[position] : String.valueOf(item));
				row.setChecked(isChosen(getItem(position)));
				return row;
			}
		};
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (listener != null) {
					listener.onItemClick(parent, view, position, id);
				}
				adapter.notifyDataSetChanged();
			}
		});
	}

	private void bind(Button button, final View.OnClickListener listener) {
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClick(v);
				}
				dismiss();
			}
		});
	}

	public void setPositiveListener(View.OnClickListener listener) {
		bind(okButton, listener);
	}

	public void setNegativeListener(View.OnClickListener listener) {
		bind(cancelButton, listener);
	}
}
