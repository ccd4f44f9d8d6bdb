package cn.ralvitor.ecalendar.tools.fragment;

/**
 * Picks the start date and time of a monthly-cycle reminder (the picker of
 * tools.picker.DateFragment), telling a DateChangeListener of this package.
 */
public class DateFragment2 extends cn.ralvitor.ecalendar.tools.picker.DateFragment {
	private DateChangeListener startListener;
	private boolean newRecord;

	public DateFragment2() {
		withTime = true;
	}

	public void setListener(DateChangeListener listener) {
		this.startListener = listener;
	}

	/** True for a reminder being created. */
	public void setNewRecord(boolean newRecord) {
		this.newRecord = newRecord;
	}

	@Override
	protected void onPicked() {
		super.onPicked();
		if (startListener != null) {
			startListener.onDataChanged(year, month, date, hour, minute);
		}
	}
}
