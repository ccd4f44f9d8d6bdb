package cn.ralvitor.ecalendar.tools.picker;

/**
 * Picks a date and time for a reminder; tells a DayFragment listener.
 */
public class DateTimeFragment extends DateFragment {
	private DayFragment dayListener;

	public void setListener(DayFragment listener) {
		this.dayListener = listener;
	}

	/** Normal (solar) date or lunar date. */
	public void setIsNormal(boolean normal) {
		setSolar(normal);
	}

	/** Shows the set date and time. */
	public void init() {
		withTime = true;
		refresh();
	}

	@Override
	protected void onPicked() {
		super.onPicked();
		if (dayListener != null) {
			dayListener.onDataChanged(year, month, date, hour, minute);
		}
	}
}
