package cn.ralvitor.ecalendar.tools.fragment;

import android.os.Bundle;

/**
 * Picks the date and time of a friend reminder (the picker of tools.picker.DateFragment),
 * telling a FriendFragmentListener of this package.
 */
public class FriendFragment extends cn.ralvitor.ecalendar.tools.picker.DateFragment {
	private FriendFragmentListener friendListener;

	public FriendFragment() {
		withTime = true;
	}

	public static FriendFragment newInstance(String label) {
		FriendFragment fragment = new FriendFragment();
		Bundle args = new Bundle();
		args.putString("label", label);
		fragment.setArguments(args);
		return fragment;
	}

	public void setListener(FriendFragmentListener listener) {
		this.friendListener = listener;
	}

	public void setDateTime(int year, int month, int date, int hour, int minute) {
		setDate(year, month, date);
		setTime(hour, minute);
	}

	@Override
	protected void onPicked() {
		super.onPicked();
		if (friendListener != null) {
			friendListener.onDataChanged(year, month, date, hour, minute);
		}
	}
}
