/*
 * Bottom dialog for choosing how far ahead a reminder fires. show rebuilds the item list from the
 * label array and offset table, puts a no-reminder item first, checks the item matching
 * selectedOffset, and writes labels and icons into six fixed rows; row clicks go to
 * ItemToggleListener. Confirm reports the first checked item's offset and all checked labels,
 * joined by commas, to the listener.
 */
package cn.ralvitor.ecalendar.ui.picker;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ralvitor.ecalendar.R;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.Arrays;

public final class RemindBeforeDialog extends Dialog implements View.OnClickListener {

	private Context context;

	/**
	 * Resource labels with the first entry dropped, paired by position with offsetValues.
	 */
	public String[] labels;
	/**
	 * Offsets in seconds, compared with selectedOffset in show and mapped to rows in updateIcons.
	 */
	private long[] offsetValues = new long[] {
		0L, 86400L, 172800L, 259200L, 604800L
	};

	/**
	 * Starts at 0, so without setSelectedOffset the item whose offset is 0 is checked.
	 */
	private long selectedOffset;
	private View contentView;

	/**
	 * Rebuilt on each show; index 0 is always the no-reminder item with seconds -1.
	 */
	ArrayList<ReminderItem> items = new ArrayList<ReminderItem>();

	/**
	 * Row ids in display order: slot 0 is the no-reminder row, then one per offset, matching the
	 * order of items.
	 */
	public int[] groupIds = new int[] {
		R.id.group_no, R.id.group_now, R.id.group_1d, R.id.group_2d, R.id.group_3d, R.id.group_1w
	};
	public int[] imageIds = new int[] {
		R.id.image_no, R.id.image_now, R.id.image_1d, R.id.image_2d, R.id.image_3d, R.id.image_1w
	};
	public ImageView[] images = new ImageView[imageIds.length];
	public int[] textIds = new int[] {
		R.id.text_no, R.id.text_now, R.id.text_1d, R.id.text_2d, R.id.text_3d, R.id.text_1w
	};

	private AlertPickerListener listener;

	// Unchecks every item.
	final void clearChecked() {
		int size = items.size();
		for (int i = 0; i < size; i++) {
			ReminderItem item = items.get(i);
			if (item.checked) {
				item.checked = false;
			}
		}
	}

	public RemindBeforeDialog(Activity context) {
	    super(context, R.style.Theme_CustomDialog);
	    this.context = context;

	    labels = this.context.getResources().getStringArray(R.array.reminder_intervals);
	    labels = Arrays.copyOfRange(labels, 1, labels.length);
	    contentView = LayoutInflater.from(context).inflate(R.layout.dialog_alert_picker, null);
	    setContentView(contentView);
	    getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	    getWindow().setWindowAnimations(R.style.PopDialogAnim);

	    bindViews();
    }

	@Override
    public final void show() {
	    super.show();

	    items.clear();
	    int count = labels.length > offsetValues.length ? offsetValues.length : labels.length;
	    boolean check = false;
	    if (count > 0) {
		    for (int i = 0; i < count; i++) {
			    ReminderItem item = new ReminderItem(this);
			    item.label = labels[i];
			    item.seconds = offsetValues[i];

			    if (selectedOffset == offsetValues[i]) {
				    item.checked = true;
				    check = true;
			    }

			    items.add(item);
		    }
	    }
	    ReminderItem item = new ReminderItem(this);
	    item.label = context.getString(R.string.notAdvanceReminder);
	    item.seconds = -1L;
	    // Checked exactly when no offset matched selectedOffset; for example selectedOffset 86400
	    // checks the third item and leaves this one unchecked.
	    item.checked = !check;
	    items.add(0, item);

	    // Needs items to hold at least as many entries as textIds (six); row text follows list
	    // order.
	    for (int i = 0; i < textIds.length; i++) {
		    TextView textView = (TextView) contentView.findViewById(textIds[i]);
		    textView.setText(items.get(i).label);
	    }

	    updateIcons();
    }

	public final void setSelectedOffset(long offset) {
		selectedOffset = offset;
	}

	private void bindViews() {
		contentView.setOnClickListener(new DismissClickListener(this));
		contentView.findViewById(R.id.btnCancel).setOnClickListener(this);
		contentView.findViewById(R.id.btnConfirm).setOnClickListener(this);

		for (int i = 0; i < groupIds.length; i++) {
			ViewGroup group = (ViewGroup) contentView.findViewById(groupIds[i]);
			images[i] = (ImageView) contentView.findViewById(imageIds[i]);
			group.setOnClickListener(new ItemToggleListener(this, i));
		}
	}

	/**
	 * Finds each item's row from its seconds (-1 to row 0, 0 to row 1, up to 604800 to row 5) and
	 * sets the selected or unselected icon; a value outside the table falls to row 0.
	 */
	final void updateIcons() {
		if (items.size() > 0) {
			for (int i = 0; i < items.size(); i++) {
				ReminderItem item = items.get(i);
				int index = 0;
				switch ((int) items.get(i).seconds) {
				case 0:
					index = 1;
					break;
				case 86400:
					index = 2;
					break;
				case 172800:
					index = 3;
					break;
				case 259200:
					index = 4;
					break;
				case 604800:
					index = 5;
					break;
				case -1:
					index = 0;
					break;
				}
				images[index].setImageResource(item.checked ? R.drawable.selected : R.drawable.not_select);
			}
		}
	}

	@Override
	@Instrumented
    public final void onClick(View v) {
		VdsAgent.onClick(this, v);
		switch (v.getId()) {
		case R.id.btnCancel:
			dismiss();
			break;
		// value is the first checked item's seconds; with nothing checked or the no-reminder item
		// checked, value is -1 and the text is the no-reminder string. For example, with the items
		// at indexes 2 and 3 checked, the listener gets 86400 and those two labels joined by a
		// comma.
		case R.id.btnConfirm:
			long value = 0L;
			boolean hasChecked = false;
			for (int i = 0; i < items.size(); i++) {
				if (items.get(i).checked) {
					value = items.get(i).seconds;
					hasChecked = true;
					break;
				}
			}
			if (!hasChecked || items.get(0).checked) {
				value = -1L;
			}

			StringBuffer buffer = new StringBuffer();
			hasChecked = false;
			for (int i = 0; i < items.size(); i++) {
				if (items.get(i).checked) {
					if (hasChecked) {
						buffer.append(",");
					} else {
						hasChecked = true;
					}
					buffer.append(items.get(i).label);
				}
			}
			if (!hasChecked || items.get(0).checked) {
				buffer.setLength(0);
				buffer.append(getContext().getString(R.string.notAdvanceReminder));
			}
			listener.onPicked(value, buffer.toString());
			dismiss();
			break;
		}
    }

	public final void setListener(AlertPickerListener listener) {
		this.listener = listener;
	}

}
