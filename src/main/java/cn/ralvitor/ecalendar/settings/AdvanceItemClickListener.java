package cn.ralvitor.ecalendar.settings;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tapped advance of SettingNoticeAdvanceActivity: "none" (the first) clears the others; any
 * other one toggles and unchecks "none"; with nothing left chosen, "none" is chosen again.
 */
final class AdvanceItemClickListener implements AdapterView.OnItemClickListener {
	final SettingNoticeAdvanceActivity owner;

	AdvanceItemClickListener(SettingNoticeAdvanceActivity owner) {
		this.owner = owner;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		AdvanceItem item = owner.advanceItems.get(position);
		if (item.value == owner.advanceValues[0]) {
			owner.clearSelection();
			item.selected = true;
		} else {
			item.selected = !item.selected;
			owner.deselectFirstOption();
			if (owner.countSelectedExceptFirst() == 0) {
				owner.advanceItems.get(0).selected = true;
			}
		}
		owner.refreshList();
	}
}
