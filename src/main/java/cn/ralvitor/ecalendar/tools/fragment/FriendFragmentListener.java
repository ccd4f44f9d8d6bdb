package cn.ralvitor.ecalendar.tools.fragment;

/**
 * Told the date and time picked in a FriendFragment (month 1-based).
 */
public interface FriendFragmentListener {
	void onDataChanged(int year, int month, int date, int hour, int minute);
}
