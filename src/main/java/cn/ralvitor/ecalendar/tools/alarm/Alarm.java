/*
 * Holds one alarm's settings and passes them between components through a Parcel. The default
 * constructor fills in a new alarm, while writeToParcel and the Parcel constructor must keep the
 * same field order. Values are read back by position alone, so adding a field means changing both
 * methods in step.
 */
package cn.ralvitor.ecalendar.tools.alarm;

import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Calendar;

public final class Alarm implements Parcelable {

    /**
     * Framework entry point used to rebuild Alarm objects from a Parcel.
     */
    public static final Parcelable.Creator CREATOR = new AlarmCreator();
    public int alarmId;
    public int hour;
    public String label;
    public boolean vibrate;
    public long timestamp;
    public Uri ringtone;
    public int minute;
    public Repeat repeat;
    public boolean enabled;
    public boolean snoozed;
    public int snoozeMinutes;
    public int volume;

    public Alarm() {
        // -1 marks an alarm with no id yet; the clock fields take the current local time, so an
        // alarm made at 14:37 starts as hour 14, minute 37.
        this.alarmId = -1;
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        this.hour = calendar.get(Calendar.HOUR_OF_DAY);
        this.minute = calendar.get(Calendar.MINUTE);
        this.enabled = true;
        this.repeat = new Repeat(0);
        this.ringtone = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
        this.snoozeMinutes = 10;
        this.volume = 0;
    }

    public Alarm(Parcel parcel) {
        this.alarmId = parcel.readInt();
        boolean temp;
        // Booleans travel as ints: only 1 reads as true, and any other value reads as false.
        if (parcel.readInt() == 1) temp = true;
        else temp = false;
        this.vibrate = temp;
        this.hour = parcel.readInt();
        this.minute = parcel.readInt();
        this.repeat = new Repeat(parcel.readInt());
        this.timestamp = parcel.readLong();
        if (parcel.readInt() == 1) temp = true;
        else temp = false;
        this.enabled = temp;
        this.label = parcel.readString();
        // A null class loader falls back to the framework one, which is enough for Uri.
        this.ringtone = (Uri) parcel.readParcelable(null);
        if (parcel.readInt() == 1) temp = true;
        else temp = false;
        this.snoozed = temp;
        this.snoozeMinutes = parcel.readInt();
        this.volume = parcel.readInt();
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.alarmId);
        parcel.writeInt(vibrate ? 1 : 0);
        parcel.writeInt(this.hour);
        parcel.writeInt(this.minute);
        // Only the repeat value is stored, and Repeat is rebuilt from it on read; repeat must be
        // non-null here, which both constructors ensure.
        parcel.writeInt(this.repeat.getValue());
        parcel.writeLong(this.timestamp);
        parcel.writeInt(enabled ? 1 : 0);
        parcel.writeString(label);
        parcel.writeParcelable(this.ringtone, flags);
        parcel.writeInt(this.snoozed ? 1 : 0);
        parcel.writeInt(this.snoozeMinutes);
        parcel.writeInt(this.volume);
    }
}
