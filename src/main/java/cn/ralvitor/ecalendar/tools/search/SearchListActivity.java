package cn.ralvitor.ecalendar.tools.search;

/**
 * State of the search result list shared with the screens that change records.
 */
public class SearchListActivity {
	/** Set when a record was added, changed or deleted, so the result list is searched again. */
	public static boolean is_need_refresh = false;
}
