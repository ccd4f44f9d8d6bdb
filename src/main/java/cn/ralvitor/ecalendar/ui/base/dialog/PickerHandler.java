/*
 * Message handler for LocationPickerDialog searches. Message 1 searches the keyword in obj without
 * a city, message 2 searches it within the dialog's city, and message 3 clears the results and
 * locates again. Searches run asynchronously and deliver results to the dialog's onPoiSearched.
 * Each search also puts the dialog in mode 4 so the keyword itself can be picked as a place.
 */
package cn.ralvitor.ecalendar.ui.base.dialog;

import android.os.Handler;
import android.os.Message;

import com.amap.api.services.poisearch.PoiSearch;

final class PickerHandler extends Handler {
	final LocationPickerDialog dialog;

	PickerHandler(LocationPickerDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void handleMessage(Message msg) {
		String keyword;
		switch (msg.what) {
		case 1:
			keyword = msg.obj.toString();
			dialog.query = new PoiSearch.Query(keyword, "", "");
			// Only the first page of up to 30 results is requested.
			dialog.query.setPageSize(30);
			dialog.query.setPageNum(0);
			PoiSearch search = new PoiSearch(dialog.appContext,
					dialog.query);
			search.setOnPoiSearchListener(dialog);
			search.searchPOIAsyn();
			// Mode 4 shows the keyword with a fixed detail text, and choosing it reports no
			// coordinates.
			dialog.setState(4, keyword, "自定义位置");
			break;
		case 2:
			keyword = msg.obj.toString();
			// Uses the city from the last fix. onPoiSearched sends this message when a search with
			// a different city found nothing.
			dialog.query = new PoiSearch.Query(keyword, "", dialog.city);
			dialog.query.setPageSize(30);
			dialog.query.setPageNum(0);
			search = new PoiSearch(dialog.appContext, dialog.query);
			search.setOnPoiSearchListener(dialog);
			search.searchPOIAsyn();
			dialog.setState(4, keyword, "自定义位置");
			break;
		case 3:
			// Results are cleared before relocating so stale hits do not stay under the location
			// row.
			dialog.adapter.items.clear();
			dialog.adapter.notifyDataSetChanged();
			dialog.locate();
			break;
		default:
			break;
		}
	}
}
