package cn.ralvitor.ecalendar.bean.gson;

import android.graphics.Bitmap;

/**
 * A birthday found in the contacts or on Facebook, as the import screens list it before it is
 * saved as a birthday record.
 */
public class BirthdayBean {
	public String phone = "";
	public boolean select;
	public String name = "";
	/** The date as the source gives it, e.g. "1990-03-15" or "--03-15" without a year. */
	public String birthday = "";
	public Bitmap iconBitmap;
	public int year;
	public int month;
	public int date;
	public String icon = "";
	public String facebook_id = "";
	public int nextYear;
	public int jiangeDays;
	public String nextString = "";
	/** 0 solar, 1 lunar. */
	public int birthdayType;

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}

	public int getBirthdayType() {
		return birthdayType;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}
}
