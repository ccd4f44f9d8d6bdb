package cn.ralvitor.ecalendar.tools.notebook;

import java.util.ArrayList;

/**
 * Told when a page of a list has loaded (type 1 first page, 2 next page) or failed to load.
 */
public interface NoteListCallback {
	void onLoaded(int type, ArrayList<NoteItem> items, int page, int total);

	void onLoadFailed();
}
