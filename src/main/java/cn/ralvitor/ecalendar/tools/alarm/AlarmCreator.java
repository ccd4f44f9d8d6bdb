package cn.ralvitor.ecalendar.tools.alarm;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads an Alarm back from a Parcel.
 */
final class AlarmCreator implements Parcelable.Creator {

	@Override
	public Object createFromParcel(Parcel source) {
		return new Alarm(source);
	}

	@Override
	public Object[] newArray(int size) {
		return new Alarm[size];
	}
}
