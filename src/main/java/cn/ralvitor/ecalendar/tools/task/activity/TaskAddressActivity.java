/*
 * Lets the user type an address and pick from a history of earlier ones, then return it to the
 * caller. onCreate prefills the field from the incoming "address" extra and loads history rows
 * from SearchHistoryDb into the address list, newest first. Save puts the text at the front of the
 * history, trimming to 20 entries, and returns it as the result. onBeforeFinish hides the keyboard
 * and closes the database.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.aganda.MyListView;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.manager.db.SearchHistoryDb;
import cn.ralvitor.ecalendar.manager.CalendarUtils;

import java.util.ArrayList;

public class TaskAddressActivity extends EFragmentActivity implements View.OnClickListener {
	private LinearLayout rootLayout;
	private Button back;
	private Button save;
	Context mContext;
	EditText edit_address;
	private MyListView myHistoryListView;
	/**
	 * History rows, newest at index 0 as filled in onCreate, so index 19 is the oldest when the
	 * list is full.
	 */
	ArrayList<AddressEntry> address;
	private AddressAdapter adapter;
	private SearchHistoryDb searchHistoryDb;

	@Override
	protected final void onBeforeFinish() {
		super.onBeforeFinish();

		if (edit_address != null) {
			CalendarUtils.hideSoftInput(edit_address);
		}
		SearchHistoryDb.close();
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.bt_cancel:
			finishWithCleanup();
			break;
		case R.id.bt_save:

			// Only an empty string is rejected; whitespace-only text passes and is saved.
			if (!"".equals(edit_address.getText().toString())) {
				String tv_address = edit_address.getText().toString();
				boolean isFondAddress = false;
				for (int i = 0; i < address.size(); i++) {

					// Match is exact and case-sensitive, so "Home" and "home" are stored as
					// separate entries.
					if (tv_address.equals(address.get(i).address)) {
						// an existing entry is deleted and stored again so it becomes the newest
						SearchHistoryDb.deleteHistory(address.get(i).id);
						SearchHistoryDb.insertHistory(address.get(i).address);
						isFondAddress = true;
						break;
					}

				}
				if (!isFondAddress) {
					// history holds at most 20 entries; the oldest one is dropped
					if (address.size() == 20) {
						// Example: with 20 rows, deleting index 19 and inserting one keeps the
						// count at 20.
						SearchHistoryDb.deleteHistory(address.get(19).id);
					}
					SearchHistoryDb.insertHistory(edit_address.getText().toString());
				}

				Intent intent = new Intent();

				// Same key that onCreate reads to prefill the field.
				intent.putExtra("address", edit_address.getText().toString());
				setResult(RESULT_OK, intent);

				finishWithCleanup();
			} else {
				edit_address.setError(getString(R.string.warn_edit_address));
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_address);
		mContext = this;

		rootLayout = (LinearLayout) findViewById(R.id.rl_root);
		applyBackgroundAndInset(rootLayout);

		back = (Button) findViewById(R.id.bt_cancel);
		back.setOnClickListener(this);

		save = (Button) findViewById(R.id.bt_save);
		save.setOnClickListener(this);

		edit_address = (EditText) findViewById(R.id.edit_address);
		// A missing extra leaves the field empty.
		edit_address.setText(getIntent().getStringExtra("address"));
		myHistoryListView = (MyListView) findViewById(R.id.listview_history);
		edit_address.requestFocus();
		edit_address.findFocus();

		// Obtained before the static queryHistory call below.
		searchHistoryDb = SearchHistoryDb.getInstance(mContext);

		address = new ArrayList<AddressEntry>();
		Cursor cursor = SearchHistoryDb.queryHistory();

		// A null cursor leaves the history list empty.
		if (cursor != null) {
			// read from the last row backwards so the newest entry comes first
			if (cursor.moveToLast()) {
				do {

					AddressEntry entry = new AddressEntry(this);
					// Column 0 is the row id used for deletion; column 1 is the address text.
					entry.id = (cursor.getInt(0));
					entry.address = cursor.getString(1);
					address.add(entry);

				} while (cursor.moveToPrevious());

			}
			cursor.close();
		}
		adapter = new AddressAdapter(this);
		myHistoryListView.setAdapter(adapter);

	}
}
