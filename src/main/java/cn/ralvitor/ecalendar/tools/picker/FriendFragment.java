package cn.ralvitor.ecalendar.tools.picker;

import android.os.Bundle;

/**
 * Picks the date and time of a one-time reminder; tells a FriendFragmentListener.
 */
public class FriendFragment extends DateFragment {
	private FriendFragmentListener friendListener;

	public static FriendFragment newInstance(String label) {
		FriendFragment fragment = new FriendFragment();
		Bundle args = new Bundle();
		args.putString("label", label);
		fragment.setArguments(args);
		fragment.withTime = true;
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
