/*
 * Handles a tap on a search result in LocationPickerDialog. The tapped PoiInfo's title and
 * coordinates go to the dialog's listener if one is set, and then the keyboard is hidden and the
 * dialog closes.
 */
package cn.ralvitor.ecalendar.ui.base.dialog;

import android.view.View;
import android.widget.AdapterView;

import cn.ralvitor.ecalendar.bean.PoiInfo;
import cn.ralvitor.ecalendar.manager.EventTracker;
import cn.ralvitor.ecalendar.manager.CalendarUtils;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class ResultClickListener implements AdapterView.OnItemClickListener {
	final LocationPickerDialog dialog;

	ResultClickListener(LocationPickerDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	@Instrumented
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		VdsAgent.onItemClick(this, parent, view, position, id);
		// The adapter's list is indexed directly by the tapped position.
		PoiInfo poi = (PoiInfo) dialog.adapter.getItem(position);
		if (dialog.listener != null) {
			dialog.listener.onLocationSelected(poi.title, poi.latitude, poi.longitude);
			// The event is recorded only when a listener received the choice.
			EventTracker.onEvent("location", "searchResultSelected");
		}
		CalendarUtils.hideSoftInput(dialog.searchInput);
		dialog.dismiss();
	}
}
