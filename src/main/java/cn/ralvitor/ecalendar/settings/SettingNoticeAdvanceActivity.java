/*
 * Shows a fixed list of reminder lead times and returns the user's picks to the caller. onCreate
 * pairs each name from R.array.advances with the value at the same index in advanceValues. It
 * marks as selected each item whose value appears in the "advances_long" extra, then shows the
 * list through AdvanceItemAdapter. Confirm returns the selected names joined by commas as
 * "advances_str" and their values as "advances_long", with RESULT_OK. The selection helpers at the
 * end change only the items' flags, and refreshList tells the adapter to redraw.
 */
package cn.ralvitor.ecalendar.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.EFragmentActivity;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;

public class SettingNoticeAdvanceActivity extends EFragmentActivity implements View.OnClickListener {
	private RelativeLayout titleBar;
	private View backButton;
	private View confirmButton;
	private ListView advanceListView;

	/**
	 * Entries are spelled as products of 60, e.g. 15 * 60 = 900 and 24 * 60 * 60 = 86400. Index i
	 * pairs with the i-th name in R.array.advances.
	 */
	long advanceValues[] = { -1, 0, 5 * 60, 15 * 60, 30 * 60, 60 * 60, 24 * 60 * 60, 48 * 60 * 60, 72 * 60 * 60 };
	private String advanceNames[];
	private long initialAdvances[] = { 0, 24 * 60 * 60 };
	private AdvanceItemAdapter advanceAdapter;
	ArrayList<AdvanceItem> advanceItems = new ArrayList<AdvanceItem>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_notice_advance_activity);
		advanceNames = getResources().getStringArray(R.array.advances);

		// The caller's extra replaces the default array and its length is read next, so the extra
		// must be present.
		initialAdvances = getIntent().getLongArrayExtra("advances_long");
		// Only indexes present in both arrays become items, e.g. 10 names and 9 values give 9
		// items.
		int length = advanceNames.length > advanceValues.length ? advanceValues.length : advanceNames.length;
		int advanceLength = initialAdvances.length;
		if (length > 0) {
			for (int i = 0; i < length; i++) {
				AdvanceItem item = new AdvanceItem();
				item.name = advanceNames[i];
				item.value = advanceValues[i];
				// Any match selects the item, and duplicates in the extra just set the flag again.
				for (int j = 0; j < advanceLength; j++) {
					if (advanceValues[i] == initialAdvances[j]) {
						item.selected = true;
					}
				}
				advanceItems.add(item);
			}
		}

		titleBar = (RelativeLayout) findViewById(R.id.rl_root);
		applyBackgroundAndInset(titleBar);
		backButton = findViewById(R.id.view_title_btn_back);
		backButton.setOnClickListener(this);
		confirmButton = findViewById(R.id.btn_advance_confirm);
		confirmButton.setOnClickListener(this);
		advanceListView = (ListView) findViewById(R.id.list_notice_advance);
		advanceListView.setOnItemClickListener(new AdvanceItemClickListener(this));
		refreshList();
	}

	final void refreshList() {
		// The first call creates the adapter. Later calls hand it the same list and ask for a
		// redraw.
		if (advanceAdapter == null) {
			advanceAdapter = new AdvanceItemAdapter(this);
			advanceAdapter.items = advanceItems;
			advanceListView.setAdapter(advanceAdapter);
		} else {
			advanceAdapter.items = advanceItems;
			advanceAdapter.notifyDataSetChanged();
		}
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		// Back finishes without setResult, so the caller receives the default cancelled result.
		if (v == backButton) {
			finish();
		} else if (v == confirmButton) {
			Intent intent = new Intent();
			intent.putExtra("advances_str", getSelectedNames());
			intent.putExtra("advances_long", getSelectedValues());
			setResult(Activity.RESULT_OK, intent);
			finish();
		}

	}

	private long[] getSelectedValues() {
		// The count pass sizes the array exactly, and the second pass fills it in list order, e.g.
		// selected values 0 and 86400 give {0, 86400}.
		int count = 0;
		for (int i = 0; i < advanceItems.size(); i++) {
			if (advanceItems.get(i).selected) {
				count++;
			}
		}

		long[] advanceResults = new long[count];
		int index = 0;
		for (int i = 0; i < advanceItems.size(); i++) {
			if (advanceItems.get(i).selected) {
				advanceResults[index] = advanceItems.get(i).value;
				index++;
			}
		}

		return advanceResults;
	}

	private String getSelectedNames() {
		StringBuffer sb = new StringBuffer();
		// The flag puts a comma before every name after the first. With no selection the result is
		// an empty string.
		boolean split = false;
		for (int i = 0; i < advanceItems.size(); i++) {
			if (advanceItems.get(i).selected) {
				if (split) {
					sb.append(",");
				} else {
					split = true;
				}
				sb.append(advanceItems.get(i).name);
			}
		}
		return sb.toString();
	}

	// Deselects every item.
	void clearSelection() {
		int size = advanceItems.size();
		for (int i = 0; i < size; i++) {
			AdvanceItem item = advanceItems.get(i);
			if (item.selected) {
				item.selected = false;
			}
		}
	}

	// Counts the selected items whose value differs from the first entry of advanceValues.
	int countSelectedExceptFirst() {
		int size = advanceItems.size();
		int count = 0;
		for (int i = 0; i < size; i++) {
			AdvanceItem item = advanceItems.get(i);
			// advanceValues[0] is -1, so e.g. selected values -1, 0 and 300 count as 2.
			count = item.value != advanceValues[0] && item.selected ? count + 1 : count;
		}
		return count;
	}

	// Deselects the item whose value equals the first entry of advanceValues.
	void deselectFirstOption() {
		int size = advanceItems.size();
		for (int i = 0; i < size; i++) {
			AdvanceItem item = advanceItems.get(i);
			// The loop stops at the first match, and advanceValues holds -1 only once.
			if (item.value == advanceValues[0]) {
				item.selected = false;
				break;
			}
		}
	}

}
