package cn.ralvitor.ecalendar.tools.search;

/**
 * State of the search entrance (the record counts per kind) shared with the screens that change
 * records.
 */
public class SearchEntranceActivity {
	/** Set when records were added or deleted, so the counts are read again. */
	public static boolean is_dataCount_changed = false;
}
