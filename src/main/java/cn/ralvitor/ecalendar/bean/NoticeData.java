package cn.ralvitor.ecalendar.bean;


/**
 * A notice (birthday, anniversary, countdown) as its edit screen holds it. Birthdays keep their
 * contact in the data column in the form of EcalendarTableBirthday.
 */
public class NoticeData {
	public int catId;
	public int id;
	public String sid = "";
	public int flag;
	public int syncState;
	public long modifyTime;
	public int type;
	public String title = "";
	public String note = "";
	public int alarmOn;
	public String extra = "";
	public int calendarType;
	public int year;
	public int month;
	public int date;
	public int hour;
	public int minute;
	public int endYear;
	public int endMonth;
	public int endDate;
	public int endHour;
	public int endMinute;
	public long advance;
	public int cycle;
	public int cycleWeek;
	public String data = "";
	public String otherData = "";
	public long createTime;
	public String contactName = "";
	public String contactPhone = "";
	public String contactIcon = "";

	/** The fields a save compares to tell whether the notice was changed. */
	public String toCompareString() {
		return title + "|" + note + "|" + calendarType + "|" + year + "-" + month + "-" + date + " " + hour + ":" + minute + "|"
				+ advance + "|" + cycle + "|" + cycleWeek + "|" + alarmOn + "|" + contactName + "|" + contactPhone + "|" + contactIcon;
	}

	/** The advance in seconds of a reminder option (1 on time ... 7 three days before). */
	public long getDefaultAdvance(int option) {
		return new EcalendarTableBirthday().getAdvanceTime(option);
	}

	/** The contact as the contact picker takes it: [{name, phone, iconPath}]. */
	public String getContactsJson() {
		EcalendarTableBirthday b = new EcalendarTableBirthday();
		b.name = contactName;
		b.phone = contactPhone;
		b.icon = contactIcon;
		return b.getContactlJsonArray().toString();
	}

	/** Copies the date of the given notice into this one and stamps the change time. */
	public void updateDate(NoticeData other) {
		year = other.year;
		month = other.month;
		date = other.date;
		hour = other.hour;
		minute = other.minute;
		endYear = other.year;
		endMonth = other.month;
		endDate = other.date;
		endHour = other.hour;
		endMinute = other.minute;
		modifyTime = System.currentTimeMillis();
	}

	/** The birthday data: {"peoples": {name, icon, phone}}. */
	public String buildData() {
		EcalendarTableBirthday b = new EcalendarTableBirthday();
		b.name = contactName;
		b.phone = contactPhone;
		b.icon = contactIcon;
		return b.beanToBirthdayString();
	}

	/** Reads the contact of a birthday's data. */
	public void parseData(String json) {
		EcalendarTableBirthday b = new EcalendarTableBirthday();
		if (b.stirngToBirthdayBean(json) != null) {
			contactName = b.name;
			contactPhone = b.phone;
			contactIcon = b.icon;
		}
	}

	/** The name of a reminder advance in seconds ("on time", "5 minutes before", ...). */
	public String getAdvanceText(long advance) {
		EcalendarTableBirthday b = new EcalendarTableBirthday();
		b.isRing = 1;
		return b.getAlarmName(advance);
	}
}
